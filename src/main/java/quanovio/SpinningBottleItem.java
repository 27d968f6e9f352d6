/*
 * When a touching user triggers it, it shows temporary state "-1" for a timeout of 3, after which
 * the state becomes GameUtil.getRandomInt(0, 7) as text.
 */
package quanovio;

import org.obrarix.items.Item;
import org.obrarix.sessions.Session;
import org.obrarix.util.GameUtil;

public final class SpinningBottleItem extends Item {

    @Override
    public void onTrigger(final Session session, final int request) {
        // Triggers are ignored while a timeout is pending.
        if (session.getRoomUser().touches(getTile()) && !hasTimeout()) {
            setTempState("-1");
            setTimeout(3);
        }
    }

    @Override
    protected void onTimeout() {
        final int randomValue = GameUtil.getRandomInt(0, 7);
        setState(Integer.toString(randomValue));
    }

}
