/*
 * Handles message 3107, which synefen_2 registers; the body is empty, so the request is ignored
 * and nothing is sent back.
 */
package synefen;

import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;
import org.obrarix.sessions.messages.ClientMessage;
import org.obrarix.sessions.messages.ServerMessage;

public class AcceptNextQuestHandler implements SessionMessageHandler {

	@Override
	public void handle(Session session, ClientMessage request, ServerMessage response) {
		// Not implemented.
	}

}
