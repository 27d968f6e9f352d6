package org.obrarix;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Properties;

import org.obrarix.storage.Database;

/**
 * One server for the whole test run, on a loopback port and a test database loaded from the
 * shipped schema and data and the sample data in stubs/.
 */
public final class TestServer {
    /**
     * Set by the first start(); later calls return at once, so tests in any order share one server
     * and database.
     */
    private static ObraRix server;

    public static synchronized void start() throws Exception {
        if (server != null)
            return;
        final Properties settings = new Properties();
        try (InputStreamReader reader = new InputStreamReader(new FileInputStream("obrarix.properties"), StandardCharsets.UTF_8)) {
            settings.load(reader);
        }
        settings.setProperty("db.name", "obrarix_test");
        // Port 0 lets the system pick a free port, read back through getNetWorker().getPort().
        settings.setProperty("net.port", "0");
        // allowMultiQueries lets each SQL file run as one statement.
        final String url = String.format("jdbc:mariadb://%s:%s/?allowMultiQueries=true",
            settings.getProperty("db.host"), settings.getProperty("db.port"));
        try (Connection conn = DriverManager.getConnection(url, settings.getProperty("db.user"), settings.getProperty("db.password"));
             Statement statement = conn.createStatement()) {
            // The test database is rebuilt on every run, loading schema, then data, then sample
            // data, in that order.
            statement.execute("DROP DATABASE IF EXISTS obrarix_test");
            statement.execute("CREATE DATABASE obrarix_test");
            statement.execute("USE obrarix_test");
            for (String file : new String[] {"src/main/resources/sql/schema.sql", "src/main/resources/sql/data.sql", "stubs/sample_data.sql"})
                statement.execute(Files.readString(Path.of(file)));
        }
        server = ObraRix.start(settings);
    }

    public static Database db() {
        return server.getDb();
    }

    /**
     * A new user whose login ticket is its name, with 1000 credits; returns its id.
     */
    public static int createUser(String name) {
        return db().insert("INSERT INTO users (username, sso_ticket, credits) VALUES (?, ?, 1000)", name, name);
    }

    public static int createRoom(int ownerId, String model) {
        return db().insert("INSERT INTO rooms (owner_id, name, model) VALUES (?, 'test room', ?)", ownerId, model);
    }

    /**
     * A new item; room 0 puts it in the owner's inventory.
     */
    public static int createItem(int definitionId, int ownerId, int roomId, int x, int y) {
        // Every item starts in state "0" with empty data.
        return db().insert("INSERT INTO items (definition_id, owner_id, room_id, x, y, state, data) VALUES (?, ?, ?, ?, ?, '0', '')",
            definitionId, ownerId, roomId, x, y);
    }

    public static TestClient connect() throws Exception {
        return new TestClient("localhost", server.getNetWorker().getPort());
    }

    /**
     * Connects and logs in with the ticket, waiting for the server's reply 3.
     */
    public static TestClient login(String ticket) throws Exception {
        final TestClient client = connect();
        client.send(415, ticket);
        // Only a good ticket gets 3; otherwise receive fails after 5 s.
        client.receive(3);
        return client;
    }
}
