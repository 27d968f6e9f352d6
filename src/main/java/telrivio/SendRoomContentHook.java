/*
 * After room content is sent, sends message 345 with the rating of a guest room. The rating is
 * hidden as -1 unless the user has rated the room or owns it.
 */
package telrivio;

import java.util.List;

import org.obrarix.events.EventListener;
import org.obrarix.rooms.Room;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.messages.ServerMessage;

public class SendRoomContentHook implements EventListener {

	@SuppressWarnings("unchecked")
	@Override
	public boolean handle(Object subject, Object args) {
		Session session = (Session)subject;
		Room room = session.getRoomInstance().getInfo();
		
		if (room.isGuestRoom()) {
			List<Integer> rated = (List<Integer>)session.get("ratedRooms");			
			// A session without the list set at login gets no rating message at all.
			if (rated != null) {
				ServerMessage msg = new ServerMessage(345);
				
				// For example, a user who has not rated the room and is not its owner gets -1,
				// while the owner gets the rating.
				if (!rated.contains(room.id) && session.getUser().id != room.ownerId) {
					msg.appendInt(-1);
				} else {
					msg.appendInt(room.rating);
				}
				
				session.send(msg);
			}
		}
			
		return true;
	}
		
}
