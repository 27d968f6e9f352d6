/*
 * Buys catalogue item 207 with an inscription and checks that the stored item state joins the
 * buyer's name, today's date and the text with tabs.
 */
package norberex;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;
import org.obrarix.TestClient;
import org.obrarix.TestServer;
import org.obrarix.storage.DatabaseResult;
import org.obrarix.util.GameUtil;

class TrophyTest {

    @Test
    void boughtTrophyIsInscribed() throws Exception {
        TestServer.start();
        final int uid = TestServer.createUser("trophy1");
        final TestClient c = TestServer.login("trophy1");
        c.send(100, 0, 207, "Best room");
        c.receive(67);
        // The new user owns only this purchase, so the first row is the trophy.
        final DatabaseResult result = TestServer.db().query("SELECT state FROM items WHERE owner_id=?", uid);
        result.row();
        assertEquals("trophy1\t" + GameUtil.getCurrentDate() + "\tBest room", result.getString("state"));
        result.release();
        c.close();
    }
}
