/*
 * Wires the idle-sleep feature at construction with three listeners: one tells an entering session
 * which avatars already sleep, one marks idle avatars asleep and later kicks them on room pulses,
 * and one wakes avatars on activity.
 */
package garvanex;

import org.obrarix.modules.Module;
import org.obrarix.modules.ModuleInfo;
import org.obrarix.rooms.instances.RoomAvatar;
import org.obrarix.sessions.handlers.GetRoomContentDataHandler;

@ModuleInfo(
	name = "garvanex",
	description = "Users in rooms fall asleep when being idle for too long, and are automatically kicked after sleeping too long.",
	author = "Jane Doe",
	url = "http://modules.example/garvanex/",
	version = "1.0.0",
	dependencies = {}
)
public final class garvanex_2 extends Module
{
	public garvanex_2()
	{ 
		this.getAutoLoader().eventListener(GetRoomContentDataHandler.onSendUserInfo, new EnterRoomSendUserInfoHook());
		this.getAutoLoader().eventListener(RoomAvatar.onPulse, new RoomUserPulseHook());
		this.getAutoLoader().eventListener(RoomAvatar.onUnidle, new RoomUserUnidleHook());
	}
}
