package org.obrarix.rooms.pathfinding;

/**
 * Calculates rotations between tile positions.
 */
public final class RotationCalculator {
    /**
     * 0: Where the new location is North
     * 1: Where the new location is North-East
     * 2: Where the new location is East
     * 3: Where the new location is South-East
     * 4: Where the new location is South
     * 5: Where the new location is South-West
     * 6: Where the new location is West
     * 7: Where the new location is North-West
     *
     * @param x Origin x
     * @param y Origin y
     * @param tileX New x
     * @param tileY New y
     * @return Calculated direction.
     */
    public static final byte calculateDirection(int x, int y, int tileX, int tileY) {
        // Directions run clockwise from 0 (north) to 7 (north-west), with y growing southward. The
        // same position yields 0.
        byte result = 0;
        if (x > tileX && y > tileY) {
            result = 7;
        } else if (x < tileX && y < tileY) {
            result = 3;
        } else if (x > tileX && y < tileY) {
            result = 5;
        } else if (x < tileX && y > tileY) {
            result = 1;
        } else if (x > tileX) {
            result = 6;
        } else if (x < tileX) {
            result = 2;
        } else if (y < tileY) {
            result = 4;
        } else if (y > tileY) {
            result = 0;
        }

        return result;
    }

    /**
     * Calculates the rotation direction between 2 pairs of coordinates.
     *
     * @param x  First X
     * @param y  First Y
     * @param x2 Second X
     * @param y2 Second Y
     * @return Rotation direction between both pairs of coordinates.
     */
    public static final byte calcAvatarMoveDirection(int x, int y, int x2, int y2) {
        // Gives the same direction as calculateDirection for every input, including 0 when both
        // points are equal.
        if (x == x2) {
            // 0, 4
            if (y < y2)
                return 4;

            return 0;
        }

        if (x > x2) {
            // 6, 5, 7
            if (y == y2)
                return 6;

            if (y < y2)
                return 5;

            return 7;
        }

        if (x < x2) {
            // 2, 3, 1
            if (y == y2)
                return 2;

            if (y < y2)
                return 3;

            return 1;
        }

        // Unreachable; all cases are covered above.
        return 0;
    }
}
