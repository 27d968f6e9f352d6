package mod_switchstate;

import org.obrarix.items.Item;
import org.obrarix.sessions.Session;
import org.obrarix.util.GameUtil;

/**
 * An item that moves to its next state when used. The definition's data holds the number of
 * states.
 */
public class SwitchStateItem extends Item {
    
    @Override
    public void onTrigger(Session session, int instruction) {
        // With 3 states, the state runs 0, 1, 2, 0. The data must be at least 1, since % by 0
        // throws ArithmeticException.
        final int states = GameUtil.parseInt(definition.data);
        // After the last state comes "0" again.
        setState(Integer.toString((GameUtil.parseInt(state) + 1) % states));
    }
}
