package mod_effects;

import org.obrarix.events.EventListener;
import org.obrarix.sessions.Session;

/**
 * Responds to the ON_ROOM_ENTER hook and applies the current active
 * effect to the room user.
 */
public class RoomEnterHook implements EventListener {

    @Override
    public boolean handle(final Object subject, final Object args) {
        final Session session = (Session)subject;

        final AvatarEffectInventory effects = (AvatarEffectInventory)session.get("effects");
        if (effects != null) {
            // With no active effect nothing is broadcast on entry.
            if (effects.getCurrentEffect() != -1)
                effects.setEffectToRoomUser();
        }
        return true;
    }

}
