/*
 * Keeps per-tile walkability flags, floor heights, avatar occupancy and redirect targets for one
 * room, sized from its model. reset rebuilds flags and heights from the model's character grid.
 * applyFloorItem then raises heights over each tile an item covers, so reset has to run before
 * items are applied. Callers query tiles through tileExists and tileIsPassable.
 */
package org.obrarix.rooms.instances;

import java.util.ArrayList;
import java.util.List;

import org.obrarix.core.Logger;
import org.obrarix.items.Item;
import org.obrarix.rooms.RoomModel;

public final class RoomMap {
    public static final byte OPEN = 0x1;
    public static final byte CLOSED = 0x2;
    public static final byte INTERACTIVE = 0x4;

    private RoomModel model;

    /**
     * Each cell holds one of OPEN, CLOSED or INTERACTIVE, or a combination of them; all four grids
     * are indexed [x][y].
     */
    public byte[][] state;
    public float[][] height;
    public boolean[][] avatars;
    public RoomTile[][] redirect;

    public RoomMap(RoomModel model) {
        this.model = model;

        this.state = new byte[model.getMaxX()][model.getMaxY()];
        this.height = new float[model.getMaxX()][model.getMaxY()];
        this.avatars = new boolean[model.getMaxX()][model.getMaxY()];
        // Valid indices run from 0 to getMaxX()-1 and getMaxY()-1, and tileExists checks this
        // before any array access.
        this.redirect = new RoomTile[model.getMaxX()][model.getMaxY()];
    }

    public boolean tileExists(RoomTile tile) {
        return tileExists(tile.x, tile.y);
    }

    public boolean tileExists(int x, int y) {
        if (x < 0 || x >= model.getMaxX() || y < 0 || y >= model.getMaxY())
            return false;

        return true;
    }

    public boolean tileIsPassable(int x, int y) {
        return tileIsPassable(x, y, false);
    }

    public boolean tileIsPassable(RoomTile tile, boolean lastStep) {
        return tileIsPassable(tile.x, tile.y, lastStep);
    }

    public boolean tileIsPassable(int x, int y, boolean lastStep) {
        if (!tileExists(x, y))
            return false;

        if (avatars[x][y])
            return false;

        // These checks compare whole values rather than single bits. A tile equal to exactly
        // CLOSED is always blocked. A tile equal to CLOSED|INTERACTIVE is blocked only when it is
        // not the last step, so a walk may end on it.
        if (state[x][y] == CLOSED)
            return false;

        if (!lastStep) {
            if (state[x][y] == (CLOSED | INTERACTIVE))
                return false;
        }

        return true;
    }

    public List<RoomTile> getAffectedTiles(Item obj) {
        return getAffectedTiles(obj.definition.length, obj.definition.width, obj.x, obj.y, obj.rotation);
    }

    public List<RoomTile> getAffectedTiles(byte length, byte width, int x, int y, byte rotation) {
        List<RoomTile> tiles = new ArrayList<>();

        // Rotations 0 and 4 swap the sides. An item with length 2 and width 1 at (3,4) covers
        // (3,4) and (3,5) at rotation 0, but (3,4) and (4,4) at rotation 2.
        if (length != width) {
            if (rotation == 0 || rotation == 4) {
                byte swap = length;
                length = width;
                width = swap;
            }
        }

        for (int iX = x; iX < (x + length); iX++) {
            for (int iY = y; iY < (y + width); iY++) {
                if (tileExists(iX, iY))
                    tiles.add(new RoomTile(iX, iY));
            }
        }

        return tiles;
    }

    public boolean tilesTouch(int x, int y, int x2, int y2) {
        // Chebyshev distance of at most one, so the same tile and all eight neighbours count; for
        // example, (2,2) and (3,3) touch.
        if (Math.abs(x - x2) <= 1 && Math.abs(y - y2) <= 1)
            return true;

        return false;
    }

    public void reset() {
        char[][] modelMap = model.getMap();

        for (int y = 0; y < model.getMaxY(); y++) {
            for (int x = 0; x < model.getMaxX(); x++) {
                char tile = modelMap[x][y];
                this.redirect[x][y] = null;

                // A digit opens the tile at that height, so '3' gives 3.0; any other character
                // closes it at height 0. The avatars grid is left untouched.
                if (Character.isDigit(tile)) {
                    this.state[x][y] = OPEN;
                    this.height[x][y] = Integer.parseInt(Character.toString(tile));
                } else {
                    this.state[x][y] = CLOSED;
                    this.height[x][y] = 0;
                }
            }
        }
    }

    public void applyFloorItem(Item item) {
        for (RoomTile tile : getAffectedTiles(item)) {
            if (!tileExists(tile)) {
                Logger.getInstance().warning("RoomMap", String.format("Floor item #%d at tile [%d,%d] was residing on tiles outside the boundaries of the map. Floor item not applied to maps.", item.id, item.x, item.y));
                return;
            }

            // Heights only rise, so the tallest item on a tile sets that tile's height. The tile
            // callback runs only for an item at or above the height already stacked there.
            if (item.z >= height[tile.x][tile.y])
                height[tile.x][tile.y] = item.z;

            if (item.z >= height[tile.x][tile.y]) {
                item.onGenerateFloorMapTile(this, tile);
            }
        }
    }

    //<editor-fold defaultstate="collapsed" desc="Getters">

    public RoomModel getModel() {
        return model;
    }

    //</editor-fold>
}
