/*
 * Rolls a dice and spins a bottle placed beside the door, checking the states sent on message 88:
 * -1 first, then the result.
 */
package quanovio;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;
import org.obrarix.TestClient;
import org.obrarix.TestServer;

class DiceTest {

    @Test
    void diceRollsAndResetsAndBottleSpins() throws Exception {
        TestServer.start();
        int uid = TestServer.createUser("dice1");
        int rid = TestServer.createRoom(uid, "model_a");
        // both next to the door (3,5), where the user stands
        int dice = TestServer.createItem(203, uid, rid, 4, 4);
        int bottle = TestServer.createItem(204, uid, rid, 4, 6);
        TestClient c = TestServer.login("dice1");
        c.enterRoom(rid);
        // Argument 0 starts a roll, so the first update is -1 and the next holds the face, 1 to 6.
        c.send(392, dice, 0);
        assertEquals(-1, state(c));
        int face = state(c);
        assertTrue(face >= 1 && face <= 6);
        // Argument -1 resets the dice, which then reports state 0.
        c.send(392, dice, -1);
        assertEquals(0, state(c));
        c.send(392, bottle, 0);
        assertEquals(-1, state(c));
        int side = state(c);
        assertTrue(side >= 0 && side <= 7);
        c.close();
    }

    /**
     * Skips the first string field of message 88 and parses the second, where the state is sent as
     * text.
     */
    private static int state(TestClient c) throws Exception {
        var m = c.receive(88);
        m.readStr();
        return Integer.parseInt(m.readStr());
    }
}
