package org.obrarix.sessions;

import org.obrarix.sessions.messages.ClientMessage;
import org.obrarix.sessions.messages.ServerMessage;

/**
 * Handles one client message id. The response is an empty message for the handler to init and send.
 */
public interface SessionMessageHandler {
    /**
     * This may throw any exception; none of the handlers shown catch their own.
     */
    void handle(Session session, ClientMessage request, ServerMessage response) throws Exception;
}
