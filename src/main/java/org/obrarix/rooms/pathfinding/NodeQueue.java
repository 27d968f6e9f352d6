package org.obrarix.rooms.pathfinding;

import java.util.ArrayList;

/**
 * The pathfinders' open list: pop returns the node with the lowest f, the earliest added on a tie.
 */
public final class NodeQueue {
    private final ArrayList<PathfinderNode> nodes = new ArrayList<>();

    public void push(PathfinderNode node) {
        int i = nodes.size();
        // Scans back from the end past larger f only, so a node with equal f goes after the
        // existing ones. With f values 2, 5, 5, pushing 5 goes to index 3 and pushing 3 to index
        // 1.
        while (i > 0 && nodes.get(i - 1).f > node.f)
            i--;
        nodes.add(i, node);
    }

    public PathfinderNode pop() {
        // Throws IndexOutOfBoundsException when the queue is empty; check size first.
        return nodes.remove(0);
    }

    public PathfinderNode get(int index) {
        return nodes.get(index);
    }

    public int size() {
        return nodes.size();
    }
}
