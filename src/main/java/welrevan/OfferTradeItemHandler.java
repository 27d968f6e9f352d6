/*
 * Adds an item from the sender's inventory to their side of the open trade; nothing happens when
 * there is no trade or the id matches no inventory item.
 */
package welrevan;

import org.obrarix.items.Item;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;
import org.obrarix.sessions.messages.ClientMessage;
import org.obrarix.sessions.messages.ServerMessage;

public class OfferTradeItemHandler implements SessionMessageHandler {

	@Override
	public void handle(Session session, ClientMessage request, ServerMessage response) {
		Trade trade = (Trade)session.get("trade");
		// The request carries the id of an item in the user's inventory.
		Item item = session.getItemInventory().getItem(request.readInt());

		if (trade != null && item != null) {
			trade.getPartner(session).addItem(item);
		}
	}
}
