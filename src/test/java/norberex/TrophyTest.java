package norberex;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;
import org.obrarix.TestServer;
import org.obrarix.catalog.Catalog;
import org.obrarix.users.UserManager;
import org.obrarix.util.GameUtil;

class TrophyTest {

    @Test
    void boughtTrophyIsInscribed() throws Exception {
        TestServer.start();
        int uid = TestServer.createUser("trophy1");
        String state = Catalog.getInstance().purchaseProduct(Catalog.getInstance().getProduct(207), UserManager.getInstance().getUser(uid), "Best room", true).get(0).state;
        assertEquals("trophy1\t" + GameUtil.getCurrentDate() + "\tBest room", state);
    }
}
