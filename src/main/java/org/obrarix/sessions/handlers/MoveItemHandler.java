/*
 * Checks the room and rights, looks up a floor item in the current room and hands its new position
 * and rotation to the room.
 */
package org.obrarix.sessions.handlers;

import org.obrarix.items.Item;
import org.obrarix.rooms.instances.RoomInstance;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;
import org.obrarix.sessions.messages.ClientMessage;
import org.obrarix.sessions.messages.ServerMessage;

/**
 * Moves or turns a floor item (item id, x, y, rotation), for users with rights.
 */
public final class MoveItemHandler implements SessionMessageHandler {
    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response) {
        final RoomInstance room = session.getRoomInstance();
        if (room == null || !session.getRoomUser().hasRoomRights)
            return;
        final Item item = room.getItem(request.readInt());
        // Only floor items ('S') are moved here; an unknown id or a wall item ends the call with
        // the rest unread.
        if (item == null || !item.is('S'))
            return;
        final int x = request.readInt();
        final int y = request.readInt();
        // The rotation is narrowed to a byte, so e.g. 258 arrives as 2.
        room.moveFloorItem(item, x, y, (byte) request.readInt(), session);
    }
}
