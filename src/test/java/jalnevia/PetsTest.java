/*
 * Exercises pet handling on the shared test server: inventory listing, placing, info, commands,
 * pickup, respect, name checks and race lookup. Helpers create a fresh user for each test and
 * insert a pet named Rex straight into the pets table at 6,6. Single columns are read back so each
 * test can compare the server's replies with the stored row.
 */
package jalnevia;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.obrarix.TestClient;
import org.obrarix.TestMessage;
import org.obrarix.TestServer;

class PetsTest {
    /**
     * Counter behind user(). It keeps every user name in this class unique, since the database
     * lasts for the whole test run.
     */
    static int n;

    @BeforeAll
    static void start() throws Exception {
        TestServer.start();
    }

    static String user() {
        String name = "pets" + (++n);
        TestServer.createUser(name);
        return name;
    }

    static int uid(String name) {
        return org.obrarix.users.UserManager.getInstance().getUserId(name);
    }

    /**
     * Returns the new pet's id; room 0 leaves it in the owner's inventory, as the inventory test
     * expects.
     */
    static int pet(int owner, int room) {
        return TestServer.db().insert("INSERT INTO pets (owner_id, room_id, name, x, y) VALUES (?, ?, 'Rex', 6, 6)", owner, room);
    }

    /**
     * Creates a room owned by owner, puts a new pet in it and enters it with the client, returning
     * the pet id.
     */
    static int petRoom(TestClient c, int owner) throws Exception {
        int rid = TestServer.createRoom(owner, "model_a");
        int pid = pet(owner, rid);
        c.enterRoom(rid);
        return pid;
    }

    /**
     * The column name is inserted into the SQL text while the id is bound as a parameter; the
     * result is released after the single int is read.
     */
    static int col(String col, int pid) {
        var r = TestServer.db().query("SELECT " + col + " FROM pets WHERE id=?", pid);
        r.row();
        int v = r.getInt(col);
        r.release();
        return v;
    }

    @Test
    void inventory() throws Exception {
        String u = user();
        int pid = pet(uid(u), 0);
        TestClient c = TestServer.login(u);
        c.send(3000);
        TestMessage m = c.receive(600);
        assertEquals(1, m.readInt());
        assertEquals(pid, m.readInt());
        assertEquals("Rex", m.readStr());
    }

    @Test
    void placeByOwner() throws Exception {
        String u = user();
        int rid = TestServer.createRoom(uid(u), "model_a");
        int pid = pet(uid(u), 0);
        TestClient c = TestServer.login(u);
        c.enterRoom(rid);
        c.send(3002, pid, 7, 4);
        c.send(3000);
        // After placing, the inventory count drops to zero and the stored row holds the new room
        // id and x 7.
        assertEquals(0, c.receive(600).readInt());
        assertEquals(rid, col("room_id", pid));
        assertEquals(7, col("x", pid));
    }

    @Test
    void info() throws Exception {
        String u = user();
        TestClient c = TestServer.login(u);
        int pid = petRoom(c, uid(u));
        c.send(3001, pid);
        TestMessage m = c.receive(601);
        assertEquals(pid, m.readInt());
        assertEquals("Rex", m.readStr());
        assertEquals(1, m.readInt());
    }

    @Test
    void commands() throws Exception {
        String u = user();
        TestClient c = TestServer.login(u);
        int pid = petRoom(c, uid(u));
        c.send(3004, pid);
        TestMessage m = c.receive(605);
        assertEquals(pid, m.readInt());
        assertEquals(64, m.readInt());
    }

    @Test
    void pickUpByOwnerOnly() throws Exception {
        String u = user(), v = user();
        TestClient c = TestServer.login(u), d = TestServer.login(v);
        int pid = petRoom(c, uid(u));
        d.enterRoom(col("room_id", pid));
        d.send(3003, pid);
        // The second user shares the room but is not the owner, so the owner sees no 29 within a
        // second.
        assertNull(c.poll(29, 1000));
        c.send(3003, pid);
        c.receive(29);
        c.send(3000);
        // Pickup by the owner returns the pet to inventory: the count is back to 1 and room_id is
        // 0.
        assertEquals(1, c.receive(600).readInt());
        assertEquals(0, col("room_id", pid));
    }

    @Test
    void respectUsesDailyPoint() throws Exception {
        String u = user();
        // Exactly one daily respect point: the first 3005 spends it and adds 10 experience, and
        // the second finds none left and gets no 440.
        TestServer.db().execute("UPDATE users SET daily_pet_respect_points=1 WHERE id=?", uid(u));
        TestClient c = TestServer.login(u);
        int pid = petRoom(c, uid(u));
        c.send(3005, pid);
        TestMessage m = c.receive(440);
        assertEquals(pid, m.readInt());
        assertEquals(1, m.readInt());
        assertEquals(10, col("experience", pid));
        c.send(3005, pid);
        assertNull(c.poll(440, 1000));
    }

    @Test
    void nameCheck() throws Exception {
        TestClient c = TestServer.login(user());
        c.send(42, "Rex");
        // Reply 36 carries 0 for "Rex" and 2 for "bad name!".
        assertEquals(0, c.receive(36).readInt());
        c.send(42, "bad name!");
        assertEquals(2, c.receive(36).readInt());
    }

    @Test
    void races() throws Exception {
        TestClient c = TestServer.login(user());
        c.send(3007, "a0 pet3");
        TestMessage m = c.receive(827);
        assertEquals("a0 pet3", m.readStr());
        // The type string is echoed back followed by 7; an unknown type gets a 139 notification
        // instead.
        assertEquals(7, m.readInt());
        c.send(3007, "a0 pet9");
        assertEquals("Unknown pet type!", c.receive(139).readStr());
    }
}
