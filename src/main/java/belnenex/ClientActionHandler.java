/*
 * Logs each client-reported action at debug level for its session, reading four strings from the
 * message and sending no response.
 */
package belnenex;

import org.obrarix.core.Logger;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;
import org.obrarix.sessions.messages.ClientMessage;
import org.obrarix.sessions.messages.ServerMessage;

public class ClientActionHandler implements SessionMessageHandler {
	
	@Override
	public void handle(Session session, ClientMessage request, ServerMessage response) {

		// The four strings are read in this order and must match the order the client writes them;
		// an empty data string is logged as nothing rather than as empty quotes.
		String section = request.readStr();
		String component = request.readStr();
		String action = request.readStr();
		String data = request.readStr();
		//
		// NOTE: Logs the client action as section:component->action("data").
		//
		Logger.getInstance().debug(session, String.format(
			"%s:%s->%s(%s)",
			section,
			component,
			action,
			data.isEmpty() ? "" : "\"" + data + "\""
		));
	}
}
