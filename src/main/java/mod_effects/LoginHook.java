/*
 * At login, loads the session's effect inventory from the database and stores it under "effects"
 * for the module's handlers and expiry thread.
 */
package mod_effects;

import org.obrarix.events.EventListener;
import org.obrarix.sessions.Session;

public class LoginHook implements EventListener {

    @Override
    public boolean handle(final Object subject, final Object args) {
        final Session session = (Session)subject;

        // create avatar effects inventory instance for this session
        final AvatarEffectInventory effects = new AvatarEffectInventory(session);
        effects.reload();
        // It is stored only after reload, so readers find an inventory that is already loaded.
        session.set("effects", effects);

        return true;
    }

}
