/*
 * On login, gives the session an empty ratedRooms list, which SendRoomContentHook checks before
 * revealing a room's rating.
 */
package telrivio;

import java.util.ArrayList;

import org.obrarix.events.EventListener;
import org.obrarix.sessions.Session;

public class LoginHook implements EventListener {

	@SuppressWarnings("unchecked")
	@Override
	public boolean handle(Object subject, Object args) {
		Session session = (Session)subject;
		session.set("ratedRooms", new ArrayList<Integer>(0));
		return true;
	}

}
