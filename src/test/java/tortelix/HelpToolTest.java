/*
 * Drives the help tool: the index, categories, topics in a category, one topic, search, the guide
 * request and the :reloadhelp chat command with and without the reload right. One server serves
 * all tests, and each test logs in a user of its own.
 */
package tortelix;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.obrarix.TestClient;
import org.obrarix.TestMessage;
import org.obrarix.TestServer;

class HelpToolTest {

    @BeforeAll
    static void start() throws Exception {
        TestServer.start();
    }

    private static TestClient login(String name) throws Exception {
        TestServer.createUser(name);
        return TestServer.login(name);
    }

    @Test
    void indexListsImportantTopicsThenKnownIssues() throws Exception {
        try (TestClient c = login("help_index")) {
            c.send(416);
            TestMessage m = c.receive(518);
            assertEquals(3, m.readInt());
            assertEquals(1, m.readInt());
            assertEquals("How do I walk?", m.readStr());
            m.readInt(); m.readStr(); m.readInt(); m.readStr();
            // After them come 1 and 4, the start of the known-issues part.
            assertEquals(1, m.readInt());
            assertEquals(4, m.readInt());
        }
    }

    @Test
    void categoriesSendTopicCounts() throws Exception {
        try (TestClient c = login("help_categories")) {
            c.send(417);
            TestMessage m = c.receive(519);
            // The check is at least three because the reload test adds a category to the shared
            // server, and test order is not fixed.
            assertTrue(m.readInt() >= 3);
            assertEquals(1, m.readInt());
            assertEquals("Getting started", m.readStr());
            assertEquals(2, m.readInt());
        }
    }

    @Test
    void topicsInCategory() throws Exception {
        try (TestClient c = login("help_topics")) {
            c.send(420, 2);
            TestMessage m = c.receive(522);
            // The reply echoes category 2 and an empty string, then 2, then topic 3 with its
            // title.
            assertEquals(2, m.readInt());
            assertEquals("", m.readStr());
            assertEquals(2, m.readInt());
            assertEquals(3, m.readInt());
            assertEquals("How do I get credits?", m.readStr());
        }
    }

    @Test
    void viewTopicSendsText() throws Exception {
        try (TestClient c = login("help_topic")) {
            c.send(418, 5);
            TestMessage m = c.receive(520);
            assertEquals(5, m.readInt());
            assertEquals("Staff will never ask for your password.", m.readStr());
        }
    }

    @Test
    void searchGivesNoReply() throws Exception {
        try (TestClient c = login("help_search")) {
            c.send(419, "walk");
            // Search gets no answer. The index request after it shows the session still works.
            assertNull(c.poll(521, 1000));
            c.send(416);
            c.receive(518);
        }
    }

    @Test
    void summonGuideSendsNotice() throws Exception {
        try (TestClient c = login("help_guide")) {
            c.send(440);
            assertEquals("Not implemented in this build of ObraRix.", c.receive(139).readStr());
        }
    }

    @Test
    void reloadReadsNewCategoriesForUserWithRight() throws Exception {
        final int uid = TestServer.createUser("help_reloader");
        // Grants the reload right and inserts a category straight into the table. The last check
        // finds it by its new id after :reloadhelp.
        TestServer.db().execute("INSERT INTO user_rights (user_id, right_name) VALUES (?, 'can_reload_server')", uid);
        final int cid = TestServer.db().insert("INSERT INTO help_categories (name) VALUES ('Reloaded')");
        try (TestClient c = TestServer.login("help_reloader")) {
            // The chat command is sent from inside a room.
            c.enterRoom(TestServer.createRoom(uid, "model_a"));
            c.send(52, ":reloadhelp");
            assertTrue(c.receive(139).readStr().startsWith("Reloaded "));
            c.send(420, cid);
            assertEquals(cid, c.receive(522).readInt());
        }
    }

    @Test
    void reloadRefusedWithoutRightIsSaidAsChat() throws Exception {
        final int uid = TestServer.createUser("help_nobody");
        try (TestClient c = TestServer.login("help_nobody")) {
            c.enterRoom(TestServer.createRoom(uid, "model_a"));
            c.send(52, ":reloadhelp");
            // Without the right, the command comes back as ordinary chat on 24 and no notice
            // follows.
            assertNotNull(c.receive(24));
            assertNull(c.poll(139, 500));
        }
    }
}
