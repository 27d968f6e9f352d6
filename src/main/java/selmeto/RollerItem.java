package selmeto;

import org.obrarix.items.Item;
import org.obrarix.rooms.instances.RoomMap;
import org.obrarix.rooms.instances.RoomTile;

public final class RollerItem extends Item {

	@Override
	public void onGenerateFloorMapTile(RoomMap map, RoomTile tile) {
		// The tile height is the roller top, so items rolled onto it rest on the roller.
		map.height[tile.x][tile.y] = z + definition.height;
		
		// Create a RollerEngine for this room (if one doesn't already exist).
		if (!getRoom().has("rollerEngine")) {
			getRoom().set("rollerEngine", new RollerEngine(getRoom()));
		}
	}
	
}
