package org.obrarix.sessions.handlers;

import java.util.List;

import org.obrarix.catalog.Catalog;
import org.obrarix.catalog.CatalogProduct;
import org.obrarix.items.Item;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;
import org.obrarix.sessions.messages.ClientMessage;
import org.obrarix.sessions.messages.ServerMessage;
import org.obrarix.util.SecurityUtil;

/**
 * Buys a catalog product (the client's price, then product id and purchase data): the product's
 * items go into the inventory and the user is billed. Reply 67 on success.
 */
public final class PurchaseHandler implements SessionMessageHandler {
    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response) {
        request.readInt(); // the product's own price is used
        final CatalogProduct product = Catalog.getInstance().getProduct(request.readInt());
        // The data is read before the product check so that the arguments are consumed in order.
        final String data = SecurityUtil.filterStr(request.readStr(), false);
        if (product == null || !product.isPurchasableBy(session.getUser()))
            return;
        final List<Item> items = Catalog.getInstance().purchaseProduct(product, session.getUser(), data, true);
        // Items are added with false, and one refresh after the loop updates the client once for
        // all of them.
        for (Item item : items)
            session.getItemInventory().addItem(item, false);
        session.getItemInventory().refresh();
        // Billing comes after the items are handed out. If purchaseProduct throws, no bill is
        // made.
        Catalog.getInstance().billUser(session, product);
        response.init(67);
        // The reply carries the item definition id, not the product id.
        response.appendInt(product.itemDefinition.id);
        response.appendStr(product.name);
        session.send(response);
    }
}
