package org.obrarix.sessions.handlers;

import org.obrarix.items.Item;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;
import org.obrarix.sessions.messages.ClientMessage;
import org.obrarix.sessions.messages.ServerMessage;

/**
 * Uses an item in the user's room (item id, state): floor items (392) and wall items (393).
 */
public final class UseItemHandler implements SessionMessageHandler {
    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response) {
        // Only items in the user's current room can be used.
        if (!session.inRoom())
            return;
        // The state is read only when the item exists.
        final Item item = session.getRoomInstance().getItem(request.readInt());
        if (item != null)
            item.onTrigger(session, request.readInt());
    }
}
