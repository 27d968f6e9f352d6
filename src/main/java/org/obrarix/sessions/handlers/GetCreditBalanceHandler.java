/*
 * Answers a balance request without reading the request or using the given response; the session
 * builds and sends its own message.
 */
package org.obrarix.sessions.handlers;

import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;
import org.obrarix.sessions.messages.ClientMessage;
import org.obrarix.sessions.messages.ServerMessage;

/**
 * Replies 6 with the user's credits.
 */
public final class GetCreditBalanceHandler implements SessionMessageHandler {
    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response) {
        session.sendCreditBalance();
    }
}
