/*
 * Opens, saves and deletes a wall note as the owner, checks that a guest may only extend another
 * note's text, and ends with a save the server refuses.
 */
package welrifen;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;
import org.obrarix.TestClient;
import org.obrarix.TestMessage;
import org.obrarix.TestServer;

class PostItTest {

    @Test
    void openSaveDeleteAndBadColourEndsSession() throws Exception {
        TestServer.start();
        int uid = TestServer.createUser("postit1");
        int rid = TestServer.createRoom(uid, "model_a");
        int note = TestServer.createItem(205, uid, rid, 0, 0);
        int other = TestServer.createItem(205, uid, rid, 0, 0);
        // Both notes start with colour FFFF33 and the text hi.
        TestServer.db().execute("UPDATE items SET wallposition=':w=4,3 l=10,20 r', state='FFFF33', data='hi' WHERE room_id=?", rid);
        TestClient c = TestServer.login("postit1");
        c.enterRoom(rid);
        c.send(84, note, "9CCEFF hi there");
        c.receive(85);
        c.send(83, note);
        TestMessage m = c.receive(48);
        assertEquals(Integer.toString(note), m.readStr());
        assertEquals("9CCEFF hi there", m.readStr());
        c.send(85, note);
        assertEquals(Integer.toString(note), c.receive(84).readStr());
        TestServer.createUser("postit2");
        TestClient guest = TestServer.login("postit2"); // no rights: may only add to a note
        guest.enterRoom(rid);
        // The shorter text is not kept. The longer one keeps the old text at its start, and it is
        // stored, as the open below shows.
        guest.send(84, other, "9CCEFF h");
        guest.send(84, other, "9CCEFF hi all");
        guest.receive(85);
        guest.send(83, other);
        m = guest.receive(48);
        m.readStr();
        assertEquals("9CCEFF hi all", m.readStr());
        // The owner saves with colour 000000, and the poll then waits up to 5 s for the connection
        // to close.
        c.send(84, other, "000000 hi");
        assertEquals(-1, c.poll(-1, 5000).id); // the session ends
    }
}
