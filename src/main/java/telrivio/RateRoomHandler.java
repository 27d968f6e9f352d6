package telrivio;

import java.util.List;

import org.obrarix.ObraRix;
import org.obrarix.rooms.Room;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;
import org.obrarix.sessions.messages.ClientMessage;
import org.obrarix.sessions.messages.ServerMessage;

/**
 * Adds the user's vote (1 or -1, as the client sends it) to the rating of the guest room they
 * are in, once per login, and replies 345 with the new rating.
 */
public class RateRoomHandler implements SessionMessageHandler {

	@SuppressWarnings("unchecked")
	@Override
	public void handle(Session session, ClientMessage request, ServerMessage response) {
		// Outside a room there is nothing to rate, and no reply is sent.
		if (!session.inRoom()) {
			return;
		}
		
		Room room = session.getRoomInstance().getInfo();
		// The list lives on the session, so a room counts as rated only for this login. It must
		// already be on the session, or contains throws.
		List<Integer> rated = ((List<Integer>)session.get("ratedRooms"));
		int vote = request.readInt();
		// Owners may not rate their own room, and nobody may rate a room twice.
		if (!room.isGuestRoom() || session.getUser().id == room.ownerId || rated.contains(room.id)) {
			return;
		}
		
		rated.add(room.id);
		room.rating += vote;
		// The SQL adds the vote instead of writing room.rating, so a rating changed elsewhere in
		// the row is kept.
		ObraRix.getInstance().getDb().execute("UPDATE rooms SET rating=rating+? WHERE id=?", vote, room.id);
		
		response.init(345);
		response.appendInt(room.rating);
		session.send(response);
	}

}
