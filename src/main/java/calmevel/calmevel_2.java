package calmevel;

import java.util.ArrayList;
import java.util.List;

import org.obrarix.ObraRix;
import org.obrarix.modules.Module;
import org.obrarix.modules.ModuleInfo;
import org.obrarix.sessions.Session;
import org.obrarix.storage.DatabaseResult;

@ModuleInfo (
name = "calmevel",
description = "Enables users to keep a list of favorite guestrooms.",
author = "Alex Sample",
url = "http://modules.example/calmevel/",
version = "1.0.0",
dependencies = { }
)
public final class calmevel_2 extends Module {

    // Limit on how many favorite rooms one user may keep.
    public static final int MAX_FAVS_PER_USER = 30;

    public calmevel_2() {
        getAutoLoader().eventListener(Session.onLogin, new LoginHook());
        getAutoLoader().msgHandler(19, new AddFavoriteHandler());
        getAutoLoader().msgHandler(20, new RemoveFavoriteHandler());
        getAutoLoader().msgHandler(435, new GetFavoriteRoomsHandler());
    }

    /**
     * Returns a list of room ids of all the favorite rooms for the
     * given user.
     *
     * @param userId the user id to retrieve the favorite rooms of
     *
     * @return a list of room ids of all the favorite rooms for the
     * given user
     */
    public static List<Integer> getFavoriteRoomsForUser(final int userId) {
        // The small starting capacity only sizes the list; it grows past three as needed.
        final List<Integer> favorites = new ArrayList<>(3);

        final DatabaseResult result = ObraRix.getInstance().getDb().query(
            "SELECT room_id FROM user_favoriterooms WHERE user_id=" + userId);

        // Rows come back in whatever order the database returns them.
        while (result.row()) {
            favorites.add(result.getInt("room_id"));
        }
        // The result is released once every row has been read.
        result.release();

        return favorites;
    }

    /**
     * Adds a new favorite room for the given user.
     *
     * @param userId the user id of the user
     * @param roomId the room id to add as favorite
     */
    public static void addFavoriteRoomForUser(final int userId, final int roomId) {
        // Inserting a new row; any limit or duplicate check has to happen in the caller.
        ObraRix.getInstance().getDb().execute(
            "INSERT INTO user_favoriterooms(user_id,room_id) VALUES (" + userId + "," + roomId + ")");
    }

    /**
     * Deletes a favorite room for the given user.
     *
     * @param userId the user id of the user
     * @param roomId the room id to remove from the favorite rooms
     */
    public static void removeFavoriteRoomForUser(final int userId, final int roomId) {
        // Removes every row that matches the user and room pair.
        ObraRix.getInstance().getDb().execute(
            "DELETE FROM user_favoriterooms WHERE user_id=" + userId + " AND room_id=" + roomId);
    }

}
