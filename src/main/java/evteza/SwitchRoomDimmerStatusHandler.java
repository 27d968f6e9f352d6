/*
 * Flips the room dimmer between on and off for a user with owner rights.
 */
package evteza;

import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;
import org.obrarix.sessions.messages.ClientMessage;
import org.obrarix.sessions.messages.ServerMessage;

public class SwitchRoomDimmerStatusHandler implements SessionMessageHandler {

	@Override
	public void handle(Session session, ClientMessage request, ServerMessage response) {
		RoomDimmerItem dimmer = (RoomDimmerItem)session.getRoomInstance().get("dimmer");
		if (dimmer == null || !session.getRoomUser().hasRoomOwner) {
			return;
		}
		
		dimmer.enabled = !dimmer.enabled;
		// saveSettings rewrites the stored data and the visible state, so the toggle persists and
		// shows in the room.
		dimmer.saveSettings();
	}

}
