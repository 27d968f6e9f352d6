/*
 * Checks that a gate item at 5,5 stops an avatar while closed, opens when used, and refuses to
 * toggle while the avatar stands on it. Positions are read straight from the server's RoomUser
 * object, which lives in the same JVM as the test.
 */
package lanrodor;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;
import org.obrarix.TestClient;
import org.obrarix.TestMessage;
import org.obrarix.TestServer;
import org.obrarix.rooms.RoomManager;
import org.obrarix.rooms.instances.RoomUser;

class GateTest {

    @Test
    void gateBlocksWhileClosedAndWontToggleUnderAnAvatar() throws Exception {
        TestServer.start();
        int uid = TestServer.createUser("gate1");
        int rid = TestServer.createRoom(uid, "model_a");
        int iid = TestServer.createItem(202, uid, rid, 5, 5);
        TestClient c = TestServer.login("gate1");
        c.enterRoom(rid);
        RoomUser u = RoomManager.getInstance().getRoomInstance(rid).getUserByUserId(uid);
        c.send(75, 5, 5);
        Thread.sleep(1500);
        // The gate starts closed, so after 1.5 seconds the avatar must not be on its tile.
        assertFalse(u.x == 5 && u.y == 5);
        c.send(392, iid, 0);
        TestMessage m = c.receive(88);
        m.readStr();
        assertEquals("1", m.readStr());
        c.send(75, 5, 5);
        // Waits up to five seconds, checking only x; y is asserted once the loop ends.
        for (int i = 0; i < 50 && u.x != 5; i++)
            Thread.sleep(100);
        assertEquals(5, u.y);
        c.send(392, iid, 0); // the avatar stands in it: no toggle
        assertNull(c.poll(88, 700));
        c.close();
    }
}
