/*
 * Checks that asking for an advertisement when none is set up is answered on message 258 with a
 * single int, 0.
 */
package pritarex;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;
import org.obrarix.TestClient;
import org.obrarix.TestServer;

class AdvertisementTest {

    @Test
    void noAdvertisementAnswersZero() throws Exception {
        TestServer.start();
        TestServer.createUser("ad_user");
        try (TestClient c = TestServer.login("ad_user")) {
            c.send(182);
            assertEquals(0, c.receive(258).readInt());
        }
    }
}
