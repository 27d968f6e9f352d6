/*
 * Checks that a visitor can rate a room only once per login and that the rating is stored in the
 * rooms table.
 */
package telrivio;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.obrarix.TestClient;
import org.obrarix.TestServer;
import org.obrarix.storage.DatabaseResult;

class RateRoomTest {

    @BeforeAll
    static void start() throws Exception {
        TestServer.start();
    }

    @Test
    void rateOncePerLogin() throws Exception {
        final int rid = TestServer.createRoom(TestServer.createUser("rate_owner"), "model_a");
        TestServer.createUser("rate_voter");
        try (TestClient c = TestServer.login("rate_voter")) {
            c.enterRoom(rid);
            // On entry message 345 carries -1. After a vote of 1 it carries the rating 1.
            assertEquals(-1, c.receive(345).readInt());
            c.send(261, 1);
            assertEquals(1, c.receive(345).readInt());
            c.send(261, 1);
            // A second vote gets no reply within 500 ms, and the stored rating stays 1.
            assertNull(c.poll(345, 500));
        }
        final DatabaseResult r = TestServer.db().query("SELECT rating FROM rooms WHERE id=?", rid);
        r.row();
        assertEquals(1, r.getInt("rating"));
        r.release();
    }
}
