package org.obrarix.catalog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.obrarix.ObraRix;
import org.obrarix.core.Logger;
import org.obrarix.items.Item;
import org.obrarix.items.ItemDefinition;
import org.obrarix.items.ItemManager;
import org.obrarix.sessions.Session;
import org.obrarix.storage.DatabaseResult;
import org.obrarix.users.User;

/**
 * The products on sale, loaded from catalog_products.
 */
public final class Catalog {
    private static final Catalog instance = new Catalog();
    /**
     * Because load() clears the map first, getProduct can return null during a reload for products
     * about to be put back.
     */
    private final ConcurrentHashMap<Integer, CatalogProduct> products = new ConcurrentHashMap<>();

    public static Catalog getInstance() {
        return instance;
    }

    public void load() {
        products.clear();
        final DatabaseResult result = ObraRix.getInstance().getDb().query("SELECT * FROM catalog_products");
        while (result.row()) {
            final ItemDefinition def = ItemManager.getInstance().getDefinition(result.getInt("definition_id"));
            // Products whose definition is not loaded are skipped without a log line, so item
            // definitions must load first.
            if (def != null) {
                final CatalogProduct product = CatalogProduct.parse(result, def);
                products.put(product.id, product);
            }
        }
        result.release();
        Logger.getInstance().info("Catalog", "Loaded " + products.size() + " catalog products.");
    }

    public CatalogProduct getProduct(int id) {
        return products.get(id);
    }

    /**
     * Creates the product's items for the user and runs their onPurchase, which stores them. The
     * data is turned into the items' state through processPurchaseDataToState when processData is
     * set; otherwise it already is the state. Returns the items, or null for a null product.
     */
    public List<Item> purchaseProduct(CatalogProduct product, User user, String data, boolean processData) {
        if (product == null)
            return null;
        // The returned list holds only what onPurchase adds to it; this method never adds the item
        // itself.
        final Item item = product.itemDefinition.newInstance();
        // Owner and state are set before onPurchase, which stores the item.
        item.ownerId = user.id;
        item.state = (processData ? item.processPurchaseDataToState(user, data) : data);
        final List<Item> purchased = new ArrayList<>();
        item.onPurchase(purchased);
        return purchased;
    }

    /**
     * Takes the product's costs from the user and saves the balance.
     */
    public void billUser(Session session, CatalogProduct product) {
        final User user = session.getUser();
        // Nothing here checks the balance; isPurchasableBy is that check, and without it credits
        // and pixels can go below zero.
        user.credits -= product.costCredits;
        user.pixels -= product.costPixels;
        user.saveCreditsAndPixels();
        // The credit balance is sent only when credits were charged; a pixels-only cost sends
        // nothing.
        if (product.costCredits > 0)
            session.sendCreditBalance();
    }
}
