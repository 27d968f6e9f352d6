package org.obrarix.items;

import java.util.List;

import org.obrarix.ObraRix;
import org.obrarix.rooms.instances.RoomAvatar;
import org.obrarix.rooms.instances.RoomInstance;
import org.obrarix.rooms.instances.RoomMap;
import org.obrarix.rooms.instances.RoomTile;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.messages.SerializableObject;
import org.obrarix.sessions.messages.ServerMessage;
import org.obrarix.storage.DatabaseResult;
import org.obrarix.storage.SQLHelper;
import org.obrarix.users.User;

/**
 * Base for every stored item. The 'S' definition type is handled as a floor item and 'I' as a wall
 * item; any other type sends and writes nothing in refreshInRoom, update and serialize.
 */
public abstract class Item implements SerializableObject {
	public static final String ERROR_DATA = Character.toString((char) 1);
	public int id;
	public ItemDefinition definition;
	public int ownerId;
	public int roomId;
	public int x;
	public int y;
	public float z;
	public byte rotation;
	public String wallPosition;
	public String state;
	public String data;

	private boolean requiresDbUpdate;
	private RoomInstance room;
	private int pulseTimer;
	
	/**
	 * Determines if the item, by definition, has the specified type.
	 */
	public final boolean is(char type) {
		return definition.is(type);
	}
	
	/**
	 * Marks the item as needing a database update.
	 */
	public final void requireDbUpdate() {
		this.requiresDbUpdate = true;
	}
	
	/**
	 * Tells the item to set the state that it has been updated in the database.
	 */
	public final void dbUpdated() {
		this.requiresDbUpdate = false;
	}
	
	/**
	 * Determines if the item requires a database update.
	 */
	public final boolean requiresDbUpdate() {
		return this.requiresDbUpdate;
	}
	
	/**
	 * Returns true if the item is in a room instance.
	 */
	public final boolean inRoom() {
		return (room != null);
	}
	
	/**
	 * Gets the room instance the item is in.
	 */
	public final RoomInstance getRoom() {
		return room;
	}
	
	/**
	 * Puts the item in the specified room instance, or removes it if it's null.
	 */
	public final void setRoom(RoomInstance room) {
		final RoomInstance oldRoom = this.room;
		// Hooks run before the field changes, so onRoomAdd and onRoomRemove still see the previous
		// room through getRoom(). Moving straight from one room to another calls only onRoomAdd,
		// never onRoomRemove for the old room.
		if (oldRoom != null || room != null) {
			if (room != null)
				this.onRoomAdd(room);
			else
				this.onRoomRemove(oldRoom);
			this.room = room;
		}
	}
	
	/**
	 * Returns true if the item requires a room pulse.
	 */
	public final boolean requiresPulse() {
		return (pulseTimer > 0);
	}
	
	/**
	 * Returns true if the item's timeout has not been triggered.
	 */
	protected final boolean hasTimeout() {
		return requiresPulse();
	}
	
	/**
	 * Sets the item's timer to the specified number of pulses.
	 */
	protected final void setTimeout(int pulses) {
		this.pulseTimer = pulses;
	}
	
	/**
	 * Clears the item's timer.
	 */
	protected final void clearTimeout() {
		this.pulseTimer = 0;
	}
	
	/**
	 * Pulses the item within it's room instance.
	 */
	public final void pulse() {
		// The counter drops before onPulse runs, so onPulse sees the pulses that remain. With
		// setTimeout(3), onTimeout fires on the third pulse. If pulse is called with no timeout
		// set, the counter goes to -1 and onTimeout fires right away.
		pulseTimer--;
		onPulse();
		if (pulseTimer <= 0) {
			clearTimeout();
			onTimeout();
		}
	}
	
	/**
	 * Changes the state of the item and sends it to the room (or updates in the database)
	 * @param state
	 */
	public final void setState(String state) {
		// In a room the change is broadcast now and written to the database later through the
		// dirty flag. Outside a room it is written at once.
		this.state = state;
		if (inRoom()) {
			refreshInRoom();
			requireDbUpdate();
		} else {
			update();
		}
	}
	
	/**
	 * Temporarily changes the state of the item inside the room.
	 * @param state
	 */
	public final void setTempState(String state) {
		// Only the broadcast sees the new value. The stored state is put back, so nothing is saved
		// and a later refresh shows the old state again.
		final String stateBackup = this.state;
		this.state = state;
		refreshInRoom();
		this.state = stateBackup;
	}
	
