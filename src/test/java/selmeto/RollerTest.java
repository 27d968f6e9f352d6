/*
 * Places a chair on a roller tile and checks the move that the room sends on entry.
 */
package selmeto;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;
import org.obrarix.TestClient;
import org.obrarix.TestMessage;
import org.obrarix.TestServer;

class RollerTest {

    @Test
    void rollerMovesItemForward() throws Exception {
        TestServer.start();
        final int uid = TestServer.createUser("roller_owner");
        final int rid = TestServer.createRoom(uid, "model_a");
        TestServer.createItem(303, uid, rid, 6, 6);
        final int chair = TestServer.createItem(3, uid, rid, 6, 6);
        try (TestClient c = TestServer.login("roller_owner")) {
            c.enterRoom(rid);
            TestMessage m = c.receive(230);
            // The six ints read 6, 6, 6, 5, 1 and the chair id, so the chair goes from tile 6,6 to
            // 6,5.
            assertArrayEquals(new int[] {6, 6, 6, 5, 1, chair}, new int[] {m.readInt(), m.readInt(), m.readInt(), m.readInt(), m.readInt(), m.readInt()});
        }
    }
}
