package jalnevia;

import org.obrarix.events.EventListener;
import org.obrarix.sessions.Session;

/**
 * Puts the user's PetInventory on the session as "pets" when the user logs in.
 */
public class LoginHook implements EventListener {

    @Override
    public boolean handle(final Object subject, final Object args) {
        final Session session = (Session)subject;
        // The user's pets that are in no room are loaded once, at login.
        session.set("pets", new PetInventory(session.getUser().id));
        return true;
    }

}
