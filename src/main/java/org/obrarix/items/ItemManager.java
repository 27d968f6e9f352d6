/*
 * Keeps two in-memory tables: item definitions read from the database by id, and item classes that
 * modules register by impl name. ItemDefinition.newInstance looks up its impl here to pick the
 * class of a new item, so registering a class later does not change items already created. Room
 * items are read from the database on each call, and a new item is inserted and given its
 * generated id.
 */
package org.obrarix.items;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.obrarix.ObraRix;
import org.obrarix.core.Logger;
import org.obrarix.storage.DatabaseResult;

/**
 * Holds the item definitions and the item classes that modules register, and stores items.
 */
public final class ItemManager {
    private static final ItemManager instance = new ItemManager();
    /**
     * Definitions by id. loadDefinitions replaces the whole set.
     */
    private final ConcurrentHashMap<Integer, ItemDefinition> definitions = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, Class<? extends Item>> impls = new ConcurrentHashMap<>();

    public static ItemManager getInstance() {
        return instance;
    }

    public void loadDefinitions() {
        // Clearing first drops definitions whose rows were deleted; until the loop ends,
        // getDefinition misses ids not yet read again.
        definitions.clear();
        final DatabaseResult result = ObraRix.getInstance().getDb().query("SELECT * FROM item_definitions");
        while (result.row()) {
            final ItemDefinition def = ItemDefinition.parse(result);
            definitions.put(def.id, def);
        }
        result.release();
        Logger.getInstance().info("ItemManager", "Loaded " + definitions.size() + " item definitions.");
    }

    public void registerItemImpl(String name, Class<? extends Item> impl) {
        impls.put(name, impl);
    }

    public void unregisterItemImpl(String name) {
        impls.remove(name);
    }

    public Class<? extends Item> getItemImpl(String name) {
        // ConcurrentHashMap rejects a null key, so a definition with no impl gets null here and
        // newInstance makes it a DefaultItem.
        return (name == null ? null : impls.get(name));
    }

    public ItemDefinition getDefinition(int id) {
        return definitions.get(id);
    }

    /**
     * The definitions whose items are of the given class, in a new list.
     */
    public List<ItemDefinition> getDefinitionsByClass(Class<? extends Item> type) {
        final List<ItemDefinition> defs = new ArrayList<>();
        for (ItemDefinition def : definitions.values()) {
            // Classes are compared by identity, so a subclass of type does not match; passing null
            // returns the definitions with no impl or an unregistered one.
            if (getItemImpl(def.impl) == type)
                defs.add(def);
        }
        return defs;
    }

    public List<Item> getItemsForRoom(int roomId) {
        final List<Item> items = new ArrayList<>();
        final DatabaseResult result = ObraRix.getInstance().getDb().query("SELECT * FROM items WHERE room_id=?", roomId);
        while (result.row()) {
            final Item item = Item.parse(result);
            if (item != null)
                items.add(item);
        }
        result.release();
        return items;
    }

    /**
     * Inserts a new item and gives it the id the database made.
     */
    public void storeItem(Item item) {
        // The item's id is only valid after this returns, since it is the key the database
        // generated for the new row.
        item.id = ObraRix.getInstance().getDb().insert(
            "INSERT INTO items (definition_id, owner_id, room_id, x, y, z, rotation, wallposition, state, data) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
            item.definition.id, item.ownerId, item.roomId, item.x, item.y, item.z, item.rotation,
            item.wallPosition, item.state, item.data);
    }
}
