package org.obrarix.sessions.handlers;

import org.obrarix.events.Event;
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
        // TODO
    }
}
