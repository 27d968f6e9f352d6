package org.obrarix.storage;

import java.sql.Connection;

/**
 * A pooled database connection, handed out by the connection manager.
 */
public final class DatabaseConnection {
    private final Connection connection;

    /**
     * Only code in this package can wrap a connection.
     */
    DatabaseConnection(Connection connection) {
        this.connection = connection;
    }

    public Connection getInnerConnection() {
        return connection;
    }
}
