package org.obrarix.sessions.handlers;

import org.obrarix.rooms.RoomManager;
import org.obrarix.rooms.instances.RoomInstance;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;
import org.obrarix.sessions.messages.ClientMessage;
import org.obrarix.sessions.messages.ServerMessage;

/**
 * Puts the user in a room (room id, password) and replies 69 with the model name and room id.
 * An unknown room, a ban or a failed entry is answered with 18. The password is not checked.
 */
public final class EnterRoomHandler implements SessionMessageHandler {
    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response) {
        final RoomInstance room = RoomManager.getInstance().getOrLoadRoomInstance(request.readInt());
        // The password is read only to move past it.
        request.readStr();
        // session.getUser() is not null-checked, so the session must be logged in. The ban is
        // checked before enterRoom, so a banned user never enters.
        if (room == null || room.userIsBanned(session.getUser().id) || !session.enterRoom(room)) {
            // The refusal is sent as a new message, so response stays unused.
            session.send(new ServerMessage(18));
            return;
        }
        response.init(69);
        response.appendStr(room.getModel().name);
        response.appendInt(room.getInfo().id);
        session.send(response);
    }
}
