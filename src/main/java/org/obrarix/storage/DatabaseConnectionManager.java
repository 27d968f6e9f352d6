/*
 * Hands out JDBC connections from a queue of idle ones, opening a new connection whenever none is
 * idle, and takes them back through releaseConnection. The queue has no bound, so the number of
 * connections kept grows to the peak number in use at once.
 */
package org.obrarix.storage;

import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * A small pool of connections to one database. A connection that went bad is replaced when it is
 * handed out again.
 */
public final class DatabaseConnectionManager {
    private final String url;
    private final String user;
    private final String password;
    private final LinkedBlockingQueue<DatabaseConnection> idle = new LinkedBlockingQueue<>();

    public DatabaseConnectionManager(String url, String user, String password) {
        this.url = url;
        this.user = user;
        this.password = password;
    }

    public DatabaseConnection getConnection() {
        try {
            DatabaseConnection conn = idle.poll();
            // Each idle connection is checked with a 2-second validity timeout; dead ones are
            // closed and skipped until a live one is found or the queue is empty.
            while (conn != null && !conn.getInnerConnection().isValid(2)) {
                conn.getInnerConnection().close();
                conn = idle.poll();
            }
            if (conn == null)
                conn = new DatabaseConnection(DriverManager.getConnection(url, user, password));
            return conn;
        } catch (SQLException ex) {
            throw new DatabaseException("Cannot connect to the database at " + url + ": " + ex.getMessage(), ex);
        }
    }

    public void releaseConnection(DatabaseConnection conn) {
        if (conn != null)
            idle.offer(conn);
    }
}
