/*
 * Runs trades between two users in one room: a confirmed swap, a stop, and a trade ended by
 * leaving the room. The open helper brings both users in and makes the first offer, and the checks
 * read owner_id from the items table.
 */
package welrevan;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.obrarix.TestClient;
import org.obrarix.TestMessage;
import org.obrarix.TestServer;

class TradeTest {

    @BeforeAll
    static void start() throws Exception {
        TestServer.start();
    }

    /**
     * Reads the item's owner_id from the first row and releases the result.
     */
    private static int owner(int itemId) {
        var r = TestServer.db().query("SELECT owner_id FROM items WHERE id=?", itemId);
        r.row();
        int owner = r.getInt("owner_id");
        r.release();
        return owner;
    }

    // a and b enter a's room; a opens a trade with b and offers its item
    private static void open(TestClient ca, TestClient cb, int room, int item) throws Exception {
        ca.enterRoom(room);
        cb.enterRoom(room);
        // Message 28 arrives when b enters. Five fields are skipped, and the sixth is sent back
        // with 71 to open the trade.
        TestMessage m = ca.receive(28);
        m.readInt(); m.readInt(); m.readStr(); m.readStr(); m.readStr();
        ca.send(71, m.readInt());
        // b sees the trade open on 104 and a's offer on 108.
        cb.receive(104);
        ca.send(72, item);
        cb.receive(108);
    }

    @Test
    void confirmedTradeSwapsItems() throws Exception {
        int a = TestServer.createUser("trade_a"), b = TestServer.createUser("trade_b");
        int ia = TestServer.createItem(3, a, 0, 0, 0), ib = TestServer.createItem(5, b, 0, 0, 0);
        try (TestClient ca = TestServer.login("trade_a"); TestClient cb = TestServer.login("trade_b")) {
            open(ca, cb, TestServer.createRoom(a, "model_a"), ia);
            cb.send(72, ib);
            // a's own offer also left a 108 queued, so a reads two: that one and b's.
            ca.receive(108); ca.receive(108);
            // Both accept with 69, then both confirm with 402, and each side gets 112.
            ca.send(69);
            cb.send(69);
            ca.receive(111);
            ca.send(402);
            cb.send(402);
            ca.receive(112);
            cb.receive(112);
        }
        assertEquals(b, owner(ia));
        assertEquals(a, owner(ib));
        try (TestClient cb = TestServer.login("trade_b")) {
            cb.send(404);
            // After b logs in again, its inventory reply counts one item, ia.
            TestMessage m = cb.receive(140);
            assertEquals(1, m.readInt());
            assertEquals(ia, m.readInt());
        }
    }

    @Test
    void stopEndsTradeWithNothingMoved() throws Exception {
        int a = TestServer.createUser("trade_c"), b = TestServer.createUser("trade_d");
        int ia = TestServer.createItem(3, a, 0, 0, 0);
        try (TestClient ca = TestServer.login("trade_c"); TestClient cb = TestServer.login("trade_d")) {
            open(ca, cb, TestServer.createRoom(a, "model_a"), ia);
            ca.send(69);
            // b stopping with 70 tells a on 110 with b's id, even though a had accepted.
            cb.send(70);
            assertEquals(b, ca.receive(110).readInt());
            cb.send(69);
            cb.send(402);
            // Accepting and confirming after the stop complete nothing: no 112 arrives within 500
            // ms.
            assertNull(ca.poll(112, 500));
        }
        assertEquals(a, owner(ia));
    }

    @Test
    void leavingTheRoomEndsTrade() throws Exception {
        int a = TestServer.createUser("trade_e"), b = TestServer.createUser("trade_f");
        int ia = TestServer.createItem(3, a, 0, 0, 0);
        try (TestClient ca = TestServer.login("trade_e"); TestClient cb = TestServer.login("trade_f")) {
            open(ca, cb, TestServer.createRoom(a, "model_a"), ia);
            // b leaving with 53 ends the trade the same way, as 110 with b's id.
            cb.send(53);
            assertEquals(b, ca.receive(110).readInt());
        }
    }
}
