/*
 * Sends the current room's heightmap text as one string.
 */
package org.obrarix.sessions.handlers;

import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;
import org.obrarix.sessions.messages.ClientMessage;
import org.obrarix.sessions.messages.ServerMessage;

/**
 * Replies 31 with the heightmap of the user's room.
 */
public final class GetHeightmapHandler implements SessionMessageHandler {
    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response) {
        // Outside a room nothing is sent, not even an error reply.
        if (!session.inRoom())
            return;
        // The heightmap goes out as a char-2 terminated string, not as VL64 numbers.
        response.init(31);
        response.appendStr(session.getRoomInstance().getModel().getHeightmap());
        session.send(response);
    }
}
