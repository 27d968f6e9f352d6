/*
 * A single manual pulse from evlavel_2 must raise a logged-in user's credits and notify that user.
 */
package evlavel;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;
import org.obrarix.TestClient;
import org.obrarix.TestServer;

class CreditsPulseTest {

    @Test
    void pulseAddsCreditsAndTellsUser() throws Exception {
        TestServer.start();
        TestServer.createUser("pulse_user");
        try (TestClient c = TestServer.login("pulse_user")) {
            new evlavel_2().onPulse();
            // 1050.0 is the 1000 credits that createUser gives plus the 50 from this one pulse,
            // reported in message 6.
            assertEquals("1050.0", c.receive(6).readStr());
            assertTrue(c.receive(139).readStr().startsWith("You received 50 credits"));
        }
    }
}