	/**
	 * Refreshes the item with all sessions in the room instance.
	 */
	public final void refreshInRoom() {
		if (inRoom()) {
			final ServerMessage msg = new ServerMessage();
			// Floor items send just id and state under message 88. Wall items resend the whole
			// serialized object under 85. For any other type an uninitialised message is
			// broadcast.
			if (is('S')) {
				msg.init(88);
				msg.appendStr(this.id);
				msg.appendStr(this.state);
			}
			else
			if (is('I')) {
				msg.init(85);
				msg.appendObject(this);
			}
			this.room.broadcast(msg);
		}
	}
	
	/**
	 * Retrieves the current tile that the item is on.
	 */
	public final RoomTile getTile() {
		return new RoomTile(x, y);
	}
	
	/**
	 * Retrieves the tile ahead of the item, based on its current rotation.
	 */
	public final RoomTile getTileInFront() {
		int x = this.x;
		int y = this.y;
		// Only rotations 0, 2, 4 and 6 move the tile. Any other rotation returns the item's own
		// tile.
		if (this.rotation == 0)
			y--;
		else if (this.rotation == 2)
			x++;
		else if (this.rotation == 4)
			y++;
		else if (this.rotation == 6)
			x--;
		return new RoomTile(x, y);
	}
	
	/**
	 * Retrieves the tile behind the item, based on its current rotation.
	 */
	public final RoomTile getTileBehind() {
		int x = this.x;
		int y = this.y;
		if (this.rotation == 0)
			y++;
		else if (this.rotation == 2)
			x--;
		else if (this.rotation == 4)
			y--;
		else if (this.rotation == 6)
			x++;
		return new RoomTile(x, y);
	}
	
	/**
	 * Updates the item in the database.
	 */
	public void update() {
		// Items with no positive id have no row yet and are skipped, so the dirty flag stays set
		// for them.
		if (id > 0) {
			if (is('S')) {
				// update a floor item
				ObraRix.getInstance().getDb().execute(new StringBuilder()
					.append("UPDATE items SET owner_id=").append(this.ownerId)
					.append(",room_id=").append(roomId)
					.append(",x=").append(x)
					.append(",y=").append(y)
					.append(",z=").append(z)
					.append(",rotation=").append(rotation)
					.append(",state='").append(SQLHelper.escape(state))
					.append("',data='").append(SQLHelper.escape(data))
					.append("' WHERE id=").append(id)
				.toString());
			} else if (is('I')) {
				// update a wall item
				ObraRix.getInstance().getDb().execute(new StringBuilder()
					.append("UPDATE items SET owner_id=").append(this.ownerId)
					.append(",room_id=").append(roomId)
					.append(",wallposition = '").append(SQLHelper.escape(wallPosition))
					.append("',state='").append(SQLHelper.escape(state))
					.append("',data='").append(SQLHelper.escape(data))
					.append("' WHERE id=").append(id)
				.toString());
			}
			dbUpdated();
		}
	}
	
	/**
	 * Deletes the item from the database.
	 */
	public void delete() {
		if (id > 0) {
			ObraRix.getInstance().getDb().execute(new StringBuilder()
				.append("DELETE FROM items WHERE id=").append(id)
			.toString());
		}
	}
	
	/* Parsing */
	
	/**
	 * Converts the purchase data into the item's initial state.
	 * @return The state value to be used by the item.
	 */
	public String processPurchaseDataToState(User user, String data) {
		return "0";
	}
	
	/**
	 * Called when the item is purchased.
	 */
	public void onPurchase(List<Item> purchased) {
		ItemManager.getInstance().storeItem(this);
		purchased.add(this);
	}
	
	/**
	 * Called when the item is parsed (loaded from database).
	 */
	protected void onParse() {}
	
	/**
	 * Called when the item is added to a room.
	 */
	protected void onRoomAdd(RoomInstance room) {}
	
	/**
	 * Called when the item is removed from a room.
	 */
	protected void onRoomRemove(RoomInstance room) {}
	
	/**
	 * Called when an item is placed in a room.
	 */
	public boolean onPlace(Session actor, RoomInstance room) {return true;}
	
	/**
	 * Called when an item is picked up in a room.
	 */
	public boolean onPickup(Session actor) {return true;}
	
	/**
	 * Called when the item has been deleted.
	 */
	public void onDelete() {}
	
	/**
	 * Called when the item was triggered for the specified session.
	 * @param actor The active session that triggered the item.
	 * @param state The state of the item requested to be changed.
	 */
	public void onTrigger(Session actor, int state) {}
	
