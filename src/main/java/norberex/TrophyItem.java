package norberex;

import org.obrarix.items.Item;
import org.obrarix.users.User;
import org.obrarix.util.GameUtil;

public final class TrophyItem extends Item {

    /**
     * When purchasing trophies through the catalog,
     * the trophy is inscribed with a few facts such
     * as the date of purchase, the username of the
     * purchaser, and the predefined inscription.
     */
    @Override
    public String processPurchaseDataToState(User user, String purchaseData) {
        // State is username, date and inscription separated by tabs, such as
        // "name<TAB>date<TAB>text". A null username becomes "null".
        return new StringBuilder(String.valueOf(user.username))
        	.append('\t')
        	.append(GameUtil.getCurrentDate())
        	.append('\t')
        	.append(purchaseData)
        	.toString();
    }
	
}
