/*
 * Checks that redeeming an exchange item the user owns, placed in their own room, credits its
 * value and is answered with the item id.
 */
package peldemex;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;
import org.obrarix.TestClient;
import org.obrarix.TestServer;

class RedeemTest {

    @Test
    void ownerRedeemsExchangeItemForItsValue() throws Exception {
        TestServer.start();
        int uid = TestServer.createUser("redeem1");
        int rid = TestServer.createRoom(uid, "model_a");
        int iid = TestServer.createItem(208, uid, rid, 6, 6); // worth 1 credit
        TestClient c = TestServer.login("redeem1");
        c.enterRoom(rid);
        // The balance string rises to 1001.0 after the 1-credit redeem, then message 94 echoes the
        // item id as text.
        c.send(183, iid);
        assertEquals("1001.0", c.receive(6).readStr());
        assertEquals(Integer.toString(iid), c.receive(94).readStr());
        c.close();
    }
}
