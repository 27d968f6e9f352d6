package mod_effects;

import java.sql.Timestamp;

import org.obrarix.ObraRix;

/**
 * One owned effect of a user, a row of the user_effects table. An effect
 * runs for totalDuration seconds from the moment it was enabled.
 */
public final class AvatarEffect {

    public int userId;
    public int effectId;
    public int totalDuration;
    public boolean enabled;
    public long enabledAt;

    /**
     * Returns true if the effect is enabled and has run its total duration.
     *
     * @return true if the effect has expired
     */
    public boolean hasExpired() {
        // A disabled effect never expires. The duration is in seconds, so 60 expires 60000 ms
        // after enabledAt. The 1000L keeps the product a long, so large durations cannot overflow
        // an int.
        return enabled && System.currentTimeMillis() - enabledAt >= totalDuration * 1000L;
    }

    /**
     * Stores the effect in the database.
     */
    public void insert() {
        ObraRix.getInstance().getDb().execute(
            "INSERT INTO user_effects (user_id, effect_id, total_duration, enabled, enabled_at) VALUES (?, ?, ?, ?, ?)",
            userId, effectId, totalDuration, enabled, (enabled ? new Timestamp(enabledAt) : null));
    }

    /**
     * Deletes the effect from the database. A user may own the same effect
     * more than once, so one matching row is deleted.
     */
    public void delete() {
        // Matching enabled as well removes a copy in the same state as this one, not just any copy
        // the user owns.
        ObraRix.getInstance().getDb().execute(
            "DELETE FROM user_effects WHERE user_id=? AND effect_id=? AND enabled=? LIMIT 1",
            userId, effectId, enabled);
    }

}
