/*
 * Withdraws the sender's acceptance on their side of the open trade by calling accept(false); a
 * session with no trade is ignored.
 */
package welrevan;

import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;
import org.obrarix.sessions.messages.ClientMessage;
import org.obrarix.sessions.messages.ServerMessage;

public class UnacceptTradeHandler implements SessionMessageHandler {

	@Override
	public void handle(Session session, ClientMessage request, ServerMessage response) {
		Trade trade = (Trade)session.get("trade");

		if (trade != null) {
			trade.getPartner(session).accept(false);
		}
	}
}
