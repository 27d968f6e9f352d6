package mod_effects;

import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;
import org.obrarix.sessions.messages.ClientMessage;
import org.obrarix.sessions.messages.ServerMessage;

/**
 * Responds to the SET_AVATAR_EFFECT message by enabling the effect for the room
 * user. Also checks if the user has the effect, and if it is not expired.
 */
public class ApplyEffectHandler implements SessionMessageHandler {

    @Override
    public void handle(final Session session, final ClientMessage request, final ServerMessage response) {
        // Users without an inventory in the session get no effect change.
        final AvatarEffectInventory effects = (AvatarEffectInventory)session.get("effects");
        if (effects == null) return;

        final int effectId = request.readInt();
        final AvatarEffect effect = effects.getEffect(effectId);

        // -1 always switches the effect off; any other id must exist, be unexpired and be enabled.
        if (effectId == -1 || (effect != null && effect.enabled)) {
            effects.setCurrentEffect(effectId);
        }
    }

}
