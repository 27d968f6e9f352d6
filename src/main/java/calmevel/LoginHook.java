package calmevel;

import org.obrarix.events.EventListener;
import org.obrarix.sessions.Session;

/**
 * Loads the user's favorite rooms once at login and keeps them on the session as "favoriteRooms".
 */
public class LoginHook implements EventListener {

    @Override
    public boolean handle(final Object subject, final Object args) {
        final Session session = (Session)subject;
        // This runs once per login; after that the add and remove handlers change this list and
        // the database together.
        session.set("favoriteRooms", calmevel_2.getFavoriteRoomsForUser(session.getUser().id));
        return true;
    }

}
