/*
 * Adds rollers. The Roller item type is bound to RollerItem, and RoomInstancePulseHook runs at
 * each room pulse start. That hook drives the RollerEngine, which a roller stores in its room.
 */
package selmeto;

import org.obrarix.modules.Module;
import org.obrarix.modules.ModuleInfo;
import org.obrarix.rooms.instances.RoomInstance;

@ModuleInfo(
	name = "selmeto",
	description = "Adds support for roller furniture items in guestrooms. Rollers 'roll' on a set interval and move flooritems and avatars.",
	author = "Alex 'Lexi'",
	url = "http://modules.example/selmeto/", 
	version = "1.0.0",
	dependencies = {}	
)
public final class selmeto_2 extends Module {
			
	/**
	 * Defines the time interval between roller ticks.
	 */
	public static final int ROLLER_INTERVAL = 20 * 1000;

	// The hook registered here finds no engine until a roller tile has been built into a room's
	// floor map.
	public selmeto_2() {
		getAutoLoader().itemImpl("Roller", RollerItem.class);
		getAutoLoader().eventListener(RoomInstance.onPulseBegin, new RoomInstancePulseHook());
	}

}
