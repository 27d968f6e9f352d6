package elrara;

import java.util.List;

import org.obrarix.items.Item;
import org.obrarix.items.ItemManager;
import org.obrarix.items.UsableItem;
import org.obrarix.rooms.instances.RoomTile;
import org.obrarix.rooms.instances.RoomUser;
import org.obrarix.sessions.Session;
import org.obrarix.util.GameUtil;

/**
 * Teleporter whose data field holds its partner's item id as a decimal string; a value that
 * resolves to room 0 counts as unlinked.
 */
public final class TeleporterItem extends UsableItem {

	private boolean isWaiting = false;
	
	@Override
	public void onPurchase(List<Item> shipping) {
		//
		// IMPL: Move the base item to storage.
		//
		ItemManager.getInstance().storeItem(this);
		//
		// IMPL: Link the teleporters when bought.
		//
		Item other = definition.newInstance();
		other.ownerId = this.ownerId;
		// This item is stored before its id is copied here, and the partner is stored before
		// this.data reads its id.
		other.data = Integer.toString(this.id);	// link the other item to this one
		ItemManager.getInstance().storeItem(other);
		//
		// IMPL: Link this item to the other one.
		//
		this.data = Integer.toString(other.id);
		// Saves this item's data now that the link is set.
		this.update();
		//
		// IMPL: Return the base item and link item part of the shipping.
		//
		shipping.add(this);
		shipping.add(other);
	}
	
	@Override
	public void onTrigger(Session session, int instruction) {
		RoomUser user = session.getRoomUser();
		
		if (!user.canMove()) {
			return;
		}
		
		RoomTile frontTile = getTileInFront();
		
		// The first trigger only walks the user to the front tile; a second trigger is needed to
		// step in.
		if (!user.at(frontTile)) {
			user.startMovingTo(frontTile.x, frontTile.y);
			return;
		}
		
		// Only one user at a time; a busy teleporter ignores the trigger.
		if (!inUse()) {
			setUser(user);
			user.lockMovement();
			user.overrideNextTile = true; // Has to be true to allow stepping onto the TP tile.
			user.startMovingTo(x, y);
			setTimeout(3);
		}
	}
	
	@Override
	protected void onTimeout() {
		if (inUse()) {
			RoomUser user = getUser();
			
			int otherId = GameUtil.parseInt(this.data);
			int otherRoomId = elrara_2.getTeleporterRoomId(otherId);
			
			// The timeout has two phases: first the user must stand on the teleporter, then after
			// two more ticks the user is moved.
			if (isWaiting) {
				if (user.getRoom() == null) {
					// The user left the room while waiting; the teleporter is only freed.
					kickUserOut();
				}
				else if (otherRoomId == this.roomId) {
					TeleporterItem other = (TeleporterItem)this.getRoom().getItem(otherId);
					
					// Clear the old tile's avatar flag before the coordinates change and set the
					// new one after, or occupancy stays on the old tile.
					user.getRoom().getMap().avatars[user.x][user.y] = false;
					user.x = other.x;
					user.y = other.y;
					user.z = other.z;
					user.getRoom().getMap().avatars[user.x][user.y] = true;
					user.headRotation = user.bodyRotation = other.rotation;
					user.requiresUpdate = true;
					other.openDoorTemporarily();
					user.unlockMovement();
					user.requestNewTrip(other.getTileInFront());
				}
				else {
					user.getSession().sendNotif("Cross-room teleporting is not implemented in this build of ObraRix.");
					kickUserOut();
				}
				
				// Reset after any outcome so the next user starts at phase one.
				isWaiting = false;
				clearUser();
			}
			else if (user.at(this.getTile())) {
				if (otherRoomId == 0) {
					user.getSession().sendNotif("This teleporter is currently not linked.");
					kickUserOut();
				}
				else {
					isWaiting = true;
					this.setTempState("2");
					setTimeout(2);
				}
			}
			else {
				// The user never reached the teleporter (the walk was cut short or they left), so
				// it is freed and their movement unlocked.
				kickUserOut();
			}
		}
	}
	
	private void openDoorTemporarily() {
		this.setTempState("1");
		setTimeout(1);
	}
	
	/**
	 * Safe to call with no user; it then does nothing.
	 */
	private void kickUserOut() {
		RoomUser user = getUser();
		
		if (user != null) {
			clearUser();
			openDoorTemporarily();
			user.unlockMovement();
			user.requestNewTrip(this.getTileInFront());
		}
	}
}
