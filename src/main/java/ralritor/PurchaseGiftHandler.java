package ralritor;

import org.obrarix.catalog.Catalog;
import org.obrarix.catalog.CatalogProduct;
import org.obrarix.core.Logger;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;
import org.obrarix.sessions.messages.ClientMessage;
import org.obrarix.sessions.messages.ServerMessage;
import org.obrarix.users.UserManager;
import org.obrarix.util.SecurityUtil;

/** Tracks the 'PurchaseGift' packet sent by client when purchasing a product as a gift for another user.
 * <p>
 * If purchase was permitted, the product is billed from user and a presentbox item is created wrapping the product,
 * then given to the recipient.
 */
public class PurchaseGiftHandler implements SessionMessageHandler {
    
    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response) {
        // The client-sent price is read only to advance the stream; billing uses the product's own
        // costs.
        request.readInt(); // ignored, the product's own price is used.
        int productId = request.readInt();
        // The username goes through the single-argument filterStr, while purchase data and note
        // use the two-argument form with false.
        String purchaseData = SecurityUtil.filterStr(request.readStr(), false);
        String giftUsername = SecurityUtil.filterStr(request.readStr());
        String giftNote = SecurityUtil.filterStr(request.readStr(), false);
        
        // Check the product exists, and verify the purchase before proceeding.
        CatalogProduct product = Catalog.getInstance().getProduct(productId);
        // These are the same giftable checks CanGiftHandler reports, repeated here because a
        // client can send this packet without asking first.
        if (product == null || !product.isPurchasableBy(session.getUser()) || !product.isPhysicalItem() || product.itemDefinition.is(ralritor_2.NOT_GIFTABLE)) {
            Logger.getInstance().warning(this, String.format("User #%d tried to gift-purchase product #%d from the Catalog, which is not existent/available/giftable by this user.", session.getUser().id, productId));
            return;
        }
        
        // Try to find the gift recipient by username.
        int giftRecipientId = UserManager.getInstance().getUserId(giftUsername);
        // getUserId returning 0 is taken to mean no such user.
        if (giftRecipientId == 0) {
            // Gift recipient not found, show purchase-error and return.
            response.init(76);
            // Error reply 76 carries type 1 and echoes back the filtered username.
            response.appendInt(1); // error type: bad username
            response.appendStr(giftUsername);
            session.send(response);
            return;
        }
        
        // Purchase the product as a gift, wrapped within a presentbox item given to the intended recipient.
        if (!ralritor_2.purchaseAsGift(product, session.getUser(), purchaseData, giftRecipientId, giftNote)) {
            // Purchase error, notify the user.
            session.sendNotif(String.format("Purchase of catalog product #%d failed, you will not be billed. Please try again in a few minutes. If this keeps happening, please contact Support.", product.id));
            // Billing comes only after the gift was created, so a failed gift never charges the
            // sender.
            return;
        }
        
        // Bill the user for purchasing.
        Catalog.getInstance().billUser(session, product);
        
        // Send reply 67 (PURCHASE OK).
        response.init(67);
        // Reply 67 field order is fixed by the client protocol; the literal 1, -1 and empty
        // strings fill fixed slots.
        response.appendInt(product.itemDefinition.id);
        response.appendStr(product.name);
        response.appendInt(product.costCredits);
        response.appendInt(product.costPixels);
        response.appendInt(product.costQuestPoints);
        response.appendInt(1);
        response.appendStr(product.getType());
        response.appendInt(product.itemDefinition.spriteId);
        response.appendStr("");
        response.appendInt(1);
        response.appendInt(-1);
        response.appendStr("");
        session.send(response);
    }
}
