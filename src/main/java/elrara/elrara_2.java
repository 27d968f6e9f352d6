package elrara;

import org.obrarix.ObraRix;
import org.obrarix.modules.Module;
import org.obrarix.modules.ModuleInfo;
import org.obrarix.storage.DatabaseResult;

@ModuleInfo(
	name = "elrara",
	description = "Enables support for teleporter furniture items, bought in linked pairs.",
	author = "Module Author",
	url = "http://modules.example/elrara/",
	version = "1.0.0",
	dependencies = { }
)
public final class elrara_2 extends Module {
	
	public elrara_2() {
		// Registers TeleporterItem under the implementation name "Teleporter".
		getAutoLoader().itemImpl("Teleporter", TeleporterItem.class);
	}
	
	/**
	 * The id of the room the item is in, or 0 when it is in no room (or does not exist).
	 */
	public static int getTeleporterRoomId(int itemId) {
		DatabaseResult result = ObraRix.getInstance().getDb().query("SELECT room_id FROM items WHERE id=?", itemId);
		// A missing row also gives 0, so callers cannot tell a missing item from one in no room.
		int roomId = (result.row() ? result.getInt("room_id") : 0);
		result.release();
		return roomId;
	}
}
