/*
 * Holds one rows record of the rooms table; only the live user count is ever written back.
 */
package org.obrarix.rooms;

import org.obrarix.ObraRix;
import org.obrarix.storage.DatabaseResult;

/**
 * A room's stored details. Rooms owned by a user are guest rooms; rooms with no owner are public.
 */
public final class Room {
    public int id;
    public int ownerId;
    public String modelName;
    public int usersNow;
    public boolean allowWalkthrough;
    public boolean allowPets;
    public int rating;

    static Room parse(DatabaseResult result) {
        final Room room = new Room();
        room.id = result.getInt("id");
        room.ownerId = result.getInt("owner_id");
        room.modelName = result.getString("model");
        room.usersNow = result.getInt("users_now");
        room.allowWalkthrough = result.getBoolean("allow_walkthrough");
        room.allowPets = result.getBoolean("allow_pets");
        room.rating = result.getInt("rating");
        return room;
    }

    /**
     * An owner id of 0 or below counts as a public room.
     */
    public boolean isGuestRoom() {
        return ownerId > 0;
    }

    public void saveUserCount() {
        // Writes only users_now; other fields changed in memory are not stored.
        ObraRix.getInstance().getDb().execute("UPDATE rooms SET users_now=? WHERE id=?", usersNow, id);
    }
}
