package org.obrarix.items;

import org.obrarix.rooms.instances.RoomUser;

/**
 * An item that one user at a time can use.
 */
public abstract class UsableItem extends Item {
    private RoomUser user;

    public final boolean inUse() {
        return user != null;
    }

    public final RoomUser getUser() {
        return user;
    }

    /**
     * This does not check inUse; it replaces any current user. Callers test inUse first to keep
     * one user at a time.
     */
    public final void setUser(RoomUser user) {
        this.user = user;
    }

    /**
     * Frees the item; inUse is false afterwards.
     */
    public final void clearUser() {
        this.user = null;
    }
}
