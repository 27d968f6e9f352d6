package org.obrarix.users;

import org.obrarix.ObraRix;
import org.obrarix.storage.DatabaseResult;

public final class UserManager {
    /**
     * Created when the class loads, so every caller shares this one instance.
     */
    private static final UserManager instance = new UserManager();

    public static UserManager getInstance() {
        return instance;
    }

    /**
     * Loads the user whose login ticket this is; null when no user has it.
     */
    public User getUserByTicket(String ticket) {
        // A null or empty ticket returns null without a query, so it never matches any stored
        // ticket.
        if (ticket == null || ticket.isEmpty())
            return null;
        return load("SELECT * FROM users WHERE sso_ticket=?", ticket);
    }

    public User getUser(int userId) {
        return load("SELECT * FROM users WHERE id=?", userId);
    }

    /**
     * The id of the user with this name, or 0 when there is none.
     */
    public int getUserId(String username) {
        final DatabaseResult result = ObraRix.getInstance().getDb().query("SELECT id FROM users WHERE username=?", username);
        // 0 doubles as "not found", so a user stored with id 0 cannot be told apart from a missing
        // one.
        final int id = (result.row() ? result.getInt("id") : 0);
        result.release();
        return id;
    }

    private User load(String sql, Object param) {
        final DatabaseResult result = ObraRix.getInstance().getDb().query(sql, param);
        User user = null;
        // Only the first matching row is parsed; any further rows are ignored.
        if (result.row())
            user = User.parse(result);
        result.release();
        return user;
    }
}
