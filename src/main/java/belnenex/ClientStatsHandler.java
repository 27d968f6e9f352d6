/*
 * Consumes one integer from a client statistics message so the message is fully read, but stores,
 * logs and answers nothing.
 */
package belnenex;

import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;
import org.obrarix.sessions.messages.ClientMessage;
import org.obrarix.sessions.messages.ServerMessage;

public class ClientStatsHandler implements SessionMessageHandler {
	
	@Override
	public void handle(Session session, ClientMessage request, ServerMessage response) {
		// The value is read and discarded.
		request.readInt();
	}
	
}
