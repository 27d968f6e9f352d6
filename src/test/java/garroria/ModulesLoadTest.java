/*
 * Starts the shared test server and asserts that each of seven named modules reports itself
 * loaded. It then checks that a logged-in user who sends 3101 gets the quests-disabled
 * notification.
 */
package garroria;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;
import org.obrarix.TestClient;
import org.obrarix.TestServer;
import org.obrarix.modules.ModuleManager;

class ModulesLoadTest {

    @Test
    void loadedAndQuestsDisabled() throws Exception {
        TestServer.start();
        for (String name : new String[] { "mod_effects", "norterio", "garvanex", "quaridex", "belnenex", "garroria", "synefen" })
            assertTrue(ModuleManager.getInstance().isLoaded(name), name);
        TestServer.createUser("quest");
        final TestClient c = TestServer.login("quest");
        c.send(3101);
        assertEquals("Quests have been disabled.", c.receive(139).readStr());
        c.close();
    }

}
