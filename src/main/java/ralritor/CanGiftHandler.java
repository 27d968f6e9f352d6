package ralritor;

import org.obrarix.catalog.Catalog;
import org.obrarix.catalog.CatalogProduct;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;
import org.obrarix.sessions.messages.ClientMessage;
import org.obrarix.sessions.messages.ServerMessage;

/**
 * Tracks the 'CanGift' packet sent by client when selecting a product in the
 * Catalog.
 * <p>
 * Replies with whether the product can be purchased as a gift. Not all catalog
 * products are available as gifts.
 */
public class CanGiftHandler implements SessionMessageHandler {
    
    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response) {
        // The reply echoes product.id rather than this raw value, and an unknown id gets no reply
        // at all.
        int productId = request.readInt();
        CatalogProduct product = Catalog.getInstance().getProduct(productId);
        // Products missing or not purchasable by this user are silently dropped, so the client
        // never gets a reply for them.
        if (product == null || !product.isPurchasableBy(session.getUser()))
            return;
        
        // Determine whether the product can be purchased as a gift.
        boolean giftable = product.isPhysicalItem() && !product.itemDefinition.is(ralritor_2.NOT_GIFTABLE);
        
        // Send reply 622 (CAN GIFT RESPONSE)
        response.init(622);
        // Giftable only when the product is a physical item and its definition lacks the
        // NOT_GIFTABLE flag, the same rule PurchaseGiftHandler enforces.
        response.appendInt(product.id);
        response.appendBool(giftable);
        session.send(response);
    }
}
