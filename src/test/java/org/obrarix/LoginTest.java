/*
 * Tests the network and login layer. It covers the policy file request, framing when a header is
 * split across reads or two messages share one write, and the user info and balance replies. It
 * also checks wrong tickets, messages sent before login, and a second login with the same ticket.
 */
package org.obrarix;

import static org.junit.jupiter.api.Assertions.*;

import java.io.InputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.obrarix.util.Base64Encoding;

class LoginTest {
    @BeforeAll
    static void start() throws Exception {
        TestServer.start();
    }

    @Test
    void policyRequestGetsPolicyXml() throws Exception {
        try (Socket s = new Socket("localhost", ObraRix.getInstance().getNetWorker().getPort())) {
            s.getOutputStream().write("<policy-file-request/>\0".getBytes(StandardCharsets.UTF_8));
            final InputStream in = s.getInputStream();
            final StringBuilder text = new StringBuilder();
            int b;
            // Reads byte by byte until the closing tag appears or the stream ends, taking each
            // byte as one char.
            while (!text.toString().contains("</cross-domain-policy>") && (b = in.read()) != -1)
                text.append((char) b);
            assertTrue(text.toString().contains("allow-access-from"));
        }
    }

    @Test
    void headerSplitAcrossReadsAndTwoMessagesInOne() throws Exception {
        final String name = "split" + System.nanoTime();
        TestServer.createUser(name);
        try (TestClient c = TestServer.connect()) {
            // Builds the login message by hand; name.length() serves as the byte count because the
            // name is ASCII.
            final String body = Base64Encoding.encodeInt(415, 2) + Base64Encoding.encodeInt(name.length(), 2) + name;
            final String header = "@" + Base64Encoding.encodeInt(body.length(), 2);
            // Only the first two header bytes go out. The pause lets the server read them on their
            // own before the rest arrives.
            c.sendRaw(header.substring(0, 2).getBytes(StandardCharsets.UTF_8));
            Thread.sleep(200);
            c.sendRaw((header.substring(2) + body).getBytes(StandardCharsets.UTF_8));
            c.receive(3);
            // Two complete messages go out in a single write, and each must get its own reply: 5,
            // then 6.
            c.sendRaw("@@B@G@@B@H".getBytes(StandardCharsets.UTF_8));
            c.receive(5);
            // 1000.0 is the starting balance that createUser sets.
            assertEquals("1000.0", c.receive(6).readStr());
        }
    }

    @Test
    void loginGivesUserInfoAndBalance() throws Exception {
        final String name = "login" + System.nanoTime();
        final int uid = TestServer.createUser(name);
        try (TestClient c = TestServer.login(name)) {
            c.send(7);
            final TestMessage info = c.receive(5);
            assertEquals(Integer.toString(uid), info.readStr());
            assertEquals(name, info.readStr());
            c.send(8);
            assertEquals("1000.0", c.receive(6).readStr());
        }
    }

    @Test
    void wrongTicketEndsSession() throws Exception {
        try (TestClient c = TestServer.connect()) {
            c.send(415, "no-such-ticket");
            // Id -1 is the client's marker for a closed connection, so the server has ended this
            // session.
            assertEquals(-1, c.poll(3, 5000).id);
        }
    }

    @Test
    void messagesBeforeLoginAreIgnored() throws Exception {
        final String name = "early" + System.nanoTime();
        TestServer.createUser(name);
        try (TestClient c = TestServer.connect()) {
            c.send(7);
            c.send(8);
            // Neither request is answered before login, yet the connection stays open for the
            // login that follows.
            assertNull(c.poll(5, 500));
            c.send(415, name);
            c.receive(3);
        }
    }

    @Test
    void secondLoginEndsFirstSession() throws Exception {
        final String name = "twice" + System.nanoTime();
        TestServer.createUser(name);
        try (TestClient first = TestServer.login(name); TestClient second = TestServer.login(name)) {
            // Polling for id -1 matches only the close marker: the first session must end while
            // the second keeps working.
            assertEquals(-1, first.poll(-1, 5000).id);
            second.send(8);
            second.receive(6);
        }
    }
}
