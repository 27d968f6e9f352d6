/*
 * Picks up and deletes a sticky note in the sender's room, but only when the sender has room
 * rights and the id names a PostItItem there.
 */
package welrifen;

import org.obrarix.items.Item;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;
import org.obrarix.sessions.messages.ClientMessage;
import org.obrarix.sessions.messages.ServerMessage;

public class DeletePostItHandler implements SessionMessageHandler {

    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response) {
        // Only users with rights in the room can throw a note away.
        if (!session.getRoomUser().hasRoomRights)
            return;
        // The id is read only after the rights check passes, so a refused request leaves it
        // unread.
        Item item = session.getRoomInstance().getItem(request.readInt());

        if (item == null || !(item instanceof PostItItem))
            return;

        session.getRoomInstance().pickupAndDeleteItem(item.id);
    }

}
