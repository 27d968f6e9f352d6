/*
 * Binds the RoomDimmer item type to RoomDimmerItem. Messages 341, 342 and 343 go to the handlers
 * that send edit data, update a preset and toggle the dimmer.
 */
package evteza;

import org.obrarix.modules.Module;
import org.obrarix.modules.ModuleInfo;

@ModuleInfo(
	name = "evteza",
	description = "Enables support for the Roomdimmer / Moodlight furniture item.",
	author = "Alex 'Lexi'",
	url = "http://modules.example/evteza/", 
	version = "1.0.0",
	dependencies = {}	
)
public final class evteza_2 extends Module {

	public evteza_2() {
		getAutoLoader().itemImpl("RoomDimmer", RoomDimmerItem.class);
		getAutoLoader().msgHandler(341, new GetRoomDimmerEditDataHandler());
		getAutoLoader().msgHandler(342, new UpdateRoomDimmerHandler());
		getAutoLoader().msgHandler(343, new SwitchRoomDimmerStatusHandler());
	}
	
}
