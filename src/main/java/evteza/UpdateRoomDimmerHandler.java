/*
 * Applies a preset edit from a user with room-owner rights. It reads the preset id, mode, color
 * and intensity, checks them, updates that preset and saves the dimmer.
 */
package evteza;

import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;
import org.obrarix.sessions.messages.ClientMessage;
import org.obrarix.sessions.messages.ServerMessage;

public class UpdateRoomDimmerHandler implements SessionMessageHandler {

	@Override
	public void handle(Session session, ClientMessage request, ServerMessage response) {
		RoomDimmerItem dimmer = (RoomDimmerItem)session.getRoomInstance().get("dimmer");
		if (dimmer == null || !session.getRoomUser().hasRoomOwner) {
			return;
		}
		
		int presetId = request.readInt();
		// A mode of 2 means background only, and any other value means full.
		boolean backgroundOnly = request.readInt() == 2;
		String color = request.readStr();
		int intensity = request.readInt();
		
		RoomDimmerPreset preset = dimmer.getPreset(presetId);
		// An unknown preset id, a color outside the allowed list or an intensity outside 0 to 255
		// ends the request with no change.
		if (preset == null || !RoomDimmerPreset.isValidColor(color) || !RoomDimmerPreset.isValidIntensity(intensity)) {
			return;
		}
		
		// Applying a preset always turns the dimmer on and makes that preset the current one.
		dimmer.enabled = true;
		dimmer.currentPreset = presetId;
		preset.backgroundOnly = backgroundOnly;
		preset.color = color;
		preset.intensity = intensity;
			
		dimmer.saveSettings();
	}

}
