/*
 * Opens a trade when a client names another avatar by its avatar id. Both sides must be room users
 * and the room must be a guest room; otherwise the handler returns without a reply. The trade is
 * created from the two users' sessions.
 */
package welrevan;

import org.obrarix.rooms.instances.RoomAvatar;
import org.obrarix.rooms.instances.RoomUser;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;
import org.obrarix.sessions.messages.ClientMessage;
import org.obrarix.sessions.messages.ServerMessage;

public class InitTradeHandler implements SessionMessageHandler {

	@Override
	public void handle(Session session, ClientMessage request, ServerMessage response) {
		RoomUser me = session.getRoomUser();
		RoomAvatar other = session.getRoomInstance().getAvatarByAvatarId(request.readInt());

		if (me != null && other != null && other instanceof RoomUser) {
			//
			// IMPL: Trading allowed clause.
			//
			if (!session.getRoomInstance().getInfo().isGuestRoom()) {
				return;
			}
			//
			// IMPL: Start a trade between both users.
			//
			Trade.create(me.getSession(), ((RoomUser)other).getSession());
		}
	}
}
