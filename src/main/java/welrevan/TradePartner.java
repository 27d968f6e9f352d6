package welrevan;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.obrarix.items.Item;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.messages.SerializableObject;
import org.obrarix.sessions.messages.ServerMessage;

/**
 * One side of a trade. The constructor tags the session with "trade" and the user with status
 * "trd"; clear() removes both.
 */
public final class TradePartner implements SerializableObject {

    private Trade trade;
    private Session session;
    private boolean accepted;
    private boolean confirmed;
    private List<Item> offer;

    public TradePartner(Trade trade, Session session) {
        this.trade = trade;
        this.session = session;
        this.accepted = false;
        this.confirmed = false;
        // A capacity of 3 is only the starting size, not a limit on the offer.
        this.offer = new ArrayList<Item>(3);
        this.session.set("trade", this.trade);
        this.session.getRoomUser().addStatus("trd");
    }
    
    public void clear() {
    	offer.clear();
    	session.unset("trade");
    	session.getRoomUser().removeStatus("trd");
        //
        // IMPL: Refresh items from inventory, so locked items become
        //       enabled/unlocked again.
        //
        session.getItemInventory().refresh();
    }

    public void accept(boolean accept) {
    	accepted = accept;
    	// Withdrawing acceptance also drops confirmation, so any change must be confirmed again.
    	if (!accept) confirmed = false;
        ServerMessage msg = new ServerMessage(109);
        msg.appendInt(getSession().getUser().id);
        msg.appendBool(accept);
        trade.send(msg);
        //
        // IMPL: If and only if both parties have accepted,
        //       tell both clients new state.
        //
        if (trade.bothAccepted()) {
            // The same message is reused for the both-accepted notice.
            msg.init(111);
            trade.send(msg);
        }
    }

	/**
	 * Called when a partner has completed the trade.
	 * Marks this partner as confirmed and lets the trade
	 * attempt its completion.
	 */
	public void confirm() {
        confirmed = true;
        //
        // IMPL: Complete the trading session.
        //
        trade.complete();
	}
	
	public void addItem(Item item) {
		// Duplicates are skipped, and only items of type 'T' can be offered.
		if (offer.contains(item)) return;
		if (!item.is('T')) return;
        offer.add(item);
        trade.update();
	}
	
	public void removeItem(Item item) {
	    // Removing an item not in the offer changes nothing but still sends an update.
	    offer.remove(item);
        trade.update();
	}
	
	/**
	 * Checks the inventory of the partner for ownership of
	 * traded items to protecting against series of events
	 * where items might be removed from inventory during trading.
	 * @return whether or not the partner still has ownership of traded items. 
	 */
	public boolean verifyItems() {
	    // An empty offer always verifies.
	    for (Item item : offer) {
	        if (!this.session.getItemInventory().containsItem(item.id)) {
                return false;
            }
	    }
	    return true;
	}
	
	public void transferItems(TradePartner to) {
	    for (Item item : offer) {
            this.session.getItemInventory().removeItem(item.id);
            to.getSession().getItemInventory().addItem(item, true);
        }
	}

    public boolean accepted() {
        return accepted;
    }
    
    public boolean confirmed() {
    	return confirmed;
    }

    public Trade getTrade() {
        return trade;
    }

    public Session getSession() {
        return session;
    }

    public List<Item> getOffer() {
        return offer;
    }

    @Override
    public void serialize(ServerMessage msg) {
        msg.appendInt(getSession().getUser().id);
        msg.appendInt(offer.size());
        for (Item item : offer) {
            // The item id is written twice per entry; the field order must match what the client
            // reads.
            msg.appendInt(item.id);
            msg.appendStr(item.definition.getType());
            msg.appendInt(item.id);
            msg.appendInt(item.definition.spriteId);
            msg.appendBool(true);
            msg.appendBool(true);
            msg.appendStr("");
            msg.appendBool(false);
            msg.appendBool(false);
            msg.appendBool(false);
            //
            // IMPL: Extra integer for stickies.
            //
            if (item.is('S')) {
                msg.appendInt(-1);
            }
        }
    }

}
