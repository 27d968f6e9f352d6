/*
 * Lists the inventory through GetRoomContentDataHandler.itemList, so inventory items are written
 * exactly like room items: a VL64 count, then each item serializing itself.
 */
package org.obrarix.sessions.handlers;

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
        session.send(GetRoomContentDataHandler.itemList(140, session.getItemInventory().getItems()));
    }
}
