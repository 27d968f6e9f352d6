/*
 * Covers furniture on the shared server. It places floor and wall items from inventory, moves and
 * picks one up, and checks refusal on a closed tile or in a room without rights. It also uses an
 * item through a test implementation registered at runtime. Names carry nanoTime because the
 * database lasts for the whole run.
 */
package org.obrarix;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.obrarix.items.Item;
import org.obrarix.items.ItemManager;
import org.obrarix.sessions.Session;

class ItemTest {
    /**
     * Test implementation that stores the number sent with the use message as the item's state, so
     * the reply shows that value directly.
     */
    public static class StateItem extends Item {
        @Override
        public void onTrigger(Session actor, int state) {
            setState(Integer.toString(state));
        }
    }

    @BeforeAll
    static void start() throws Exception {
        TestServer.start();
    }

    @Test
    void placeMovePickup() throws Exception {
        final String name = "placer" + System.nanoTime();
        final int uid = TestServer.createUser(name);
        final int rid = TestServer.createRoom(uid, "model_a");
        final int chair = TestServer.createItem(1, uid, 0, 0, 0);
        final int poster = TestServer.createItem(4, uid, 0, 0, 0);
        try (TestClient c = TestServer.login(name)) {
            c.send(404);
            // Both new items start in inventory (room 0).
            assertEquals(2, c.receive(140).readInt());
            c.enterRoom(rid);
            // Floor placement sends the id, x, y and a third number in one string; reply 93 echoes
            // the id.
            c.send(90, chair + " 6 6 0");
            assertEquals(chair, c.receive(93).readInt());
            // A wall position string in place of coordinates places the poster, confirmed by 83
            // with the id as a string.
            c.send(90, poster + " :w=5,2 l=10,30 r");
            assertEquals(Integer.toString(poster), c.receive(83).readStr());
            c.send(73, chair, 7, 8, 2);
            final TestMessage moved = c.receive(95);
            assertEquals(chair, moved.readInt());
            // The second int is skipped; then x 7, y 8 and the third value 2 come back.
            moved.readInt();
            assertEquals(7, moved.readInt());
            assertEquals(8, moved.readInt());
            assertEquals(2, moved.readInt());
            c.send(67, chair);
            assertEquals(Integer.toString(chair), c.receive(94).readStr());
            c.receive(101);
            c.send(404);
            final TestMessage inventory = c.receive(140);
            // Only the chair returned to inventory while the poster stays on the wall, so the
            // count is 1.
            assertEquals(1, inventory.readInt());
            assertEquals(chair, inventory.readInt());
        }
    }

    @Test
    void placeRefusedOnClosedTileOrWithoutRights() throws Exception {
        final String name = "closed" + System.nanoTime();
        final int uid = TestServer.createUser(name);
        final int table = TestServer.createItem(3, uid, 0, 0, 0);
        try (TestClient c = TestServer.login(name)) {
            c.enterRoom(TestServer.createRoom(uid, "model_a"));
            c.send(90, table + " 1 1 0");
            // Tile 1,1 of model_a must refuse placement, so no 93 arrives within half a second.
            assertNull(c.poll(93, 500));
            // This room is owned by user 1, so this user has no rights there.
            c.enterRoom(TestServer.createRoom(1, "model_a"));
            c.send(90, table + " 6 6 0");
            assertNull(c.poll(93, 500));
            c.send(404);
            // Both refusals leave the table in inventory.
            assertEquals(1, c.receive(140).readInt());
        }
    }

    @Test
    void useItemTriggersIt() throws Exception {
        ItemManager.getInstance().registerItemImpl("core_test_state", StateItem.class);
        TestServer.db().execute("INSERT INTO item_definitions (id, name, sprite, sprite_id, behaviour, impl, length, width, height, data) "
            + "VALUES (99001, 'Test', 'test', 99001, 'S', 'core_test_state', 1, 1, 1.0, '')");
        // Definitions are reloaded after the insert so that 99001 and its impl name are known
        // before the item is used.
        ItemManager.getInstance().loadDefinitions();
        final String name = "user" + System.nanoTime();
        final int uid = TestServer.createUser(name);
        final int rid = TestServer.createRoom(uid, "model_a");
        final int item = TestServer.createItem(99001, uid, rid, 6, 6);
        try (TestClient c = TestServer.login(name)) {
            c.enterRoom(rid);
            // The value 3 reaches StateItem.onTrigger, which stores it; reply 88 carries the id
            // and then "3".
            c.send(392, item, 3);
            final TestMessage state = c.receive(88);
            assertEquals(Integer.toString(item), state.readStr());
            assertEquals("3", state.readStr());
        }
    }
}
