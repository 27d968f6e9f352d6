/*
 * Answers a dimmer edit-data request from a user with room-owner rights. It looks up the room's
 * dimmer and writes the preset count and current preset id. It then writes each preset's id, mode,
 * color and intensity, and sends the reply.
 */
package evteza;

import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;
import org.obrarix.sessions.messages.ClientMessage;
import org.obrarix.sessions.messages.ServerMessage;

public class GetRoomDimmerEditDataHandler implements SessionMessageHandler {

	@Override
	public void handle(Session session, ClientMessage request, ServerMessage response) {
		RoomDimmerItem dimmer = (RoomDimmerItem)session.getRoomInstance().get("dimmer");
		// With no dimmer in the room, or no owner rights, the request is dropped and nothing is
		// sent.
		if (dimmer == null || !session.getRoomUser().hasRoomOwner) {
			return;
		}
		
		response.init(365);
		response.appendInt(dimmer.getPresets().length);
		response.appendInt(dimmer.currentPreset);
		
		for (final RoomDimmerPreset preset : dimmer.getPresets()) {
			response.appendInt(preset.id);
			// Background-only is sent as 2 and full mode as 1, the same coding
			// UpdateRoomDimmerHandler reads back.
			response.appendInt(preset.backgroundOnly ? 2 : 1);
			response.appendStr(preset.color);
			response.appendInt(preset.intensity);
		}
		
		session.send(response);
	}

}
