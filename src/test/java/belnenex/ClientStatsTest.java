package belnenex;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;
import org.obrarix.TestClient;
import org.obrarix.TestServer;

class ClientStatsTest {

    @Test
    void statsAndActionsAreRead() throws Exception {
        TestServer.start();
        TestServer.createUser("stats");
        final TestClient c = TestServer.login("stats");
        // 421 carries one integer, and 482 carries four strings, the last one empty.
        c.send(421, 5);
        c.send(482, "navigator", "tab", "open", "");
        c.send(7);
        // both were read in full: the next message is still answered
        assertNotNull(c.receive(5));
        c.close();
    }

}
