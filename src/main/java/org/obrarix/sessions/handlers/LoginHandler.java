package org.obrarix.sessions.handlers;

import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionManager;
import org.obrarix.sessions.SessionMessageHandler;
import org.obrarix.sessions.messages.ClientMessage;
import org.obrarix.sessions.messages.ServerMessage;
import org.obrarix.users.User;
import org.obrarix.users.UserManager;

/**
 * Logs the session in with a ticket and replies 3. A wrong ticket, or a second login on the same
 * session, ends the session. Another session of the same user is ended.
 */
public final class LoginHandler implements SessionMessageHandler {
    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response) {
        final User user = UserManager.getInstance().getUserByTicket(request.readStr());
        // A second login on a session is treated like a wrong ticket. Ending the session removes
        // it from the manager, and nothing after this runs.
        if (user == null || session.authenticated()) {
            SessionManager.getInstance().endSession(session.id, "Invalid ticket", false);
            return;
        }
        // This lookup happens before this session logs in, so it can only find a different
        // session.
        final Session other = SessionManager.getInstance().getSessionByUserId(user.id);
        if (other != null)
            SessionManager.getInstance().endSession(other.id, "Logged in elsewhere", false);
        // Logging in only after the old session has ended keeps one session per user id.
        session.login(user);
        response.init(3);
        session.send(response);
    }
}
