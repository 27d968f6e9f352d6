package org.obrarix.rooms.instances;

import org.obrarix.sessions.messages.ServerMessage;

/**
 * Represents a human avatar which can be controlled by a player.
 */
public abstract class RoomHuman extends RoomAvatar
{
    /**
     * The avatar's current dance ID
     */
    public int danceId;

    /**
     * Stops carrying any item currently being carried
     */
    @Override
    public void stopCarryItem()
    {
        // Calls the carryItem below, so the same broadcast runs when the item is dropped.
        this.carryItem(0);
    }

    /**
     * Instructs the users to carry a particular item
     * @param itemId
     */
    @Override
    public void carryItem(int itemId)
    {
        // Same steps as the base class, except that the room is reached through getRoom().
        this.carryItemId = itemId;

        if (itemId > 0)
        {
            // Read by pulse in RoomAvatar, so the item is dropped after the same 240 pulses as in
            // the base class.
            this.carryItemTimer = 240;
        }
        else
        {
            this.carryItemTimer = 0;
        }

        ServerMessage reply = new ServerMessage(482);
        reply.appendInt(this.id);
        reply.appendInt(this.carryItemId);
        this.getRoom().broadcast(reply);
    }
}
