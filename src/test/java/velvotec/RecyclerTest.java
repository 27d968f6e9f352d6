/*
 * Recycles two inventory items and checks the reward, then checks that resubmitting a used-up item
 * gets a different status.
 */
package velvotec;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.obrarix.TestClient;
import org.obrarix.TestMessage;
import org.obrarix.TestServer;

class RecyclerTest {

    @BeforeAll
    static void start() throws Exception {
        TestServer.start();
    }

    @Test
    void recyclingTakesItemsAndGivesReward() throws Exception {
        int uid = TestServer.createUser("recycler");
        int i1 = TestServer.createItem(1, uid, 0, 0, 0), i2 = TestServer.createItem(3, uid, 0, 0, 0);
        try (TestClient c = TestServer.login("recycler")) {
            c.send(412);
            assertTrue(c.receive(506).readInt() > 0);
            // 2 is the item count, followed by the two ids.
            c.send(414, 2, i1, i2);
            TestMessage m = c.receive(508);
            assertEquals(1, m.readInt());
            int reward = m.readInt();
            // Of the two inputs and the reward, exactly one id is still in the user's inventory.
            var r = TestServer.db().query("SELECT COUNT(*) AS n FROM items WHERE owner_id=? AND id IN (?, ?, ?) AND room_id=0", uid, i1, i2, reward);
            r.row();
            assertEquals(1, r.getInt("n"));
            r.release();
            c.send(414, 1, i1);
            // i1 was consumed, so a second request answers with status 2 instead of 1.
            assertEquals(2, c.receive(508).readInt());
        }
    }
}
