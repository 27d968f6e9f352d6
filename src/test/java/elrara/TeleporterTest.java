/*
 * Tests a teleporter pair bought through the catalog with product 206 and placed in a fresh room
 * by direct database updates. One test resends message 392 on the first teleporter until the user
 * stands at (9,8), the front of the second teleporter. The other leaves the room twice while the
 * teleporter is in use, then checks that the pair still carries the user across.
 */
package elrara;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.obrarix.TestClient;
import org.obrarix.TestServer;
import org.obrarix.catalog.Catalog;
import org.obrarix.items.Item;
import org.obrarix.rooms.RoomManager;
import org.obrarix.rooms.instances.RoomUser;
import org.obrarix.users.UserManager;

class TeleporterTest {

    @Test
    void boughtPairTakesTheUserToThePartner() throws Exception {
        TestServer.start();
        int uid = TestServer.createUser("tele1");
        int rid = TestServer.createRoom(uid, "model_a");
        List<Item> pair = placedPair(uid, rid);
        TestClient c = TestServer.login("tele1");
        c.enterRoom(rid);
        RoomUser u = RoomManager.getInstance().getRoomInstance(rid).getUserByUserId(uid);
        // Tries at most 80 times, 150 ms apart, so about 12 seconds before the asserts decide.
        for (int i = 0; i < 80 && !u.at(9, 8); i++) {
            c.send(392, pair.get(0).id, 0); // walks to the front, then steps in
            Thread.sleep(150);
        }
        assertEquals(9, u.x);
        assertEquals(8, u.y);
        c.close();
    }

    @Test
    void leavingBeforeOrAfterSteppingInFreesTheTeleporter() throws Exception {
        TestServer.start();
        int uid = TestServer.createUser("tele2");
        int rid = TestServer.createRoom(uid, "model_a");
        List<Item> pair = placedPair(uid, rid);
        TestClient c = TestServer.login("tele2");
        // round 0 leaves right after the trigger, round 1 after stepping in
        for (int round = 0; round < 2; round++) {
            RoomUser u = walkToFront(c, rid, uid);
            c.send(392, pair.get(0).id, 0);
            // Only in round 1, this waits up to 40 × 50 ms = 2 seconds for the user to reach
            // (5,7), the first teleporter's own tile.
            for (int i = 0; round == 1 && i < 40 && !u.at(5, 7); i++)
                Thread.sleep(50);
            c.send(53);
            // Waits for reply 18 to message 53 before sleeping, so the next round enters a room
            // the user has already left.
            c.receive(18);
            Thread.sleep(2500); // the teleporter's timeouts run
        }
        RoomUser u = walkToFront(c, rid, uid);
        c.send(392, pair.get(0).id, 0);
        for (int i = 0; i < 80 && !u.at(9, 8); i++)
            Thread.sleep(50);
        // Passes only if the teleporter still works after both interrupted rounds.
        assertTrue(u.at(9, 8));
        c.close();
    }

    private static List<Item> placedPair(int uid, int rid) {
        List<Item> pair = Catalog.getInstance().purchaseProduct(Catalog.getInstance().getProduct(206), UserManager.getInstance().getUser(uid), "", true);
        // rotation 0: fronts are (5,6) and (9,8)
        TestServer.db().execute("UPDATE items SET room_id=?, x=5, y=7 WHERE id=?", rid, pair.get(0).id);
        TestServer.db().execute("UPDATE items SET room_id=?, x=9, y=9 WHERE id=?", rid, pair.get(1).id);
        return pair;
    }

    private static RoomUser walkToFront(TestClient c, int rid, int uid) throws Exception {
        c.enterRoom(rid);
        RoomUser u = RoomManager.getInstance().getRoomInstance(rid).getUserByUserId(uid);
        c.send(75, 5, 6);
        // Waits up to 2 seconds until the user stands still at (5,6), so that 392 is sent from the
        // front tile.
        for (int i = 0; i < 40 && !(u.at(5, 6) && !u.isMoving()); i++)
            Thread.sleep(50);
        return u;
    }
}
