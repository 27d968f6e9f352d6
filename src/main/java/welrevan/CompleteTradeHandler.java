/*
 * Passes the sender's confirmation to their side of the open trade; a session without a trade is
 * ignored.
 */
package welrevan;

import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;
import org.obrarix.sessions.messages.ClientMessage;
import org.obrarix.sessions.messages.ServerMessage;

public class CompleteTradeHandler implements SessionMessageHandler {

	@Override
	public void handle(Session session, ClientMessage request, ServerMessage response) {
		Trade trade = (Trade)session.get("trade");
		// Confirming counts only after both partners accepted.
		if (trade != null && trade.bothAccepted()) {
			trade.getPartner(session).confirm();
		}
	}
}