	/**
	 * Called when the room instance is pulsed.
	 */
	protected void onPulse() {}
	
	/**
	 * Only fired if the item's timeout has been triggered.
	 */
	protected void onTimeout() {}
	
	/**
	 * Called when the room instance generates the map.
	 */
	public void onGenerateFloorMapTile(RoomMap map, RoomTile tile) {
		if (is('O'))
		{
			// A stack item only raises a tile whose height is still below its base, so the highest
			// base on a tile wins. For example, z 1.0 with height 0.5 gives tile height 1.5.
			if (this.z > map.height[tile.x][tile.y])
			{
				map.height[tile.x][tile.y] = z + definition.height;
				map.state[tile.x][tile.y] = RoomMap.OPEN;
			}
		}
		else
		if (is('C'))
		{
			map.state[tile.x][tile.y] = RoomMap.CLOSED | RoomMap.INTERACTIVE;
		}
		else
		if (is('B'))
		{
			map.state[tile.x][tile.y] = RoomMap.CLOSED | RoomMap.INTERACTIVE;
			// A bed sends every tile it covers to one tile in line with the item's own position.
			// For rotation 0 or 4 the row is kept at this.y, otherwise the column is kept at
			// this.x.
			if (this.rotation == 0 || this.rotation == 4)
				map.redirect[tile.x][tile.y] = new RoomTile(tile.x, this.y);
			else
				map.redirect[tile.x][tile.y] = new RoomTile(this.x, tile.y);
		}
		else
		if ((map.state[tile.x][tile.y] & RoomMap.INTERACTIVE) != RoomMap.INTERACTIVE)
		{
			map.state[tile.x][tile.y] = RoomMap.CLOSED;
			map.height[tile.x][tile.y] = z + definition.height;
		}
	}
	
	/**
	 * Called when an avatar steps on the item
	 * @param avatar
	 */
	public boolean onAvatarStepOn(RoomAvatar avatar) {
		if (is('C')) {
			avatar.z = this.z;
			avatar.headRotation = avatar.bodyRotation = this.rotation;
			// The sit and lay values are the definition height as text. Lay adds " null" after it.
			avatar.addStatus("sit", Float.toString(this.definition.height));
			return true;
		} else if (is('B')) {
			avatar.z = this.z;
			avatar.headRotation = avatar.bodyRotation = this.rotation;
			avatar.addStatus("lay", new StringBuilder()
				.append(Float.toString(this.definition.height))
				.append(" null")
				.toString()
			);
			return true;
		}
		return false;
	}
	
	/**
	 * Called when an avatar steps off the item
	 * @param avatar
	 */
	public boolean onAvatarStepOff(RoomAvatar avatar) {
		// Both statuses are cleared whatever the item type, so stepping off any item ends sitting
		// or lying.
		avatar.removeStatus("sit");
		avatar.removeStatus("lay");
		return false;
	}
	
	/**
	 * Called when the item is serialized.
	 */
	@Override
	public final void serialize(ServerMessage msg) {
		// Field order here is the wire format the client reads. Floor items send id as an int and
		// z as a string, while wall items send id as a string.
		if (is('S')) {
			msg.appendInt(id);
			msg.appendInt(definition.spriteId);
			msg.appendInt(x);
			msg.appendInt(y);
			msg.appendInt(rotation);
			msg.appendStr(z);
			msg.appendInt(0);
			msg.appendStr(state);
			msg.appendInt(-1);
			msg.appendBool(false);
		} else if (is('I')) {
			msg.appendStr(id);
			msg.appendInt(definition.spriteId);
			msg.appendStr(wallPosition);
			msg.appendStr(state);
			msg.appendBool(false);
		}
	}

	public static final Item parse(DatabaseResult result) {
		// Rows whose definition_id has no loaded definition give null, and callers must skip them.
		final ItemDefinition definition = ItemManager.getInstance().getDefinition(result.getInt("definition_id"));
		if (definition != null) {
			final Item item = definition.newInstance();
			item.id = result.getInt("id");
			item.ownerId = result.getInt("owner_id");
			item.roomId = result.getInt("room_id");
			item.x = result.getInt("x");
			item.y = result.getInt("y");
			item.z = result.getFloat("z");
			item.rotation = result.getByte("rotation");
			item.wallPosition = result.getString("wallposition");
			item.state = result.getString("state");
			item.data = result.getString("data");
			// onParse runs only after every column is assigned, so subclasses can derive their
			// fields from state and data.
			item.onParse();
			return item;
		}
		return null;
	}
}
