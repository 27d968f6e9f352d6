package mod_effects;

import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;
import org.obrarix.sessions.messages.ClientMessage;
import org.obrarix.sessions.messages.ServerMessage;

/**
 * Responds to the GET_AVATAR_EFFECTS message with the owned effects: for
 * each the effect id, the total duration, whether it is enabled and the
 * seconds it has left.
 */
public class GetAvatarEffectInventory implements SessionMessageHandler {

    @Override
    public void handle(final Session session, final ClientMessage request, final ServerMessage response) {
        final AvatarEffectInventory effects = (AvatarEffectInventory)session.get("effects");
        if (effects == null) return;

        response.init(460);
        // The count comes first, so the loop must write one entry for every effect counted.
        response.appendInt(effects.getEffects().size());
        for (final AvatarEffect effect : effects.getEffects()) {
            response.appendInt(effect.effectId);
            response.appendInt(effect.totalDuration);
            response.appendBool(effect.enabled);
            // A disabled effect still has its whole duration left.
            if (effect.enabled)
                response.appendInt((int)((effect.enabledAt + effect.totalDuration * 1000L - System.currentTimeMillis()) / 1000));
            else
                response.appendInt(effect.totalDuration);
        }
        session.send(response);
    }

}
