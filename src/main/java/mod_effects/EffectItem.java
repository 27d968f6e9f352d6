/*
 * On purchase, finds the buyer's session by owner id and grants one effect whose id is the item
 * definition's sprite id, lasting 3600 seconds.
 */
package mod_effects;

import java.util.List;

import org.obrarix.items.Item;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionManager;

public final class EffectItem extends Item {

    @Override
    public void onPurchase(final List<Item> shipping) {
        final Session session = SessionManager.getInstance().getSessionByUserId(ownerId);

        final AvatarEffectInventory inventory = (AvatarEffectInventory)session.get("effects");
        // The login hook stores this entry.
        if (inventory != null)
            inventory.addEffect(definition.spriteId, 3600);
    }

}
