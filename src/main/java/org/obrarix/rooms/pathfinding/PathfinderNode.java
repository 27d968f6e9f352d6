/*
 * Mutable tile position, parent tile and integer A* costs that the pathfinders fill in.
 */
package org.obrarix.rooms.pathfinding;

/**
 * Pathfinder related data for tiles.
 */
public final class PathfinderNode {
    public int x, y;
    public int parentX, parentY;
    public int h, f, g;

    public PathfinderNode() { }

    public PathfinderNode(int X, int Y) {
        this.x = X;
        this.y = Y;
    }
}
