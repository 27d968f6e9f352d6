/*
 * Handles message 3101 by sending the user a notice that quests are disabled, instead of any quest
 * list.
 */
package synefen;

import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;
import org.obrarix.sessions.messages.ClientMessage;
import org.obrarix.sessions.messages.ServerMessage;

public class GetQuestsHandler implements SessionMessageHandler {

	@Override
	public void handle(Session session, ClientMessage request, ServerMessage response) {
		session.sendNotif("Quests have been disabled.");
	}

}
