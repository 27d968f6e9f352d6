/*
 * Follows an effect from purchase to use. A bought effect is listed as inactive, wearing it is
 * refused until it is enabled, and a stored effect that has run out is reported and taken off at
 * once.
 */
package mod_effects;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;
import org.obrarix.TestClient;
import org.obrarix.TestMessage;
import org.obrarix.TestServer;

class EffectsTest {

    @Test
    void buyListActivateWear() throws Exception {
        TestServer.start();
        final int uid = TestServer.createUser("fx_buy");
        final TestClient c = TestServer.login("fx_buy");
        c.send(100, 0, 100, ""); // buy the Sparkle Effect
        assertEquals(4, c.receive(461).readInt());
        c.send(228);
        TestMessage m = c.receive(460);
        assertEquals(1, m.readInt());
        assertEquals(4, m.readInt());
        assertEquals(3600, m.readInt());
        assertFalse(m.readBool());
        c.enterRoom(TestServer.createRoom(uid, "model_a"));
        c.send(372, 4); // not enabled yet: refused
        // Wearing -1 acts as a marker: had the refused request for 4 been accepted, its 485 would
        // arrive first and this assertion would see 4.
        c.send(372, -1);
        m = c.receive(485);
        m.readInt();
        assertEquals(-1, m.readInt());
        c.send(373, 4);
        assertEquals(4, c.receive(462).readInt());
        c.send(372, 4);
        m = c.receive(485);
        m.readInt();
        assertEquals(4, m.readInt());
        c.close();
    }

    @Test
    void wornEffectExpires() throws Exception {
        TestServer.start();
        final int uid = TestServer.createUser("fx_exp");
        // The row inserted directly is expected to be expired at once. Wearing effect 7 therefore
        // gives 463 with its id, then a 485 that resets the worn effect to -1.
        TestServer.db().execute("INSERT INTO user_effects VALUES (?, 7, 3, 1, NOW())", uid);
        final TestClient c = TestServer.login("fx_exp");
        c.enterRoom(TestServer.createRoom(uid, "model_a"));
        c.send(372, 7);
        assertEquals(7, c.receive(463).readInt());
        TestMessage m = c.receive(485);
        m.readInt();
        assertEquals(-1, m.readInt());
        c.close();
    }

}
