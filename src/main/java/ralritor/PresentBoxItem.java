package ralritor;

import org.obrarix.items.Item;

/**
 * A presentbox wrapping a gift. Its state is "!" and the gift note; its data is
 * "productId/purchaseData" of the wrapped product, redeemed by OpenPresentHandler.
 */
public class PresentBoxItem extends Item {
}
