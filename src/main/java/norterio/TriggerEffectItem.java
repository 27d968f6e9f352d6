/*
 * Floor item that gives a user an avatar effect while they stand on it. Its map tile is marked
 * open and interactive so avatars can walk onto it and trigger the step hooks. Stepping on sets
 * the effect id parsed from the definition's data, and stepping off resets it to -1. Other avatars
 * are ignored and return false.
 */
package norterio;

import mod_effects.AvatarEffectInventory;

import org.obrarix.items.Item;
import org.obrarix.rooms.instances.RoomAvatar;
import org.obrarix.rooms.instances.RoomMap;
import org.obrarix.rooms.instances.RoomTile;
import org.obrarix.rooms.instances.RoomUser;
import org.obrarix.util.GameUtil;

public final class TriggerEffectItem extends Item {

	@Override
	public void onGenerateFloorMapTile(RoomMap map, RoomTile tile) {
		map.state[tile.x][tile.y] = RoomMap.OPEN | RoomMap.INTERACTIVE;
	}
	
	@Override
	public boolean onAvatarStepOn(RoomAvatar avatar) {
		if (avatar instanceof RoomUser) {
			// This expects the session entry "effects" to be an AvatarEffectInventory, and the
			// cast fails on any other type.
			AvatarEffectInventory effects = (AvatarEffectInventory)((RoomUser)avatar).getSession().get("effects");
			effects.setCurrentEffect(GameUtil.parseInt(this.definition.data));
			return true;
		}
		return false;
	}
	
	@Override
	public boolean onAvatarStepOff(RoomAvatar avatar) {
		if (avatar instanceof RoomUser) {
			AvatarEffectInventory effects = (AvatarEffectInventory)((RoomUser)avatar).getSession().get("effects");
			effects.setCurrentEffect(-1);
			return true;
		}
		return false;
	}
}
