package ralritor;

import java.util.Collections;
import java.util.List;

import org.obrarix.catalog.CatalogProduct;
import org.obrarix.core.Logger;
import org.obrarix.items.Item;
import org.obrarix.items.ItemDefinition;
import org.obrarix.items.ItemManager;
import org.obrarix.modules.Module;
import org.obrarix.modules.ModuleInfo;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionManager;
import org.obrarix.users.User;

// MODULE METADATA:
@ModuleInfo(
    name = "ralritor",
    
    description = "Enables users to purchase certain catalog products as gifts, wrapping them in gift presentbox item containing the bought items. Presentboxes can be placed in a room and opened to redeem the content.",
    author = "Sam Example",
    url = "http://modules.example/ralritor/",
    version = "1.0.0",
    
    dependencies = {})
// MODULE DECLARATION:
public final class ralritor_2 extends Module {
    // Item definition flag of products that cannot be purchased as a gift.
    public static final char NOT_GIFTABLE = 'O';
    
    // Message ids 78, 472 and 3030 route to open, purchase-gift and can-gift handlers;
    // "PresentBox" binds PresentBoxItem.
    public ralritor_2() {
        this.getAutoLoader().itemImpl("PresentBox", PresentBoxItem.class);
        this.getAutoLoader().msgHandler(78, new OpenPresentHandler());
        this.getAutoLoader().msgHandler(472, new PurchaseGiftHandler());
        this.getAutoLoader().msgHandler(3030, new CanGiftHandler());
    }
    
    /**
     * Purchases a product as a gift for another user and puts it into their inventory.
     */
    public static boolean purchaseAsGift(CatalogProduct product, User user, String purchaseData, int giftRecipientId, String giftNote) {
        // First, verify whether the passed purchase data is acceptable for the product. By creating a new item instance and calling processPurchaseDataToState() on it.
        // This way, the instance is discarded afterwards. Thereby, state preserved by processPurchaseDataToState will be stored/applied on those other item instances, not this one.
        try {
            // A throw inside processPurchaseDataToState is mapped to ERROR_DATA so both failure
            // paths take the single reject branch below.
            purchaseData = product.itemDefinition.newInstance().processPurchaseDataToState(user, purchaseData);
        } catch (Exception ex) {
            purchaseData = Item.ERROR_DATA;
        }
        // A null result is not rejected here; it is written into the box data as the text "null".
        if (purchaseData != null && purchaseData.equals(Item.ERROR_DATA)) {
            // The state after calling processPurchaseDataToState was set to Item.ERROR_DATA, purchase data is not acceptable.
            // Return false, so we disregard this product. Do not continue. We do not wish to gift a product wrapped in a presentbox if it cannot be redeemed.
            Logger.getInstance().warning("ralritor", String.format("Gift-purchase of product #%d by user #%d failed, bad purchase data.", product.id, user.id));
            return false;
        }
        
        // Create a wrapper for giving to the giftee.
        List<ItemDefinition> giftItemDefs = ItemManager.getInstance().getDefinitionsByClass(PresentBoxItem.class);
        // Shuffling first picks a random presentbox look among all PresentBoxItem definitions.
        Collections.shuffle(giftItemDefs);
        if (giftItemDefs.isEmpty()) {
            Logger.getInstance().warning("gift", "No item definitions with class PresentBoxItem available! Gifts cannot be purchased.");
            return false;
        }
        Item giftItem = giftItemDefs.get(0).newInstance();
        // The note is stored in the state with a leading "!", so an empty note gives "!".
        giftItem.state = new StringBuilder("!").append(giftNote).toString();
        
        // Store purchase info in the gift item.
        giftItem.data = new StringBuilder().append(product.id).append("/").append(purchaseData).toString();
        // The box belongs to the recipient and is stored even when they are offline; only online
        // sessions get the live inventory update and notice.
        giftItem.ownerId = giftRecipientId;
        ItemManager.getInstance().storeItem(giftItem);
        
        // Place the gift package in the recipient's inventory.
        Session giftRecipientSession = SessionManager.getInstance().getSessionByUserId(giftRecipientId);
        if (giftRecipientSession != null) {
            // Immediate effect if the recipient is online.
            giftRecipientSession.getItemInventory().addItem(giftItem, false);
            giftRecipientSession.getItemInventory().refresh();
            giftRecipientSession.sendNotif("You have received a gift!");
        }
        return true;
    }
}
