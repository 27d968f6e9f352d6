/*
 * Sends the logged-in user's profile fields in one reply.
 */
package org.obrarix.sessions.handlers;

import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;
import org.obrarix.sessions.messages.ClientMessage;
import org.obrarix.sessions.messages.ServerMessage;
import org.obrarix.users.User;

/**
 * Replies 5 with the user's id, name, figure, gender and motto.
 */
public final class GetUserInfoHandler implements SessionMessageHandler {
    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response) {
        final User user = session.getUser();
        response.init(5);
        // The numeric id is written as decimal text with the string terminator, not as VL64; e.g.
        // id 42 becomes the characters 4 and 2, then char 2.
        response.appendStr(user.id);
        response.appendStr(user.username);
        response.appendStr(user.figure);
        response.appendStr(user.gender);
        response.appendStr(user.motto);
        session.send(response);
    }
}
