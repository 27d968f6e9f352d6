/*
 * Replies to its message with a notice text and nothing else; the request body is never read and
 * no protocol packet is sent.
 */
package tortelix;

import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;
import org.obrarix.sessions.messages.ClientMessage;
import org.obrarix.sessions.messages.ServerMessage;

public class SummonGuideHandler implements SessionMessageHandler {
    
    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response) {
        session.sendNotif("Not implemented in this build of ObraRix.");
    }
}
