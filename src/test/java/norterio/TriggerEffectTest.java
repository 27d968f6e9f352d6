/*
 * Walks an avatar onto a trigger item at 5,5 and checks that it gets effect 4, then walks to 7,5
 * and checks that the effect resets to -1.
 */
package norterio;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;
import org.obrarix.TestClient;
import org.obrarix.TestMessage;
import org.obrarix.TestServer;

class TriggerEffectTest {

    @Test
    void tileWearsItsEffect() throws Exception {
        TestServer.start();
        final int uid = TestServer.createUser("trig");
        final int rid = TestServer.createRoom(uid, "model_a");
        TestServer.createItem(101, uid, rid, 5, 5);
        final TestClient c = TestServer.login("trig");
        c.enterRoom(rid);
        c.send(75, 5, 5);
        TestMessage m = c.receive(485);
        // The first int of 485 is skipped; the second holds the effect id.
        m.readInt();
        assertEquals(4, m.readInt());
        c.send(75, 7, 5);
        m = c.receive(485);
        m.readInt();
        assertEquals(-1, m.readInt());
        c.close();
    }

}
