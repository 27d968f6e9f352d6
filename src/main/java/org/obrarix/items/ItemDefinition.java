package org.obrarix.items;

import org.obrarix.core.Logger;
import org.obrarix.storage.DatabaseResult;

/**
 * A kind of furniture, from the item_definitions table. Its behaviour is a string of flags: 'S' a
 * floor item, 'I' a wall item, 'C' a chair, 'B' a bed, 'X' sit or lay, 'O' a stack helper, '^'
 * stackable, 'T' tradeable, 'N' exchangeable for credits. impl names the item class a module
 * registered for it.
 */
public final class ItemDefinition {
    public int id;
    public String name;
    public String sprite;
    public int spriteId;
    public String behaviour;
    public String impl;
    public byte length;
    public byte width;
    public float height;
    public String data;

    static ItemDefinition parse(DatabaseResult result) {
        final ItemDefinition def = new ItemDefinition();
        def.id = result.getInt("id");
        def.name = result.getString("name");
        def.sprite = result.getString("sprite");
        def.spriteId = result.getInt("sprite_id");
        def.behaviour = result.getString("behaviour");
        def.impl = result.getString("impl");
        def.length = result.getByte("length");
        def.width = result.getByte("width");
        def.height = result.getFloat("height");
        def.data = result.getString("data");
        return def;
    }

    /**
     * True when the flag character appears anywhere in behaviour; a null behaviour throws.
     */
    public boolean is(char flag) {
        return behaviour.indexOf(flag) != -1;
    }

    /**
     * "s" for a floor item and "i" for a wall item, as the client names them.
     */
    public String getType() {
        // Only the 'I' flag makes a wall item; every other behaviour, including an empty one,
        // counts as a floor item.
        return (is('I') ? "i" : "s");
    }

    /**
     * A new item of this definition, of the class registered for its impl, else a plain item.
     */
    public Item newInstance() {
        // Null when impl is null or no module has registered that name, so the item falls back to
        // DefaultItem.
        final Class<? extends Item> type = ItemManager.getInstance().getItemImpl(impl);
        Item item;
        try {
            // The registered class needs a no-argument constructor that is reachable; otherwise
            // the catch below makes a plain item.
            item = (type == null ? new DefaultItem() : type.getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException ex) {
            Logger.getInstance().error(this, "Cannot create " + type + "; using a plain item.", ex);
            item = new DefaultItem();
        }
        // Every new item starts with state "0" and empty data, whichever class it is.
        item.definition = this;
        item.state = "0";
        item.data = "";
        return item;
    }

    @Override
    public String toString() {
        return "ItemDefinition #" + id + " (" + sprite + ")";
    }
}
