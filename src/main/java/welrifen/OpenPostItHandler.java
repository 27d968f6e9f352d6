/*
 * Sends message 48 with a post-it item's id, followed by its state, a space and its stored text.
 * Ids that are missing or that are not a PostItItem get no reply.
 */
package welrifen;

import org.obrarix.items.Item;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;
import org.obrarix.sessions.messages.ClientMessage;
import org.obrarix.sessions.messages.ServerMessage;

public class OpenPostItHandler implements SessionMessageHandler {

    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response) {
        Item item = session.getRoomInstance().getItem(request.readInt());

        if (item == null || !(item instanceof PostItItem))
            return;

        response.init(48);
        response.appendStr(item.id);
        response.append(item.state);
        // The space separates the state from the stored text within the same message.
        response.append(' ');
        response.appendStr(item.data);
        session.send(response);
    }

}
