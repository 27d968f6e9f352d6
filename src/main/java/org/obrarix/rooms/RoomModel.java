package org.obrarix.rooms;

import org.obrarix.rooms.instances.RoomMap;
import org.obrarix.storage.DatabaseResult;

/**
 * A room's floor plan: a heightmap with one character a tile ('0'-'9' a floor height, 'x' no
 * floor), rows separated by line breaks, and the door.
 */
public final class RoomModel {
    public String name;
    public int doorX;
    public int doorY;
    public float doorZ;
    public byte doorRotation;
    private String heightmap;
    private char[][] map;

    static RoomModel parse(DatabaseResult result) {
        final RoomModel model = new RoomModel();
        model.name = result.getString("name");
        model.doorX = result.getInt("door_x");
        model.doorY = result.getInt("door_y");
        model.doorZ = result.getFloat("door_z");
        model.doorRotation = result.getByte("door_rotation");
        // Removing \r and trimming makes CRLF text and trailing line breaks parse the same as
        // plain \n.
        model.heightmap = result.getString("heightmap").replace("\r", "").trim();
        final String[] rows = model.heightmap.split("\n");
        // Width comes from the first row. For example, "000\n00" gives a 3 by 2 map.
        model.map = new char[rows[0].length()][rows.length];
        for (int y = 0; y < rows.length; y++)
            for (int x = 0; x < rows[0].length(); x++)
                model.map[x][y] = (x < rows[y].length() ? rows[y].charAt(x) : 'x');
        return model;
    }

    public int getMaxX() {
        return map.length;
    }

    public int getMaxY() {
        return map[0].length;
    }

    /**
     * The tiles, indexed [x][y].
     */
    public char[][] getMap() {
        return map;
    }

    /**
     * The heightmap as the client reads it, each row ending in char 13.
     */
    public String getHeightmap() {
        // For example, "00\n0x" is sent as "00\r0x\r".
        return heightmap.replace("\n", "\r") + "\r";
    }

    public RoomMap createMap() {
        return new RoomMap(this);
    }
}
