/*
 * Tests rooms on the shared server: entering and leaving, refusal for a missing room or a ban, and
 * movement seen by another user. It also covers chat, shout and a chat command that needs a right.
 * Names carry nanoTime since the database lasts for the whole run.
 */
package org.obrarix;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.obrarix.chatcommands.ChatCommandHandler;
import org.obrarix.chatcommands.ChatCommandManager;
import org.obrarix.rooms.RoomManager;
import org.obrarix.sessions.Session;

class RoomTest {
    @BeforeAll
    static void start() throws Exception {
        TestServer.start();
    }

    @Test
    void enterAndLeaveRoom() throws Exception {
        final String name = "enter" + System.nanoTime();
        final int uid = TestServer.createUser(name);
        final int rid = TestServer.createRoom(uid, "model_a");
        try (TestClient c = TestServer.login(name)) {
            // Entry is done step by step, not through enterRoom, so each reply can be checked. 391
            // is answered by 69 with the model name, 390 by 31, and 126 by 32, the avatar list 28
            // and then 34.
            c.send(391, rid, "");
            assertEquals("model_a", c.receive(69).readStr());
            c.send(390);
            assertTrue(c.receive(31).body.startsWith("xxxxxxxxxxxx\rxxxx0"));
            c.send(126);
            assertEquals(0, c.receive(32).readInt());
            final TestMessage avatars = c.receive(28);
            assertEquals(1, avatars.readInt());
            assertEquals(uid, avatars.readInt());
            assertEquals(name, avatars.readStr());
            // As room owner, the user's 34 must contain "flatctrl useradmin".
            assertTrue(c.receive(34).body.contains("flatctrl useradmin"));
            // Leaving with 53 is answered by 18 and removes the user from the room instance.
            c.send(53);
            c.receive(18);
            assertTrue(RoomManager.getInstance().getRoomInstance(rid).getAllUsers().isEmpty());
        }
    }

    @Test
    void unknownRoomOrBanIsRefused() throws Exception {
        final String name = "refused" + System.nanoTime();
        final int uid = TestServer.createUser(name);
        // The room belongs to user 1, so the ban falls on a user who is not the owner.
        final int rid = TestServer.createRoom(1, "model_a");
        try (TestClient c = TestServer.login(name)) {
            // Room 999999 is taken not to exist and is answered with 18.
            c.send(391, 999999, "");
            c.receive(18);
            // getOrLoadRoomInstance loads the room even though nobody is in it, so the ban can be
            // set before entry.
            RoomManager.getInstance().getOrLoadRoomInstance(rid).addUserBan(uid, 60);
            c.send(391, rid, "");
            c.receive(18);
            // A banned user gets 18 and never the model reply 69.
            assertNull(c.poll(69, 300));
        }
    }

    @Test
    void walkIsSeenByOthers() throws Exception {
        final String a = "walker" + System.nanoTime(), b = "watcher" + System.nanoTime();
        final int rid = TestServer.createRoom(TestServer.createUser(a), "model_a");
        TestServer.createUser(b);
        try (TestClient ca = TestServer.login(a); TestClient cb = TestServer.login(b)) {
            ca.enterRoom(rid);
            cb.enterRoom(rid);
            ca.send(75, 6, 5);
            // Reads up to 20 of the watcher's 34 updates. Each lists entries of int, x, y, string,
            // int, int and string, and the test passes once any entry stands at 6,5.
            for (int i = 0; i < 20; i++) {
                final TestMessage m = cb.receive(34);
                final int count = m.readInt();
                for (int k = 0; k < count; k++) {
                    m.readInt();
                    final int x = m.readInt(), y = m.readInt();
                    m.readStr();
                    m.readInt();
                    m.readInt();
                    m.readStr();
                    if (x == 6 && y == 5)
                        return;
                }
            }
            fail("walk not seen");
        }
    }

    @Test
    void chatShoutAndCommand() throws Exception {
        // A command gated only by the core_test right, which the talker is granted directly in
        // user_rights.
        ChatCommandManager.getInstance().register("coretest", new ChatCommandHandler() {
            public String getDescription() { return ""; }
            public String getRequiredRight() { return "core_test"; }
            public String[] getSyntax() { return new String[0]; }
            public void handle(Session session, String[] args) { session.sendNotif("ran " + args[0]); }
        });
        final String a = "talker" + System.nanoTime(), b = "listener" + System.nanoTime();
        final int uid = TestServer.createUser(a);
        TestServer.db().execute("INSERT INTO user_rights (user_id, right_name) VALUES (?, 'core_test')", uid);
        final int rid = TestServer.createRoom(uid, "model_a");
        TestServer.createUser(b);
        try (TestClient ca = TestServer.login(a); TestClient cb = TestServer.login(b)) {
            ca.enterRoom(rid);
            cb.enterRoom(rid);
            ca.send(52, "hello");
            // Message 24 carries an int and then the text.
            final TestMessage chat = cb.receive(24);
            chat.readInt();
            assertEquals("hello", chat.readStr());
            ca.send(55, "HEY");
            cb.receive(26);
            ca.send(52, ":coretest x");
            // The handler's notification reaches the talker as 139 built from args[0].
            assertEquals("ran x", ca.receive(139).readStr());
            cb.send(52, ":coretest y");
            // The listener lacks core_test, so its command text arrives as plain chat. The earlier
            // receive(139) has already dropped the talker's older queued messages.
            final TestMessage said = ca.receive(24);
            said.readInt();
            assertEquals(":coretest y", said.readStr());
        }
    }
}
