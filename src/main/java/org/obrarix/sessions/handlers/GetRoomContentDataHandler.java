/*
 * Streams a room's state to one session as four messages in fixed order: floor items (32), wall
 * items (45), avatars (28) and their statuses (34), then fires onSendUserInfo per avatar and
 * onSendRoomContent once, after all four are sent. Item lists come from the shared static
 * itemList; the avatar and status messages reuse the given response, re-initialised between them.
 */
package org.obrarix.sessions.handlers;

import java.util.Collection;
import java.util.List;

import org.obrarix.events.Event;
import org.obrarix.items.Item;
import org.obrarix.rooms.instances.RoomAvatar;
import org.obrarix.rooms.instances.RoomInstance;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;
import org.obrarix.sessions.messages.ClientMessage;
import org.obrarix.sessions.messages.ServerMessage;

/**
 * Sends the room's content to a user who entered it. onSendUserInfo fires for each avatar sent
 * (subject: the session, args: the avatar); onSendRoomContent fires once at the end.
 */
public final class GetRoomContentDataHandler implements SessionMessageHandler {
    public static final Event onSendRoomContent = new Event("GetRoomContentDataHandler.OnSendRoomContent");
    public static final Event onSendUserInfo = new Event("GetRoomContentDataHandler.OnSendUserInfo");

    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response) {
        final RoomInstance room = session.getRoomInstance();
        if (room == null)
            return;
        // floor items (32), then wall items (45)
        session.send(itemList(32, room.getItems('S')));
        session.send(itemList(45, room.getItems('I')));
        // avatars (28)
        final List<RoomAvatar> avatars = List.copyOf(room.getAllAvatars());
        response.init(28);
        response.appendInt(avatars.size());
        for (RoomAvatar avatar : avatars)
            response.appendObject(avatar);
        session.send(response);
        // statuses (34)
        response.init(34);
        response.appendInt(avatars.size());
        for (RoomAvatar avatar : avatars)
            avatar.appendStatusString(response);
        session.send(response);
        for (RoomAvatar avatar : avatars)
            onSendUserInfo.fire(session, avatar);
        onSendRoomContent.fire(session);
    }

    /**
     * Builds a fresh message: the item count as VL64, then each item writing itself; an empty
     * collection gives just the id and a count of 0.
     */
    static ServerMessage itemList(int id, Collection<Item> items) {
        final ServerMessage msg = new ServerMessage(id);
        msg.appendInt(items.size());
        for (Item item : items)
            msg.appendObject(item);
        return msg;
    }
}
