package evteza;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;
import org.obrarix.TestClient;
import org.obrarix.TestMessage;
import org.obrarix.TestServer;

class RoomDimmerTest {

    @Test
    void editSwitchAndOnlyOnePerRoom() throws Exception {
        TestServer.start();
        final int uid = TestServer.createUser("dimmer_owner");
        final int rid = TestServer.createRoom(uid, "model_a");
        TestServer.db().execute("UPDATE items SET wallposition=':w=4,2 l=10,20 r' WHERE id=?", TestServer.createItem(302, uid, rid, 0, 0));
        final int spare = TestServer.createItem(302, uid, 0, 0, 0);
        try (TestClient c = TestServer.login("dimmer_owner")) {
            c.enterRoom(rid);
            c.send(342, 2, 2, "#0053F7", 200);
            assertEquals("2,2,2,#0053F7,200", c.receive(85).body.split("\u0002")[2]);
            c.send(343);
            assertTrue(c.receive(85).body.split("\u0002")[2].startsWith("1,2,"));
            c.send(341);
            TestMessage m = c.receive(365);
            assertEquals(3, m.readInt());
            assertEquals(2, m.readInt());
            c.send(90, spare + " :w=5,2 l=10,20 r");
            assertEquals("You can only place one roomdimmer in a room!", c.receive(139).readStr());
        }
    }
}
