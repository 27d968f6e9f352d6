package mod_switchstate;

import org.obrarix.items.Item;
import org.obrarix.sessions.Session;
import org.obrarix.util.GameUtil;

/**
 * An item that moves to its next state when used. The definition's data holds the number of
 * states; without one the item has two, "0" and "1".
 */
public class SwitchStateItem extends Item {
    
    @Override
    public void onTrigger(Session session, int instruction) {
        int states = GameUtil.parseInt(definition.data);
        if (states < 2)
            states = 2;
        // After the last state comes "0" again.
        setState(Integer.toString((GameUtil.parseInt(state) + 1) % states));
    }
}
