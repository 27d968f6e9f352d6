/*
 * Keeps a single shared registry of live sessions keyed by a sequential id and of message handlers
 * keyed by client message id. createSession makes each new Session its connection's handler and
 * stores it, endSession removes and ends it, and getHandler looks up dispatch targets. Both maps
 * are concurrent, so these calls may come from several threads.
 */
package org.obrarix.sessions;

import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.obrarix.core.Logger;
import org.obrarix.net.NetConnection;

/**
 * Holds the sessions and the message handlers that sessions dispatch to.
 */
public final class SessionManager {
    public static final int LOGIN_MESSAGE_ID = 415;
    private static final SessionManager instance = new SessionManager();
    private final ConcurrentHashMap<Integer, Session> sessions = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<Integer, SessionMessageHandler> handlers = new ConcurrentHashMap<>();
    /**
     * Incremented before use, so the first session gets id 1.
     */
    private final AtomicInteger idCounter = new AtomicInteger();

    public static SessionManager getInstance() {
        return instance;
    }

    public Session createSession(NetConnection connection) {
        final Session session = new Session(idCounter.incrementAndGet(), connection);
        connection.setHandler(session);
        sessions.put(session.id, session);
        return session;
    }

    /**
     * Ends a session: it leaves its room, onLogout fires and the connection closes. A suspicious
     * ending is logged as a warning.
     */
    public void endSession(int sessionId, String reason, boolean suspicious) {
        // Removing first means a repeated call for the same id finds nothing, so each session is
        // ended here at most once.
        final Session session = sessions.remove(sessionId);
        if (session != null) {
            if (suspicious)
                Logger.getInstance().warning(session, "Ending session: " + reason);
            session.end(reason);
        }
    }

    public Collection<Session> getAllSessions() {
        return sessions.values();
    }

    public Session getSessionByUserId(int userId) {
        for (Session session : sessions.values()) {
            // Unauthenticated sessions are skipped; the first match is returned, or null after the
            // loop.
            if (session.authenticated() && session.getUser().id == userId)
                return session;
        }
        return null;
    }

    public void registerHandler(int messageId, SessionMessageHandler handler) {
        handlers.put(messageId, handler);
    }

    public void unregisterHandler(int messageId, SessionMessageHandler handler) {
        // The two-argument remove does nothing unless the id still maps to this same handler
        // instance.
        handlers.remove(messageId, handler);
    }

    public SessionMessageHandler getHandler(int messageId) {
        return handlers.get(messageId);
    }
}
