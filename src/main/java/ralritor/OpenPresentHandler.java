package ralritor;

import java.util.List;

import org.obrarix.catalog.Catalog;
import org.obrarix.catalog.CatalogProduct;
import org.obrarix.core.Logger;
import org.obrarix.items.Item;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;
import org.obrarix.sessions.messages.ClientMessage;
import org.obrarix.sessions.messages.ServerMessage;
import org.obrarix.util.GameUtil;

/**
 * Tracks the 'OpenPresent' packet sent by client when double-clicking a
 * presentbox item.
 * <p>
 * Creates the catalog product with proper data using a purchase through public
 * API. The items are purchased for the gift box's opener, so they appear in
 * the opener's inventory.
 * <p>
 * If successfully purchased, replies with protocol packets and places the gift
 * package items in the user's inventory. Also picks up the gift package from
 * the room.
 */
public class OpenPresentHandler implements SessionMessageHandler {
    
    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response) {
        // Only the room owner may open presentboxes in the room.
        if (!session.getRoomUser().hasRoomOwner)
            return;
        
        Item pkgItem = session.getRoomInstance().getItem(request.readInt());
        // Any item whose sprite starts with "present_" counts as a presentbox here, whatever its
        // implementation class.
        if (pkgItem == null || !pkgItem.definition.sprite.startsWith("present_"))
            return;
        
        // Pick up and delete the presentbox item.
        session.getRoomInstance().pickupAndDeleteItem(pkgItem.id);
        
        // Reconstruct gift data from the presentbox item.
        String[] giftData = pkgItem.data.split("/", 2);
        // The box data must hold "productId/purchaseData"; split with limit 2 keeps any later
        // slashes inside the purchase data, so "12/a/b" gives "12" and "a/b".
        if (giftData.length != 2) {
            // The box has already been picked up and deleted at this point, so on malformed data
            // it is gone with nothing redeemed.
            Logger.getInstance().warning(session, String.format("Opening presentbox #%d failed: gift info invalid!", pkgItem.id));
            return;
        }
        
        // Send reply 219, with the item ID of the gift package we just deleted.
        response.init(219);
        // Reply 219 goes out before the purchase, so the client drops the box even when redeeming
        // then fails.
        response.appendInt(pkgItem.id);
        session.send(response);
        
        // Reconstruct purchase info from the gift data embedded in the presentbox item.
        CatalogProduct product = Catalog.getInstance().getProduct(GameUtil.parseInt(giftData[0]));
        // The purchase runs before the null check on product, so purchaseProduct can be called
        // with a null product.
        List<Item> giftContents = Catalog.getInstance().purchaseProduct(product, session.getUser(), giftData[1], false);
        if (product == null || giftContents == null) {
            // Purchase failed somehow. Notify the user about the failure.
            session.sendNotif("Invalid presentbox contents, sorry!");
            return;
        }
        
        // Send reply 129 (ITEM GIVEN).
        response.init(129);
        // Reply 129 describes the product's item definition, not each item that was created.
        response.appendStr(product.itemDefinition.getType());
        response.appendInt(product.itemDefinition.spriteId);
        response.appendStr(product.itemDefinition.name);
        session.send(response);
        
        // Put the gift contents in the user's inventory.
        for (Item giftItem : giftContents)
            session.getItemInventory().addItem(giftItem, false);
        // The items are added first and the inventory refreshed once, rather than once per item.
        session.getItemInventory().refresh();
    }
}
