package org.obrarix.sessions.handlers;

import org.obrarix.items.Item;
import org.obrarix.rooms.instances.RoomInstance;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;
import org.obrarix.sessions.messages.ClientMessage;
import org.obrarix.sessions.messages.ServerMessage;
import org.obrarix.util.GameUtil;
import org.obrarix.util.SecurityUtil;

/**
 * Places an item from the inventory in the room, for users with rights. The text is
 * "itemId x y rotation" for a floor item or "itemId wallposition" for a wall item.
 */
public final class PlaceItemHandler implements SessionMessageHandler {
    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response) {
        final RoomInstance room = session.getRoomInstance();
        if (room == null || !session.getRoomUser().hasRoomRights)
            return;
        // The text is split at the first space only. "12 3 4 2" gives "12" and "3 4 2", and a wall
        // position keeps its spaces.
        final String[] words = request.readStr().split(" ", 2);
        final Item item = session.getItemInventory().getItem(GameUtil.parseInt(words[0]));
        // A text without a space has no position, so nothing is placed.
        if (item == null || words.length < 2)
            return;
        final boolean placed;
        // Only 'I' items are placed on the wall. Every other type is placed as a floor item.
        if (item.is('I')) {
            placed = room.placeWallItem(item, SecurityUtil.filterStr(words[1]), session);
        } else {
            final String[] pos = words[1].split(" ");
            // With fewer than three fields nothing is placed, and any extra fields are ignored.
            if (pos.length < 3)
                return;
            placed = room.placeFloorItem(item, GameUtil.parseInt(pos[0]), GameUtil.parseInt(pos[1]),
                (byte) GameUtil.parseInt(pos[2]), session);
        }
        // The item leaves the inventory only if the room accepted it, so a failed placement keeps
        // it.
        if (placed)
            session.getItemInventory().removeItem(item.id);
    }
}
