/*
 * Seeds two badges for one user, then lists them, equips a new set in a shared room, checks what
 * another user sees and checks that the new slot is stored after logout.
 */
package quaridex;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;
import org.obrarix.TestClient;
import org.obrarix.TestMessage;
import org.obrarix.TestServer;

class BadgesTest {

    @Test
    void listEquipAndOthers() throws Exception {
        TestServer.start();
        final int uid = TestServer.createUser("bdg1");
        TestServer.createUser("bdg2");
        // ADM starts in slot 1 and HC1 in slot 0, so the list reply counts 2.
        TestServer.db().execute("INSERT INTO user_badges VALUES (?, 'ADM', 1), (?, 'HC1', 0)", uid, uid);
        final TestClient a = TestServer.login("bdg1");
        final TestClient b = TestServer.login("bdg2");
        a.send(157);
        TestMessage m = a.receive(229);
        assertEquals(2, m.readInt());
        final int rid = TestServer.createRoom(uid, "model_a");
        a.enterRoom(rid);
        b.enterRoom(rid);
        // Slot and badge pairs. NOTOWNED is not one of the user's badges and ADM is not sent, so
        // the broadcast holds one badge, HC1 in slot 2.
        a.send(158, 2, "HC1", 3, "NOTOWNED");
        m = b.receive(228);
        assertEquals(uid, m.readInt());
        assertEquals(1, m.readInt());
        assertEquals(2, m.readInt());
        assertEquals("HC1", m.readStr());
        b.send(159, uid);
        m = b.receive(228);
        assertEquals(uid, m.readInt());
        assertEquals(1, m.readInt());
        a.close();
        int slot = 0;
        // The slot is written some time after the session closes, so the row is polled up to 20
        // times, 100 ms apart.
        for (int i = 0; i < 20 && slot != 2; i++) {
            Thread.sleep(100);
            var r = TestServer.db().query("SELECT slot FROM user_badges WHERE user_id=? AND badge='HC1'", uid);
            r.row();
            slot = r.getInt("slot");
            r.release();
        }
        assertEquals(2, slot);
        b.close();
    }

}
