/*
 * Tests favourite rooms through a logged-in test client. One test sends 19, 435 and 20 for room 2
 * and checks replies 459 and 458. The other test preloads 30 favourite rows and expects reply 139
 * instead of 459.
 */
package calmevel;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.obrarix.TestClient;
import org.obrarix.TestMessage;
import org.obrarix.TestServer;

class FavoritesTest {

    @BeforeAll
    static void start() throws Exception {
        TestServer.start();
    }

    @Test
    void addListRemove() throws Exception {
        TestServer.createUser("fav_user");
        try (TestClient c = TestServer.login("fav_user")) {
            c.send(19, 2);
            TestMessage m = c.receive(459);
            assertEquals(2, m.readInt());
            assertTrue(m.readBool());
            c.send(435);
            m = c.receive(458);
            // The first int of 458 is asserted as 30, the same number of rows the second test
            // preloads.
            assertEquals(30, m.readInt());
            assertEquals(1, m.readInt());
            assertEquals(2, m.readInt());
            c.send(20, 2);
            m = c.receive(459);
            assertEquals(2, m.readInt());
            assertFalse(m.readBool());
            c.send(435);
            m = c.receive(458);
            m.readInt();
            // After message 20, the second int of 458, which was 1 before, must be 0.
            assertEquals(0, m.readInt());
        }
    }

    @Test
    void limitRefusesAnotherRoom() throws Exception {
        final int uid = TestServer.createUser("fav_full");
        // Room ids 1001 to 1030, so room 3 is not already among them.
        for (int i = 1; i <= 30; i++)
            TestServer.db().execute("INSERT INTO user_favoriterooms (user_id, room_id) VALUES (?, ?)", uid, 1000 + i);
        try (TestClient c = TestServer.login("fav_full")) {
            c.send(19, 3);
            assertNotNull(c.receive(139));
            assertNull(c.poll(459, 300));
        }
    }
}
