/*
 * When a session exits a room, any trade stored under "trade" is ended, so the leaving partner
 * does not stay in an open trade.
 */
package welrevan;

import org.obrarix.events.EventListener;
import org.obrarix.sessions.Session;

public class ExitRoomHook implements EventListener {
	
	@Override
	public boolean handle(Object subject, Object args) {
		Session session = (Session)subject;
		Trade trade = (Trade)session.get("trade");
		
		if (trade != null) {
			trade.end(session);
		}
		
		return true;
	}
}
