package selmeto;

import java.util.ArrayList;
import java.util.List;

import org.obrarix.items.Item;
import org.obrarix.rooms.instances.RoomAvatar;
import org.obrarix.rooms.instances.RoomInstance;
import org.obrarix.rooms.instances.RoomTile;
import org.obrarix.sessions.messages.ServerMessage;

/**
 * Responsible for the rolling manner of room rollers. This engine keeps track of the last
 * time it rolled items and performs the rolling actions after a certain amount of time has
 * passed.
 */
public final class RollerEngine {

	/**
	 * The amount of time to wait between rolling items in milliseconds.
	 */
	private static final int INTERVAL_TIME = 1880;

	private long lastTime;
	private final RoomInstance room;
	private final ServerMessage msg;
	private final List<Object> moved;

	/**
	 * Starting lastTime now delays the first roll by a full interval after creation.
	 */
	public RollerEngine(RoomInstance room) {
		this.lastTime = System.currentTimeMillis();
		this.room = room;
		this.msg = new ServerMessage();
		this.moved = new ArrayList<Object>();
	}
	
	/**
	 * Called on every room pulse; rolls at most once per 1880 ms, however often it is called.
	 */
	public void update() {
		if (System.currentTimeMillis() - lastTime < INTERVAL_TIME) {
			return;
		}
		
		boolean rebuildMap = false;
		
		// The moved list spans all rollers in one pass, so an item rolled onto a second roller is
		// not rolled again in the same tick.
		for (Item tmpItem : room.getAllItems()) {
			if (tmpItem instanceof RollerItem) {
				RollerItem roller = (RollerItem)tmpItem;
				RoomTile next = roller.getTileInFront();
				
				// Check if there is a valid tile in front of us we can roll to.
				if (!room.getMap().tileIsPassable(next.x, next.y)) {
					continue;
				}

				// Roll flooritems first...
				for (Item item : room.getFloorItemsOnTile(roller.x, roller.y)) {
					// The roller itself sits on its own tile and is excluded from rolling.
					if (item != roller && !moved.contains(item)) {
						msg.init(230);
						msg.appendInt(item.x);
						msg.appendInt(item.y);
						msg.appendInt(next.x);
						msg.appendInt(next.y);
						msg.appendInt(1); // Type
						msg.appendInt(item.id);
						msg.appendStr(item.z);
						// The new z is the target tile's current height, before the map is rebuilt,
						// plus the item's height above the roller top, so a stack keeps its shape.
						final float newZ = room.getMap().height[next.x][next.y] + Math.max(item.z - roller.z - roller.definition.height, 0);
						msg.appendStr(newZ);
						msg.appendInt(roller.id);
						room.broadcast(msg);
						
						// Roll the actual object here.
						item.x = next.x;
						item.y = next.y;
						item.z = newZ;
						// Marks the item for a later database save; its new position is kept only
						// in memory until then.
						item.requireDbUpdate();
						
						// Make sure we don't roll the same item again.
						moved.add(item);
						rebuildMap = true;
					}
				}
				
				// Roll avatar.
				RoomAvatar avatar = room.getAvatarOnTile(roller.x, roller.y);
				// Walking avatars are skipped so the roll does not fight their path.
				if (avatar != null && !avatar.isMoving() && !moved.contains(avatar)) {
					msg.init(230);
					msg.appendInt(avatar.x);
					msg.appendInt(avatar.y);
					msg.appendInt(next.x);
					msg.appendInt(next.y);
					msg.appendInt(0); // Type
					msg.appendInt(roller.id);
					msg.appendInt(2); // Type
					msg.appendInt(avatar.id);
					msg.appendStr(avatar.z);
					msg.appendStr(room.getMap().height[next.x][next.y]);
					room.broadcast(msg);
					
					// Roll the actual object here.
					room.getMap().avatars[avatar.x][avatar.y] = false;
					room.getMap().avatars[next.x][next.y] = true;
					
					avatar.x = next.x;
					avatar.y = next.y;
					avatar.z = room.getMap().height[next.x][next.y];
					moved.add(avatar);
				}
			}
		}
		
		// One rebuild per tick after all moves, not once per item.
		if (rebuildMap) {
			room.rebuildFloorMap();
		}
			
		// Remember this time.
		msg.reset();
		moved.clear();
		lastTime = System.currentTimeMillis();
	}
	
}
