/*
 * Speaks the server's framing over a socket. send writes a header of "@" plus a two-character
 * Base64 body length, then the body. A daemon reader thread splits incoming bytes on byte 1 into
 * TestMessage objects on a queue. poll and receive take from that queue and drop messages with
 * other ids, and a closed stream ends with a marker of id -1.
 */
package org.obrarix;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.obrarix.util.Base64Encoding;
import org.obrarix.util.VL64Encoding;

/**
 * Drives the server through a socket as the game client does.
 */
public final class TestClient implements AutoCloseable {
    private final Socket socket;
    /**
     * Filled only by the reader thread and drained only through poll.
     */
    private final LinkedBlockingQueue<TestMessage> received = new LinkedBlockingQueue<>();

    TestClient(String host, int port) throws Exception {
        socket = new Socket(host, port);
        final Thread reader = new Thread(this::read);
        reader.setDaemon(true);
        reader.start();
    }

    private void read() {
        try {
            final InputStream in = socket.getInputStream();
            final ByteArrayOutputStream message = new ByteArrayOutputStream();
            int b;
            while ((b = in.read()) != -1) {
                // Byte 1 ends each server message. The gathered bytes are decoded as UTF-8 all at
                // once, so multibyte characters stay intact.
                if (b == 1) {
                    received.add(new TestMessage(message.toString(StandardCharsets.UTF_8)));
                    message.reset();
                } else {
                    message.write(b);
                }
            }
        } catch (Exception ex) { }
        // Added once the stream ends or fails, including after close(), so a waiting caller gets
        // id -1 instead of timing out.
        received.add(new TestMessage(null));
    }

    /**
     * Sends one message: Integer and Boolean arguments as VL64, String arguments as client strings.
     */
    public void send(int id, Object... args) throws Exception {
        // For example, send(7) builds a two-character body, so the header is "@" plus the Base64
        // of 2. String lengths count UTF-8 bytes, as the header length does, and an argument that
        // is not a String, Boolean or Integer fails the Integer cast.
        final StringBuilder body = new StringBuilder(Base64Encoding.encodeInt(id, 2));
        for (Object arg : args) {
            if (arg instanceof String)
                body.append(Base64Encoding.encodeInt(((String) arg).getBytes(StandardCharsets.UTF_8).length, 2)).append(arg);
            else if (arg instanceof Boolean)
                body.append(VL64Encoding.encode((Boolean) arg ? 1 : 0));
            else
                body.append(VL64Encoding.encode((Integer) arg));
        }
        final byte[] data = body.toString().getBytes(StandardCharsets.UTF_8);
        // The header and body go out as separate writes, so the server must join them across
        // reads.
        sendRaw(("@" + Base64Encoding.encodeInt(data.length, 2)).getBytes(StandardCharsets.UTF_8));
        sendRaw(data);
    }

    public void sendRaw(byte[] data) throws Exception {
        socket.getOutputStream().write(data);
        socket.getOutputStream().flush();
    }

    /**
     * The next message with this id, skipping others; null when none comes within the time.
     * A closed connection gives a message whose id is -1.
     */
    public TestMessage poll(int id, long millis) throws InterruptedException {
        final long end = System.currentTimeMillis() + millis;
        TestMessage msg;
        // The deadline is fixed before the loop. Messages with other ids are thrown away, not
        // requeued, so a later receive cannot find them.
        while ((msg = received.poll(Math.max(0, end - System.currentTimeMillis()), TimeUnit.MILLISECONDS)) != null) {
            // The close marker is returned whatever id was asked for.
            if (msg.id == id || msg.id == -1)
                return msg;
        }
        return null;
    }

    public TestMessage receive(int id) throws InterruptedException {
        final TestMessage msg = poll(id, 5000);
        // A close marker also fails here, because its id differs from the one requested.
        if (msg == null || msg.id != id)
            throw new AssertionError("No message " + id + " received");
        return msg;
    }

    /**
     * Enters a room and waits until its content is sent.
     */
    public void enterRoom(int roomId) throws Exception {
        send(391, roomId, "");
        send(390);
        send(126);
        // Waiting for 32 and then 34 drops every earlier reply, such as 69 or 28.
        receive(32);
        receive(34);
    }

    @Override
    public void close() throws Exception {
        socket.close();
    }
}
