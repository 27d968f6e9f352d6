package org.obrarix.sessions.handlers;

import org.obrarix.rooms.instances.RoomUser;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;
import org.obrarix.sessions.messages.ClientMessage;
import org.obrarix.sessions.messages.ServerMessage;

/**
 * Sets the tile (x, y) the user's avatar walks to; the room pulse moves it.
 */
public final class WalkHandler implements SessionMessageHandler {
    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response) {
        final RoomUser user = session.getRoomUser();
        // Users who cannot move are ignored without reading the coordinates.
        if (user == null || !user.canMove())
            return;
        final int x = request.readInt();
        final int y = request.readInt();
        // This only sets the target tile, and x and y are passed on as read.
        user.startMovingTo(x, y);
    }
}
