/*
 * Uses a three-state switch item repeatedly and checks that message 88 reports states 1 and 2,
 * then wraps to 0.
 */
package mod_switchstate;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;
import org.obrarix.TestClient;
import org.obrarix.TestMessage;
import org.obrarix.TestServer;

class SwitchStateTest {

    @Test
    void useCyclesThroughTheStatesOfTheDefinition() throws Exception {
        TestServer.start();
        int uid = TestServer.createUser("switch1");
        int rid = TestServer.createRoom(uid, "model_a");
        int iid = TestServer.createItem(201, uid, rid, 6, 6); // data "3": three states
        TestClient c = TestServer.login("switch1");
        c.enterRoom(rid);
        // createItem stores state "0", so three uses step from 0 to 1, from 1 to 2 and from 2 back
        // to 0. Each 88 starts with the item id as a string.
        for (String expected : new String[] { "1", "2", "0" }) {
            c.send(392, iid, 0);
            TestMessage m = c.receive(88);
            assertEquals(Integer.toString(iid), m.readStr());
            assertEquals(expected, m.readStr());
        }
        c.close();
    }
}
