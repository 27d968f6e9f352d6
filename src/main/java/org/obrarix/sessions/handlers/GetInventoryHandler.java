package org.obrarix.sessions.handlers;

import org.obrarix.items.Item;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;
import org.obrarix.sessions.messages.ClientMessage;
import org.obrarix.sessions.messages.ServerMessage;

/**
 * Replies 140 with the items in the user's inventory.
 */
public final class GetInventoryHandler implements SessionMessageHandler {
    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response) {
        response.init(140);
        response.appendInt(session.getItemInventory().getItems().size());
        for (Item item : session.getItemInventory().getItems())
            response.appendObject(item);
        session.send(response);
    }
}
