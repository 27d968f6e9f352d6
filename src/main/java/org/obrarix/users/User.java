/*
 * Holds one account's fields and right names. parse fills a User from the current row of a users
 * query and then loads its rights with a second query; saveCreditsAndPixels writes the two
 * balances back.
 */
package org.obrarix.users;

import java.util.HashSet;
import java.util.Set;

import org.obrarix.ObraRix;
import org.obrarix.storage.DatabaseResult;

/**
 * A user's account, loaded from the users table; rights come from user_rights.
 */
public final class User {
    public int id;
    public String username;
    public String motto;
    public String figure;
    public String gender;
    public int credits;
    public int pixels;
    public int dailyPetRespectPoints;
    /**
     * A set, so a right listed twice in user_rights is stored once.
     */
    public final Set<String> rights = new HashSet<>();

    static User parse(DatabaseResult result) {
        final User user = new User();
        user.id = result.getInt("id");
        user.username = result.getString("username");
        user.motto = result.getString("motto");
        user.figure = result.getString("figure");
        user.gender = result.getString("gender");
        user.credits = result.getInt("credits");
        user.pixels = result.getInt("pixels");
        user.dailyPetRespectPoints = result.getInt("daily_pet_respect_points");
        // This query takes its own pooled connection, which release() returns once all rights are
        // read.
        final DatabaseResult rights = ObraRix.getInstance().getDb().query(
            "SELECT right_name FROM user_rights WHERE user_id=?", user.id);
        while (rights.row())
            user.rights.add(rights.getString("right_name"));
        rights.release();
        return user;
    }

    /**
     * Synchronised on the user, so concurrent saves of the same User run one at a time.
     */
    public synchronized void saveCreditsAndPixels() {
        ObraRix.getInstance().getDb().execute("UPDATE users SET credits=?, pixels=? WHERE id=?", credits, pixels, id);
    }
}
