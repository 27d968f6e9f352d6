package org.obrarix.catalog;

import org.obrarix.items.ItemDefinition;
import org.obrarix.storage.DatabaseResult;
import org.obrarix.users.User;

/**
 * Something the catalog sells, from the catalog_products table.
 */
public final class CatalogProduct {
    public int id;
    public String name;
    public int costCredits;
    public int costPixels;
    public int costQuestPoints;
    public ItemDefinition itemDefinition;

    static CatalogProduct parse(DatabaseResult result, ItemDefinition definition) {
        final CatalogProduct product = new CatalogProduct();
        product.id = result.getInt("id");
        product.name = result.getString("name");
        product.costCredits = result.getInt("cost_credits");
        product.costPixels = result.getInt("cost_pixels");
        product.costQuestPoints = result.getInt("cost_quest_points");
        // The definition is the one Catalog matched by definition_id; parse does no lookup of its
        // own.
        product.itemDefinition = definition;
        return product;
    }

    /**
     * The user can pay for it.
     */
    public boolean isPurchasableBy(User user) {
        // Both costs must be covered, and an equal balance is enough: 10 credits pays a 10-credit
        // product.
        return user.credits >= costCredits && user.pixels >= costPixels;
    }

    /**
     * Floor and wall furniture; other products (effects, for one) are not things in a room.
     */
    public boolean isPhysicalItem() {
        // A definition with any other type letter counts as not physical.
        return itemDefinition.is('S') || itemDefinition.is('I');
    }

    public String getType() {
        return itemDefinition.getType();
    }
}
