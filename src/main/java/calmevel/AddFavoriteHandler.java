/*
 * Handles a request to add a room to the user's favorites. It works on the "favoriteRooms" list
 * that the login hook leaves on the session. A room already in the list is ignored, and a full
 * list gets a notice. Otherwise the room is added to both the session list and the stored
 * favorites, and the change is confirmed to the client.
 */
package calmevel;

import java.util.List;

import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;
import org.obrarix.sessions.messages.ClientMessage;
import org.obrarix.sessions.messages.ServerMessage;

/**
 * Adds a room to the user's favorites, up to calmevel_2.MAX_FAVS_PER_USER; replies 459 (room id, true).
 */
public class AddFavoriteHandler implements SessionMessageHandler {

    @SuppressWarnings("unchecked")
    @Override
    public void handle(final Session session, final ClientMessage request, final ServerMessage response) {
        final int roomId = request.readInt();
        final List<Integer> favorites = (List<Integer>)session.get("favoriteRooms");
        // A duplicate gets no reply at all, not even the 459 confirmation.
        if (favorites.contains(roomId)) {
            return;
        }
        // The check is >=, so with a limit of 30 and 30 favorites already held, the 31st is
        // refused.
        if (favorites.size() >= calmevel_2.MAX_FAVS_PER_USER) {
            session.sendNotif("You can not have more than " + calmevel_2.MAX_FAVS_PER_USER + " favorite rooms.");
            return;
        }

        // The session list changes too, so GetFavoriteRoomsHandler shows the room without
        // reloading.
        favorites.add(roomId);
        calmevel_2.addFavoriteRoomForUser(session.getUser().id, roomId);

        response.init(459);
        response.appendInt(roomId);
        response.appendBool(true);
        session.send(response);
    }

}
