package org.obrarix.rooms.instances;

/**
 * A tile position on a room's floor.
 */
public final class RoomTile {
    public int x;
    public int y;

    /**
     * No bounds check; the tile may lie outside any room's map.
     */
    public RoomTile(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
