/*
 * Buys gifts for offline, online and unknown recipients and opens a gift box in a room, checking
 * the replies and the rows in the items table. One server is started for the class, so each test
 * uses its own user names to keep the counts apart.
 */
package ralritor;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.obrarix.TestClient;
import org.obrarix.TestMessage;
import org.obrarix.TestServer;
import org.obrarix.storage.DatabaseResult;

class GiftTest {

    @BeforeAll
    static void start() throws Exception {
        TestServer.start();
    }

    /**
     * Runs a counting query whose column is named n, reads the first row and releases the result
     * before returning.
     */
    private static int count(String sql, Object... args) {
        final DatabaseResult r = TestServer.db().query(sql, args);
        r.row();
        final int n = r.getInt("n");
        r.release();
        return n;
    }

    /**
     * Counts the user's gift boxes: items of definition 300 or 301 whose data is '1/0'.
     */
    private static int boxesOf(int uid) {
        return count("SELECT COUNT(*) AS n FROM items WHERE owner_id=? AND definition_id IN (300, 301) AND data='1/0'", uid);
    }

    @Test
    void giftReachesOfflineUserAndBillsBuyer() throws Exception {
        final int rec = TestServer.createUser("gift_offline");
        TestServer.createUser("gift_buyer1");
        try (TestClient c = TestServer.login("gift_buyer1")) {
            // Message 3030 with 1 is answered on 622 with 1 and true before the gift is bought.
            c.send(3030, 1);
            TestMessage m = c.receive(622);
            assertEquals(1, m.readInt());
            assertTrue(m.readBool());
            c.send(472, 0, 1, "", "gift_offline", "hi");
            // The buyer's balance falls to 997.0, and a message 67 follows.
            assertEquals("997.0", c.receive(6).readStr());
            c.receive(67);
        }
        assertEquals(1, boxesOf(rec));
    }

    @Test
    void giftReachesOnlineUser() throws Exception {
        final int rec = TestServer.createUser("gift_online");
        TestServer.createUser("gift_buyer2");
        try (TestClient r = TestServer.login("gift_online"); TestClient b = TestServer.login("gift_buyer2")) {
            b.send(472, 0, 1, "", "gift_online", "");
            // An online recipient gets message 101 and then a notice on 139.
            r.receive(101);
            assertEquals("You have received a gift!", r.receive(139).readStr());
        }
        assertEquals(1, boxesOf(rec));
    }

    @Test
    void unknownRecipientRefused() throws Exception {
        TestServer.createUser("gift_buyer3");
        try (TestClient c = TestServer.login("gift_buyer3")) {
            c.send(472, 0, 1, "", "gift_nobody", "");
            // A name with no user behind it yields message 76 with 1 and that name.
            TestMessage m = c.receive(76);
            assertEquals(1, m.readInt());
            assertEquals("gift_nobody", m.readStr());
        }
    }

    @Test
    void openBoxInRoom() throws Exception {
        final int uid = TestServer.createUser("gift_opener");
        final int rid = TestServer.createRoom(uid, "model_a");
        final int box = TestServer.createItem(300, uid, rid, 6, 6);
        // Gives the box the same data that boxesOf matches.
        TestServer.db().execute("UPDATE items SET data='1/0' WHERE id=?", box);
        try (TestClient c = TestServer.login("gift_opener")) {
            c.enterRoom(rid);
            c.send(78, box);
            assertEquals(box, c.receive(219).readInt());
            TestMessage m = c.receive(129);
            assertEquals("s", m.readStr());
            assertEquals(1001, m.readInt());
            c.receive(101);
        }
        // Opening leaves a definition-1 item in the inventory (room 0) and deletes the box row.
        assertEquals(1, count("SELECT COUNT(*) AS n FROM items WHERE owner_id=? AND definition_id=1 AND room_id=0", uid));
        assertEquals(0, count("SELECT COUNT(*) AS n FROM items WHERE id=?", box));
    }
}
