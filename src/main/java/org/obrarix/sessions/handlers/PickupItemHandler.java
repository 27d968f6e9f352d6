/*
 * Takes an item out of the current room and moves it into the user's inventory, which is then
 * refreshed.
 */
package org.obrarix.sessions.handlers;

import org.obrarix.items.Item;
import org.obrarix.rooms.instances.RoomInstance;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;
import org.obrarix.sessions.messages.ClientMessage;
import org.obrarix.sessions.messages.ServerMessage;

/**
 * Picks an item up into the inventory, for users with rights (owners have them too).
 */
public final class PickupItemHandler implements SessionMessageHandler {
    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response) {
        final RoomInstance room = session.getRoomInstance();
        if (room == null || !session.getRoomUser().hasRoomRights)
            return;
        final Item item = room.pickupItem(request.readInt(), session);
        // A null from pickupItem means nothing was removed from the room, so the inventory is left
        // as it is.
        if (item == null)
            return;
        session.getItemInventory().addItem(item, true);
        session.getItemInventory().refresh();
    }
}
