/*
 * Replies with the favorites held on the session list, and reads nothing from the database.
 */
package calmevel;

import java.util.List;

import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;
import org.obrarix.sessions.messages.ClientMessage;
import org.obrarix.sessions.messages.ServerMessage;

/**
 * Sends the favorite rooms as reply 458: the limit, the count, then each room id.
 */
public class GetFavoriteRoomsHandler implements SessionMessageHandler {

    @SuppressWarnings("unchecked")
    @Override
    public void handle(final Session session, final ClientMessage request, final ServerMessage response) {
        // This is the same list object that the add and remove handlers change in place.
        final List<Integer> favorites = (List<Integer>)session.get("favoriteRooms");

        response.init(458);
        response.appendInt(calmevel_2.MAX_FAVS_PER_USER);
        // The count comes before the ids so the client knows how many ints to read. For favorites
        // [12, 7] the reply is limit, 2, 12, 7, in list order.
        response.appendInt(favorites.size());
        for (final int roomId : favorites) {
            response.appendInt(roomId);
        }
        session.send(response);
    }

}
