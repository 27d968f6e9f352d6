package org.obrarix.rooms.bots;

/**
 * A bot of a room, from the bots table; it spawns as a RoomBot when its room loads.
 */
public final class Bot {
    public int id;
    /**
     * The room whose loading spawns this bot.
     */
    public int roomId;
    public String name;
    public String motto;
    public String figure;
    public int x;
    public int y;
}
