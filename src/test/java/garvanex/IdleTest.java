/*
 * Pushes a room user past the idle limit and checks the sleep flag in message 486. The flag must
 * reach the sleeper and a user who enters later, and it must clear once the sleeper chats.
 */
package garvanex;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;
import org.obrarix.TestClient;
import org.obrarix.TestMessage;
import org.obrarix.TestServer;
import org.obrarix.rooms.RoomManager;
import org.obrarix.util.GameUtil;

class IdleTest {

    @Test
    void idleFallsAsleepAndWakes() throws Exception {
        TestServer.start();
        final int uid = TestServer.createUser("idle1");
        TestServer.createUser("idle2");
        final int rid = TestServer.createRoom(uid, "model_a");
        final TestClient a = TestServer.login("idle1");
        a.enterRoom(rid);
        // 5 minutes is too long to wait: jump the idle time
        RoomManager.getInstance().getRoomInstance(rid).getUserByUserId(uid).idleTime = GameUtil.secondsToRoomPulses(300) + 1;
        TestMessage m = a.receive(486);
        m.readInt();
        assertTrue(m.readBool());
        // a newcomer sees the sleeper while the room content is sent
        final TestClient b = TestServer.login("idle2");
        // These three entry messages are sent by hand because enterRoom waits for 32 and 34, and
        // poll would discard a 486 that is queued before them.
        b.send(391, rid, "");
        b.send(390);
        b.send(126);
        m = b.receive(486);
        m.readInt();
        assertTrue(m.readBool());
        // Any chat from the sleeper must broadcast 486 again with the flag cleared.
        a.send(52, "hi");
        m = b.receive(486);
        m.readInt();
        assertFalse(m.readBool());
        a.close();
        b.close();
    }

}
