package mod_effects;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.obrarix.ObraRix;
import org.obrarix.rooms.instances.RoomUser;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.messages.ServerMessage;
import org.obrarix.storage.DatabaseResult;

/**
 * Per-session list of owned effects plus the active one, where -1 means none is active.
 */
public final class AvatarEffectInventory {

    private final Session session;
    private int currentEffect;
    private final List<AvatarEffect> effects;

    public AvatarEffectInventory(final Session session) {
        this.session = session;
        // No effect is active until the client selects one.
        this.currentEffect = -1;
        // The expiration checker thread and the session's handlers share this list.
        this.effects = new CopyOnWriteArrayList<>();
    }

    /**
     * Clears all effects from the avatar effect inventory instance.
     */
    public void clear() {
        effects.clear();
    }

    /**
     * Clears and reloads all effects for the connected user from the
     * database.
     */
    public void reload() {
        // Reloading drops the in-memory list first so rows are never held twice.
        clear();

        // load effects from database
        DatabaseResult result = ObraRix.getInstance().getDb().query(
            "SELECT * FROM user_effects WHERE user_id=" + session.getUser().id);

        while (result.row()) {
            final AvatarEffect effect = new AvatarEffect();

            effect.userId = result.getInt("user_id");
            effect.effectId = result.getInt("effect_id");
            effect.totalDuration = result.getInt("total_duration");
            effect.enabled = result.getBoolean("enabled");
            // enabledAt is read only for enabled rows; disabled rows leave it unset.
            if (effect.enabled)
                effect.enabledAt = result.getTime("enabled_at");

            // Expired rows are deleted from storage during the load instead of being kept.
            if (effect.hasExpired()) {
                effect.delete();
            }
            else
                effects.add(effect);
        }
        result.release();
    }

    /**
     * Adds a new effect to the avatar effect inventory instance.
     *
     * @param effectId the effect id of the effect
     * @param totalDuration the total duration in seconds of the effect
     */
    public void addEffect(final int effectId, final int totalDuration) {
        AvatarEffect effect = new AvatarEffect();

        effect.userId = session.getUser().id;
        effect.effectId = effectId;
        effect.totalDuration = totalDuration;
        // The row is stored before the client is told, so the new effect survives a reload.
        effect.insert();

        effects.add(effect);

        // The client is told the effect id and its duration in seconds.
        final ServerMessage msg = new ServerMessage(461);
        msg.appendInt(effect.effectId);
        msg.appendInt(effect.totalDuration);
        session.send(msg);
    }

    /**
     * Returns the id of the currently active effect, or -1 if no effect
     * is active.
     *
     * @return the id of the currently active effect, or -1 if no effect
     * is active
     */
    public int getCurrentEffect() {
        return currentEffect;
    }

    /**
     * Manually sets the current effect.
     *
     * @param effectId the effect id of the effect to enable, or -1 to
     * disable effects
     */
    public void setCurrentEffect(final int effectId) {
        currentEffect = effectId;
        // The change is pushed to the room right away rather than on the next room entry.
        setEffectToRoomUser();
    }

    /**
     * Assigns the current effect to the room user that is currently
     * managed by this effect inventory instance.
     */
    public void setEffectToRoomUser() {
        final RoomUser user = session.getRoomUser();
        // Outside a room nothing is broadcast; RoomEnterHook reapplies the effect later.
        if (user != null) {
            if (currentEffect == -1) {
                user.unset("effect");
            }
            else
                user.set("effect", currentEffect);

            final ServerMessage msg = new ServerMessage(485);
            msg.appendInt(user.id);
            msg.appendInt(currentEffect);
            // All users in the room see the change, not only this session.
            session.getRoomInstance().broadcast(msg);
        }
    }

    /**
     * Loops through all the effects and checks if one effect or more
     * have expired. If an effect expired, then it will be deleted and
     * removed from the user inventory.
     */
    public void checkAndStopExpiredEffects() {
        // Skips the loop when the user owns no effects.
        if (effects.isEmpty()) return;

        for (final AvatarEffect effect : effects) {
            if (effect.hasExpired()) {
                effect.delete();
                // The loop walks a snapshot, so it continues safely while the list shrinks.
                effects.remove(effect);

                final ServerMessage msg = new ServerMessage(463);
                msg.appendInt(effect.effectId);
                session.send(msg);

                // An active effect that expires is switched off and the room is told.
                if (effect.effectId == currentEffect)
                    setCurrentEffect(-1);
            }
        }
    }

    /**
     * Returns the effect with the given effect id. If the effect id
     * could not be found, then null will be returned.
     *
     * @param effectId the effect id of the effect to find
     *
     * @return the effect with the given effect id, or null if the
     * effect could not be found
     */
    public AvatarEffect getEffect(final int effectId) {
        for (final AvatarEffect effect : effects) {
            // An expired effect that is still listed counts as absent here.
            if (effect.effectId == effectId && !effect.hasExpired())
                return effect;
        }
        return null;
    }

    /**
     * Returns a list of effects in the avatar inventory.
     *
     * @return a list of effects in the avatar inventory
     */
    public List<AvatarEffect> getEffects() {
        // This is the live list, so callers share its state.
        return effects;
    }

}
