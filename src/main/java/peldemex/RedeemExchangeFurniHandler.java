/*
 * Lets the room owner turn a room item for which is('N') holds into credits. The amount is parsed
 * from the definition's data string, then added to the balance, saved and sent, and then the item
 * is picked up and deleted.
 */
package peldemex;

import org.obrarix.items.Item;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;
import org.obrarix.sessions.messages.ClientMessage;
import org.obrarix.sessions.messages.ServerMessage;
import org.obrarix.util.GameUtil;

public class RedeemExchangeFurniHandler implements SessionMessageHandler {

    @Override
    public void handle(final Session session, final ClientMessage request, final ServerMessage response) {
        if (!session.getRoomUser().hasRoomOwner) return;
        final Item item = session.getRoomInstance().getItem(request.readInt());
        if (item == null || !item.is('N')) return;

        // For example, data "25" adds 25 credits.
        final int creditValue = GameUtil.parseInt(item.definition.data);
        session.getUser().credits += creditValue;
        session.getUser().saveCreditsAndPixels();
        session.sendCreditBalance();
        session.getRoomInstance().pickupAndDeleteItem(item.id);
    }

}
