package welrevan;

import org.obrarix.sessions.Session;
import org.obrarix.sessions.messages.ServerMessage;

/**
 * An open trade between two users of one room. Messages: 104 opens the window, 108 shows both
 * offers, 109 and 111 tell acceptance, 110 closes it (stopped) and 112 closes it (finished).
 */
public final class Trade {

    private final TradePartner[] partners;
    private boolean ended;

    private Trade(Session first, Session second) {
        this.partners = new TradePartner[] {
            new TradePartner(this, first),
            new TradePartner(this, second)
        };
    }

    /**
     * Opens a trade; nothing happens when either user is already trading.
     */
    public static synchronized void create(Session first, Session second) {
        // Static and synchronized, so checks on both sessions cannot race with another create. The
        // first == second check stops a user trading with themselves.
        if (first == second || first.has("trade") || second.has("trade")) {
            return;
        }
        Trade trade = new Trade(first, second);
        ServerMessage msg = new ServerMessage(104);
        msg.appendInt(first.getUser().id);
        msg.appendBool(true);
        msg.appendInt(second.getUser().id);
        msg.appendBool(true);
        trade.send(msg);
    }

    public TradePartner getPartner(Session session) {
        // Any session that is not partners[0] gets partners[1], even one outside this trade.
        return (partners[0].getSession() == session ? partners[0] : partners[1]);
    }

    public void send(ServerMessage msg) {
        for (TradePartner partner : partners) {
            partner.getSession().send(msg);
        }
    }

    public boolean bothAccepted() {
        return (partners[0].accepted() && partners[1].accepted());
    }

    /**
     * Sends both offers. A changed offer must be accepted again by both partners.
     */
    public void update() {
        // Acceptance is cleared before the offers are sent, so both partners must accept the shown
        // offers again.
        for (TradePartner partner : partners) {
            if (partner.accepted()) {
                partner.accept(false);
            }
        }
        ServerMessage msg = new ServerMessage(108);
        msg.appendObject(partners[0]);
        msg.appendObject(partners[1]);
        send(msg);
    }

    /**
     * Once both partners confirmed, swaps the offers if both still own what they offer, and closes.
     */
    public synchronized void complete() {
        if (ended || !partners[0].confirmed() || !partners[1].confirmed()) {
            return;
        }
        // Set before anything moves, so a second call cannot swap the items twice.
        ended = true;
        // If either side no longer owns what it offered, nothing moves, but 112 still closes the
        // trade.
        if (partners[0].verifyItems() && partners[1].verifyItems()) {
            partners[0].transferItems(partners[1]);
            partners[1].transferItems(partners[0]);
        }
        send(new ServerMessage(112));
        partners[0].clear();
        partners[1].clear();
    }

    /**
     * Stops the trade for both partners, nothing moved; the message names the user who stopped it.
     */
    public synchronized void end(Session session) {
        // After complete or end, further calls do nothing.
        if (ended) {
            return;
        }
        ended = true;
        ServerMessage msg = new ServerMessage(110);
        msg.appendInt(session.getUser().id);
        send(msg);
        partners[0].clear();
        partners[1].clear();
    }
}
