package elrara;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.obrarix.TestClient;
import org.obrarix.TestServer;
import org.obrarix.catalog.Catalog;
import org.obrarix.items.Item;
import org.obrarix.rooms.RoomManager;
import org.obrarix.rooms.instances.RoomUser;
import org.obrarix.users.UserManager;

class TeleporterTest {

    @Test
    void boughtPairTakesTheUserToThePartner() throws Exception {
        TestServer.start();
        int uid = TestServer.createUser("tele1");
        int rid = TestServer.createRoom(uid, "model_a");
        List<Item> pair = Catalog.getInstance().purchaseProduct(Catalog.getInstance().getProduct(206), UserManager.getInstance().getUser(uid), "", true);
        // rotation 0: fronts are (5,6) and (9,8)
        TestServer.db().execute("UPDATE items SET room_id=?, x=5, y=7 WHERE id=?", rid, pair.get(0).id);
        TestServer.db().execute("UPDATE items SET room_id=?, x=9, y=9 WHERE id=?", rid, pair.get(1).id);
        TestClient c = TestServer.login("tele1");
        c.enterRoom(rid);
        RoomUser u = RoomManager.getInstance().getRoomInstance(rid).getUserByUserId(uid);
        for (int i = 0; i < 80 && !u.at(9, 8); i++) {
            c.send(392, pair.get(0).id, 0); // walks to the front, then steps in
            Thread.sleep(150);
        }
        assertEquals(9, u.x);
        assertEquals(8, u.y);
        c.close();
    }
}
