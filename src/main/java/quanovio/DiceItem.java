/*
 * When touched, request -1 sets state "0". Any other request shows temporary state "-1" until a
 * timeout of 4, then sets the state to GameUtil.getRandomInt(1, 6) as text.
 */
package quanovio;

import org.obrarix.items.Item;
import org.obrarix.sessions.Session;
import org.obrarix.util.GameUtil;

public class DiceItem extends Item {

    @Override
    public void onTrigger(final Session session, final int request) {
        // A pending timeout blocks new triggers, so a roll cannot restart midway.
        if (session.getRoomUser().touches(getTile()) && !hasTimeout()) {
            if (request == -1) {
                setState("0");
            }
            else {
                setTempState("-1");
                setTimeout(4);
            }
        }
    }

    @Override
    protected void onTimeout() {
        final int randomValue = GameUtil.getRandomInt(1, 6);
        setState(Integer.toString(randomValue));
    }

}
