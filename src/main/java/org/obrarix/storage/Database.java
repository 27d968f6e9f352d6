/*
 * Wraps a connection pool and runs parameterised SQL through three entry points that differ in who
 * owns the connection. execute and insert take a pooled connection and hand it back in a finally
 * block; query hands it to the DatabaseResult it returns, so it stays out of the pool until that
 * result is released. SQLException is rethrown as the unchecked DatabaseException with the SQL in
 * its message.
 */
package org.obrarix.storage;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Runs statements on pooled connections. Values given after the SQL are bound to its '?' marks.
 */
public final class Database {
    private final DatabaseConnectionManager connMgr;

    public Database(String host, int port, String name, String user, String password) {
        this.connMgr = new DatabaseConnectionManager(
            String.format("jdbc:mariadb://%s:%d/%s", host, port, name), user, password);
    }

    public DatabaseConnectionManager getConnMgr() {
        return connMgr;
    }

    /**
     * Runs a query; the caller reads its rows and releases the result.
     */
    public DatabaseResult query(String sql, Object... params) {
        final DatabaseConnection conn = connMgr.getConnection();
        try {
            final PreparedStatement statement = prepare(conn, sql, params, false);
            return new DatabaseResult(this, conn, statement, statement.executeQuery());
        } catch (SQLException ex) {
            // On failure no result owns the connection, so it goes back to the pool here before
            // the exception is thrown.
            connMgr.releaseConnection(conn);
            throw new DatabaseException("Query failed: " + sql, ex);
        }
    }

    /**
     * Runs a statement and returns the number of rows it changed.
     */
    public int execute(String sql, Object... params) {
        final DatabaseConnection conn = connMgr.getConnection();
        try (PreparedStatement statement = prepare(conn, sql, params, false)) {
            return statement.executeUpdate();
        } catch (SQLException ex) {
            throw new DatabaseException("Statement failed: " + sql, ex);
        } finally {
            connMgr.releaseConnection(conn);
        }
    }

    /**
     * Runs an INSERT and returns the id it generated.
     */
    public int insert(String sql, Object... params) {
        final DatabaseConnection conn = connMgr.getConnection();
        try (PreparedStatement statement = prepare(conn, sql, params, true)) {
            statement.executeUpdate();
            try (ResultSet keys = statement.getGeneratedKeys()) {
                // Returns the first generated key, or 0 when the statement generated none.
                return keys.next() ? keys.getInt(1) : 0;
            }
        } catch (SQLException ex) {
            throw new DatabaseException("Insert failed: " + sql, ex);
        } finally {
            connMgr.releaseConnection(conn);
        }
    }

    private static PreparedStatement prepare(DatabaseConnection conn, String sql, Object[] params, boolean keys) throws SQLException {
        final PreparedStatement statement = conn.getInnerConnection().prepareStatement(sql,
            keys ? Statement.RETURN_GENERATED_KEYS : Statement.NO_GENERATED_KEYS);
        // JDBC parameters are 1-based, so params[0] binds the first '?'.
        for (int i = 0; i < params.length; i++)
            statement.setObject(i + 1, params[i]);
        return statement;
    }
}
