package org.obrarix.rooms.pathfinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Stateless A* pathfinder over a tile map that takes height changes into account.
 */
public final class JoehPathfinderStaticImpl {
    // Heuristic estimate and maximum pathfinding cycles
    private static final int HEURISTIC_ESTIMATE = 2;
    private static final int MAX_CYCLE_LIMIT = 2500;

    /**
     * Orthogonal moves only: north, east, south, west, with y growing southward.
     */
    private static final byte[][] DIRECTION = {new byte[]{0, -1}, new byte[]{1, 0}, new byte[]{0, 1}, new byte[]{-1, 0}};

    /**
     * Find a path.
     *
     * @param x          Starting X position.
     * @param y          Starting Y position.
     * @param goalX      Destination X position.
     * @param goalY      Destination Y position.
     * @param map        Map containing tile states.
     * @param userMap    Map containing locations of avatars.
     * @param heightMap  Map containing floor height levels.
     * @param maxAscend  Maximum ascend value.
     * @param maxDescend Maximum descend value.
     * @return List of nodes that comprise the complete path from start to finish.
     */
    public static List<PathfinderNode> findPath(int x, int y, int goalX, int goalY, byte[][] map, boolean[][] userMap, float[][] heightMap, float maxAscend, float maxDescend) {
        int openListCount = 0;
        int closedListCount = 0;

        // Bounds come from userMap and are inclusive, so map and heightMap must be at least as
        // large.
        int maxX = userMap.length - 1;
        int maxY = userMap[0].length - 1;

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

        parent.g = 0; // Step cost

        // Create the open and closed lists.
        List<PathfinderNode> listClosed = new ArrayList<>();
        NodeQueue listOpen = new NodeQueue();

        // Add the step list with the first position.
        listOpen.push(parent);
        openListCount++;

        // Continue pathfinding until no more open nodes.
        boolean pathFound = false;

        while (openListCount > 0) {
            // Take the first node from the open list.
            openListCount--;

            parent = listOpen.pop();

            // Destination node check - if it has been found then
            // add it to the closed list and exit the cycle.
            if (parent.x == goalX && parent.y == goalY) {
                pathFound = true;
                listClosed.add(parent);
                closedListCount++;
                break;
            }

            // Check for the limitations.
            if (closedListCount > MAX_CYCLE_LIMIT)
                break;

            // Continue looping.
            for (int i = 0; i < 4; i++) {
                PathfinderNode newNode = new PathfinderNode();

                // Simplify coordinates.
                newNode.x = parent.x + DIRECTION[i][0];
                newNode.y = parent.y + DIRECTION[i][1];

                if (newNode.x < 0 || newNode.y < 0 || newNode.x > maxX || newNode.y > maxY)
                    continue;

                // User on next step?
                if (userMap[newNode.x][newNode.y])
                    continue;

                // Unwalkable?
                if ((map[newNode.x][newNode.y] & 1) != 1)
                    continue;

                // Check height difference
                float hParent = heightMap[parent.x][parent.y];
                float hNew = heightMap[newNode.x][newNode.y];

                // Rejects steps that are too steep. For example, with maxAscend 1.5, moving from
                // height 1 to height 3 is refused.
                if (hParent - maxDescend > hNew || hParent + maxAscend < hNew) {
                    continue;
                }

                // Step cost of the new node.
                int newG = parent.g + 1;
                int listIndex = -1;

                for (int j = 0; j < openListCount; j++) {
                    PathfinderNode curNode = listOpen.get(j);

                    // Check if the new node is in the open list
                    if (curNode.x == newNode.x && curNode.y == newNode.y) {
                        listIndex = j;
                        break;
                    }
                }

                // If so, is it cheaper to get to from here?
                if (listIndex != -1) // i.e. the new node is in the open list.
                {
                    // Skip the node if it is already queued at the same or lower cost.
                    if (listOpen.get(listIndex).g <= newG) {
                        continue;
                    }
                }

                // Check if the new node is in the closed list.
                listIndex = -1;

                for (int j = 0; j < closedListCount; j++) {
                    PathfinderNode curNode = listClosed.get(j);

                    if (curNode.x == newNode.x && curNode.y == newNode.y) {
                        listIndex = j;
                        break;
                    }
                }

                if (listIndex != -1) // i.e. the new node is in closed list
                {
                    if (listClosed.get(listIndex).g <= newG) continue;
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
                listOpen.push(newNode);

                // Increment the node count in the open list.
                openListCount++;
            }

            // Write to closed list.
            listClosed.add(parent);

            // Increment the node count in the closed list.
            closedListCount++;
        }

        // Walk back from the goal, keeping only each kept node's parent. The result runs from the
        // start tile to the goal, inclusive.
        if (pathFound) {
            // Descending filter to remove unnecessary squares

            // Follow back to previous square until start position
            PathfinderNode topNode = listClosed.get(listClosed.size() - 1);

            for (int j = closedListCount - 1; j >= 0; j--) {
                PathfinderNode pNode = listClosed.get(j);

                // Record top node on last cycle
                if ((topNode.parentX == pNode.x && topNode.parentY == pNode.y)
                        || j == closedListCount - 1) {
                    topNode = pNode;
                } else {
                    listClosed.remove(j);
                }
            }

            return listClosed;
        }

        // Returned when the goal is unreachable or the cycle limit was hit.
        return new ArrayList<>(0);
    }

}
