/*
 * Starts the clock on one owned effect from the session's "effects" inventory. Nothing is sent if
 * there is no inventory, the id is unknown, or the effect is already running. Otherwise the
 * in-memory effect is marked and timed, one database row is updated, and the client gets reply
 * 462.
 */
package mod_effects;

import java.sql.Timestamp;

import org.obrarix.ObraRix;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;
import org.obrarix.sessions.messages.ClientMessage;
import org.obrarix.sessions.messages.ServerMessage;

/**
 * Responds to the ENABLE_AVATAR_EFFECT message by starting the time of an
 * owned effect that is not enabled yet. Only enabled effects can be worn.
 */
public class EnableEffectHandler implements SessionMessageHandler {

    @Override
    public void handle(final Session session, final ClientMessage request, final ServerMessage response) {
        final AvatarEffectInventory effects = (AvatarEffectInventory)session.get("effects");
        if (effects == null) return;

        final AvatarEffect effect = effects.getEffect(request.readInt());
        // Returning on an enabled effect keeps a repeat request from restarting its clock.
        if (effect == null || effect.enabled) return;

        effect.enabled = true;
        // enabledAt is what hasExpired and the inventory's seconds-left figure count from.
        effect.enabledAt = System.currentTimeMillis();
        // A user may own the same effect several times. The enabled=0 filter with LIMIT 1 switches
        // just one disabled copy, matching the single object changed in memory.
        ObraRix.getInstance().getDb().execute(
            "UPDATE user_effects SET enabled=1, enabled_at=? WHERE user_id=? AND effect_id=? AND enabled=0 LIMIT 1",
            new Timestamp(effect.enabledAt), effect.userId, effect.effectId);

        response.init(462);
        response.appendInt(effect.effectId);
        // This is the full duration, which equals the time left at this moment.
        response.appendInt(effect.totalDuration);
        session.send(response);
    }

}
