/*
 * Keeps one session's inventory as items keyed by id in insertion order, loaded from rows owned by
 * the session's user with room_id 0. Adding an item rewrites its owner and room so it matches that
 * query; removing one also tells the client with message 99.
 */
package org.obrarix.items;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.obrarix.ObraRix;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.messages.ServerMessage;
import org.obrarix.storage.DatabaseResult;

public final class ItemInventory {
	private final Session session;
	private final Map<Integer, Item> items;
	
	public ItemInventory(Session session) {
		this.session = session;
		this.items = new LinkedHashMap<Integer, Item>();
	}
	
	public void clear() {
		items.clear();
	}
	
	public void reload() {
		clear();
		
		final DatabaseResult result = ObraRix.getInstance().getDb().query(new StringBuilder()
			.append("SELECT * FROM items WHERE owner_id=").append(session.getUser().id)
			.append(" AND room_id=0")
		.toString());
		
		// Rows whose definition_id has no known definition parse to null and are left out.
		while (result.row()) {
			final Item item = Item.parse(result);
			if (item != null)
				items.put(item.id, item);
		}
		result.release();
	}
	
	public boolean containsItem(int itemId) {
		return items.containsKey(itemId);
	}
	
	public Item getItem(int itemId) {
		return items.get(itemId);
	}
	
	public void addItem(Item item, boolean save) {
		item.ownerId = session.getUser().id;
		item.roomId = 0;
		// An item with an id already present replaces the earlier entry.
		items.put(item.id, item);
		if (save)
			item.update();
	}
	
	public void removeItem(int itemId) {
		items.remove(itemId);
		final ServerMessage msg = new ServerMessage(99);
		msg.appendInt(itemId);
		session.send(msg);
	}

	public void refresh() {
		session.send(new ServerMessage(101));
	}
	
	/**
	 * Returns a collection of the currently loaded inventory items.
	 */
	public final Collection<Item> getItems() {
		// This is the map's live view, so later adds and removes show through it.
		return items.values();
	}
}
