package welrifen;

import org.obrarix.items.Item;
import org.obrarix.users.User;

/**
 * A sticky note: its state is the colour and its data the note text.
 */
public final class PostItItem extends Item {

    /**
     * Whatever purchase data is sent, a new note starts in the default colour.
     */
    @Override
    public String processPurchaseDataToState(User user, String data) {
        return welrifen_2.getDefaultColor();
    }

}
