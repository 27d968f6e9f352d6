package org.obrarix.rooms.pathfinding;

import java.util.ArrayList;
import java.util.List;

/**
 * A* pathfinder over a tile map that takes height changes into account.
 */
public final class JoehPathfinder {
    // Heuristic estimate and maximum pathfinding cycles
    private static final int HEURISTIC_ESTIMATE = 2;
    /**
     * Search gives up once more than 2500 nodes have been closed, returning an empty path.
     */
    private static final int MAX_CYCLE_LIMIT = 2500;

    // Map and bounds
    private final byte[][] map;
    private final boolean[][] userMap; // User map
    private float[][] heightMap;

    private final int maxX, maxY;

    private NodeQueue listOpen;
    /**
     * The open and closed lists are fields that findPath never resets, so an instance serves a
     * single search.
     */
    private List<PathfinderNode> listClosed;

    private boolean pathFound = false;

    private final float maxAscend;
    private final float maxDescend;

    public JoehPathfinder(byte[][] map, boolean[][] userMap, float[][] heightMap, float maxAscend, float maxDescend) {
        this.map = map;
        this.userMap = userMap;
        this.heightMap = heightMap;

        this.maxAscend = maxAscend;
        this.maxDescend = maxDescend;

        // Bounds come from userMap and are inclusive, so map and heightMap must be at least as
        // large.
        this.maxX = userMap.length - 1;
        this.maxY = userMap[0].length - 1;

        // Initialise the open and closed lists
        this.listOpen = new NodeQueue();
        this.listClosed = new ArrayList<>();
    }

    /**
     * Find a path.
     *
     * @param x Starting X position.
     * @param y Starting Y position.
     * @param goalX Destination X position.
     * @param goalY Destination Y position.
     *
     * @return List of nodes that comprise the complete path from start to finish.
     */
    public List<PathfinderNode> findPath(int x, int y, int goalX, int goalY) {
        // Only orthogonal moves, in the order north, east, south and west (y grows southward). No
        // diagonal steps are produced.
        final byte[][] Direction = {new byte[]{0, -1}, new byte[]{1, 0},
            new byte[]{0, 1}, new byte[]{-1, 0}};
        int openListCount = 0, closedListCount = 0;

        // Variables will be cycled during pathfinding.
        PathfinderNode parent = new PathfinderNode();

        // Start at the starting position.
        parent.x = x;
        parent.y = y;

        // The start node is its own parent.
        parent.parentX = x;
        parent.parentY = y;

        // Initial heuristic.
        parent.h = HEURISTIC_ESTIMATE;

        // Initial final cost.
        parent.f = HEURISTIC_ESTIMATE;

        parent.g = 0; // Step cost.

        // Add the start node to the open list.
        this.listOpen.push(parent);

        openListCount++;

        // Continue pathfinding until no more open nodes.
        while (openListCount > 0) {
            // Take the first node from the open list.
            openListCount--;

            parent = this.listOpen.pop();

            // Destination node check - if it has been found then add it to
            // the closed list and exit the cycle.
            if (parent.x == goalX && parent.y == goalY) {
                pathFound = true;
                this.listClosed.add(parent);
                closedListCount++;
                break;
            } else {
                // Check for the limitations.
                if (closedListCount > MAX_CYCLE_LIMIT) {
                    break;
                }

                // Continue looping.
                for (int i = 0; i < 4; i++) {
                    PathfinderNode newNode = new PathfinderNode();

                    // Simplify coordinates.
                    newNode.x = parent.x + Direction[i][0];
                    newNode.y = parent.y + Direction[i][1];

                    if (newNode.x < 0 || newNode.y < 0
                        || newNode.x > maxX || newNode.y > maxY) {
                        continue;
                    }

                    // Unwalkable?
                    if (map[newNode.x][newNode.y] != 0) {
                        continue;
                    }

                    // User on next step?
                    if (userMap[newNode.x][newNode.y]) {
                        continue;
                    }

                    // Step cost of the new node.
                    int newG = parent.g + map[newNode.x][newNode.y] + 1;

                    if (newG == parent.g) {
                        continue;
                    }

                    // Check height difference
                    float hParent = heightMap[parent.x][parent.y];
                    float hNew = heightMap[newNode.x][newNode.y];

                    // Rejects steps that are too steep. For example, with maxAscend 1.5, moving
                    // from height 1 to height 3 is refused.
                    if (hParent - maxDescend > hNew || hParent + maxAscend < hNew) {
                        continue;
                    }

                    int listIndex = -1;

                    // Check if the new node is in the open list.
                    for (int j = 0; j < openListCount; j++) {
                        PathfinderNode curNode = this.listOpen.get(j);

                        if (curNode.x == newNode.x && curNode.y == newNode.y) {
                            listIndex = j;
                            break;
                        }
                    }

                    // If so, is it cheaper to get to from here?
                    if (listIndex != -1 && this.listOpen.get(listIndex).g <= newG) {
                        continue;
                    }

                    // Check if the new node is in the closed list.
                    listIndex = -1;

                    for (int j = 0; j < closedListCount; j++) {
                        PathfinderNode curNode = this.listClosed.get(j);

                        if (curNode.x == newNode.x && curNode.y == newNode.y) {
                            listIndex = j;
                            break;
                        }
                    }

                    if (listIndex != -1 && this.listClosed.get(listIndex).g <= newG) {
                        continue;
                    }

                    // Set the new node's parent and step cost.
                    newNode.parentX = parent.x;
                    newNode.parentY = parent.y;

                    // New node's step cost.
                    newNode.g = newG;

                    // Find the final cost of the new node.
                    int xD1 = parent.x - goalX, xD2 = x - goalX;
                    int yD1 = parent.y - goalY, yD2 = y - goalY;

                    // Heuristic Estimates
                    newNode.h = HEURISTIC_ESTIMATE * Math.max(Math.abs(newNode.x - goalX), Math.abs(newNode.y - goalY));
                    newNode.h += Math.abs(xD1 * yD2 - xD2 * yD1) * 0.001;

                    // The totalCost.
                    newNode.f = newNode.g + newNode.h;

                    // Add the node to open list.
                    this.listOpen.push(newNode);

                    // Increment the node count in the open list.
                    openListCount++;
                }

                // Write to closed list.
                this.listClosed.add(parent);

                // Increment the node count in the closed list.
                closedListCount++;
            }
        }

        // The goal is the last closed node. Walking backwards keeps only each kept node's parent
        // and removes everything else, leaving the path ordered from the start tile to the goal.
        if (pathFound) {
            // Descending filter to remove unnecessary squares.
            // Follow back to previous square until start position.
            PathfinderNode topNode = this.listClosed.get(this.listClosed.size() - 1);

            for (int j = closedListCount - 1; j >= 0; j--) {
                PathfinderNode pNode = this.listClosed.get(j);

                // Record top node on last cycle.
                if ((topNode.parentX == pNode.x && topNode.parentY == pNode.y)
                    || j == closedListCount - 1) {
                    topNode = pNode;
                } else {
                    this.listClosed.remove(j);
                }
            }

            // The start tile is included. If start equals goal, the list holds that single node.
            return this.listClosed;
        }

        // Returned when the goal is unreachable or the cycle limit was hit.
        return new ArrayList<>(0);
    }
}
