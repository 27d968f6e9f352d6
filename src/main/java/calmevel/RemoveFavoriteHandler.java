package calmevel;

import java.util.List;

import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;
import org.obrarix.sessions.messages.ClientMessage;
import org.obrarix.sessions.messages.ServerMessage;

/**
 * Removes a room from the user's favorites; replies 459 (room id, false).
 */
public class RemoveFavoriteHandler implements SessionMessageHandler {

    @SuppressWarnings("unchecked")
    @Override
    public void handle(final Session session, final ClientMessage request, final ServerMessage response) {
        final Integer roomId = request.readInt();
        final List<Integer> favorites = (List<Integer>)session.get("favoriteRooms");
        // The boxed id makes remove() drop the value, not the entry at that index.
        if (!favorites.remove(roomId)) {
            // An id not in the list ends the request with no reply and no database write.
            return;
        }
        // The database row goes only after the session list changed, so only ids that were there
        // are removed.
        calmevel_2.removeFavoriteRoomForUser(session.getUser().id, roomId);

        response.init(459);
        response.appendInt(roomId);
        response.appendBool(false);
        session.send(response);
    }

}
