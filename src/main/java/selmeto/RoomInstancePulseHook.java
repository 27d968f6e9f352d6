/*
 * Runs at the start of each room pulse and calls update on the room's roller engine, if a roller
 * has created one.
 */
package selmeto;

import org.obrarix.events.EventListener;
import org.obrarix.rooms.instances.RoomInstance;

public class RoomInstancePulseHook implements EventListener {

	@Override
	public boolean handle(Object subject, Object args) throws Exception {
		RoomInstance room = (RoomInstance)subject;
		
		// Handle rolling items on this pulse.
		RollerEngine engine = (RollerEngine)room.get("rollerEngine");
		if (engine != null) {
			engine.update();
		}		
		
		// Returns true whether or not the room has a roller engine.
		return true;
	}

}
