package org.obrarix.storage;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;

/**
 * The rows of a query, read one at a time with row(). Columns are read by name; a column that
 * cannot be read gives 0, false or null. release() gives the connection back to the pool.
 */
public final class DatabaseResult {
    private final Database db;
    /**
     * This is set to null by release(), so a second release() does nothing.
     */
    private DatabaseConnection conn;
    private final Statement statement;
    private final ResultSet result;

    DatabaseResult(Database db, DatabaseConnection conn, Statement statement, ResultSet result) {
        this.db = db;
        this.conn = conn;
        this.statement = statement;
        this.result = result;
    }

    public boolean row() {
        try {
            return result.next();
        } catch (SQLException ex) {
            // A read error looks like the end of the rows, so reading loops just stop.
            return false;
        }
    }

    public int getInt(String column) {
        try {
            return result.getInt(column);
        } catch (SQLException ex) {
            // A read error and SQL NULL both give 0, so neither can be told apart from a stored 0.
            return 0;
        }
    }

    public float getFloat(String column) {
        try {
            return result.getFloat(column);
        } catch (SQLException ex) {
            return 0;
        }
    }

    public byte getByte(String column) {
        try {
            return result.getByte(column);
        } catch (SQLException ex) {
            return 0;
        }
    }

    public String getString(String column) {
        try {
            return result.getString(column);
        } catch (SQLException ex) {
            // This gives null both for a read error and for SQL NULL.
            return null;
        }
    }

    public boolean getBoolean(String column) {
        try {
            return result.getBoolean(column);
        } catch (SQLException ex) {
            return false;
        }
    }

    /**
     * Reads a timestamp column as milliseconds since the epoch; 0 when it is null.
     */
    public long getTime(String column) {
        try {
            final Timestamp time = result.getTimestamp(column);
            // For example, 1970-01-01 00:00:01 UTC gives 1000.
            return (time == null ? 0 : time.getTime());
        } catch (SQLException ex) {
            return 0;
        }
    }

    public void release() {
        if (conn != null) {
            try {
                // Closing the statement also closes its result set. A close error is ignored, so
                // the connection is still returned.
                statement.close();
            } catch (SQLException ex) { }
            db.getConnMgr().releaseConnection(conn);
            conn = null;
        }
    }
}
