/*
 * Runs a single non-blocking NIO loop for the listening socket and every accepted client. The
 * constructor registers the server channel for accepts. Each accepted channel is wrapped in a
 * NetConnection, a session is created for it, and the connection registers itself with this
 * selector and is attached to its key. Ready keys then send reads and writes to that connection,
 * and a failure on one connection closes only that connection.
 */
package org.obrarix.net;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.util.Iterator;

import org.obrarix.core.Logger;
import org.obrarix.sessions.SessionManager;

/**
 * Listens on the game port and drives every connection on one selector thread: it accepts sockets,
 * gives each a new session as its handler, and calls onRead and onWrite.
 */
public final class NetWorker implements Runnable {
    private final Selector selector;
    private final ServerSocketChannel server;

    public NetWorker(String host, int port) throws IOException {
        selector = Selector.open();
        server = ServerSocketChannel.open();
        server.bind(new InetSocketAddress(host, port));
        server.configureBlocking(false);
        // Non-blocking mode must be set before registering with a selector, or register throws.
        server.register(selector, SelectionKey.OP_ACCEPT);
    }

    public int getPort() {
        // Reads the port actually bound, which differs from the one requested when 0 was passed.
        return server.socket().getLocalPort();
    }

    public void start() {
        new Thread(this, "NetWorker").start();
    }

    /**
     * Called by a connection that closed; closing its channel already cancelled its key.
     */
    public void unregister(NetConnection connection) {
        // Wakes a blocked select so the loop comes round without waiting out the 100 ms timeout.
        selector.wakeup();
    }

    @Override
    public void run() {
        while (true) {
            try {
                // The 100 ms timeout lets the loop come round even when no key is ready.
                selector.select(100);
                final Iterator<SelectionKey> keys = selector.selectedKeys().iterator();
                while (keys.hasNext()) {
                    final SelectionKey key = keys.next();
                    // The selector never clears its selected set itself, so each key is removed
                    // before it is handled, or it would be handled again on the next pass.
                    keys.remove();
                    // Skips a key cancelled by a connection that has closed.
                    if (!key.isValid())
                        continue;
                    if (key.isAcceptable())
                        accept();
                    else
                        handle((NetConnection) key.attachment(), key);
                }
            } catch (IOException ex) {
                Logger.getInstance().error(this, "Selector failed.", ex);
            }
        }
    }

    private void accept() throws IOException {
        final SocketChannel channel = server.accept();
        // In non-blocking mode accept returns null when no connection is pending.
        if (channel == null)
            return;
        final NetConnection connection = new NetConnection(channel);
        // The session is created before the connection is registered with the selector, so no read
        // for it can be dispatched earlier.
        SessionManager.getInstance().createSession(connection);
        if (!connection.assignWorker(this, selector))
            connection.close("could not register");
    }

    private void handle(NetConnection connection, SelectionKey key) {
        try {
            if (key.isReadable() && !connection.onRead()) {
                connection.close("connection closed");
                return;
            }
            // onRead may have closed the connection or cancelled the key, so both are checked
            // again before writing.
            if (key.isValid() && key.isWritable() && !connection.closed())
                connection.onWrite();
        } catch (Exception ex) {
            connection.close("connection error: " + ex.getMessage());
        }
    }

    @Override
    public String toString() {
        return "NetWorker";
    }
}
