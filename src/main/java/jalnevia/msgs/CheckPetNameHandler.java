/*
 * Answers a client's pet name check with message 36, which carries one int: 0 when PetUtil accepts
 * the name and 2 otherwise.
 */
package jalnevia.msgs;

import jalnevia.PetUtil;

import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;
import org.obrarix.sessions.messages.ClientMessage;
import org.obrarix.sessions.messages.ServerMessage;

public class CheckPetNameHandler implements SessionMessageHandler {

    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response) {
        String name = request.readStr();
        int errorCode = 0;

        // There is only one failure code, so any rejected name yields 2, whatever the reason.
        if (!PetUtil.validatePetName(name))
            errorCode = 2;

        response.init(36);
        response.appendInt(errorCode);
        session.send(response);
    }

}
