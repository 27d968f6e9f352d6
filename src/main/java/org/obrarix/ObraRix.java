/*
 * Server entry point. main loads a UTF-8 properties file and hands it to start, which creates the
 * single instance and boots it. boot brings up the database, the item definitions, the catalog,
 * the room models, the core handlers, the modules, the room workers and the listener, in that
 * order. getInstance returns null until start has assigned it.
 */
package org.obrarix;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.obrarix.catalog.Catalog;
import org.obrarix.core.Logger;
import org.obrarix.items.ItemManager;
import org.obrarix.modules.ModuleManager;
import org.obrarix.net.NetWorker;
import org.obrarix.rooms.RoomManager;
import org.obrarix.sessions.handlers.CoreHandlers;
import org.obrarix.storage.Database;

/**
 * The server. It reads the settings file, opens the database, loads the item definitions, the
 * catalog and the room models, loads the modules the settings name, starts the room workers and
 * listens on the configured port.
 */
public final class ObraRix {
    /**
     * Every call to start replaces this instance.
     */
    private static ObraRix instance;
    private final Properties settings;
    private Database db;
    private NetWorker netWorker;

    private ObraRix(Properties settings) {
        this.settings = settings;
    }

    public static ObraRix getInstance() {
        return instance;
    }

    public static void main(String[] args) throws Exception {
        // With no arguments, the file is read from obrarix.properties in the working directory.
        final String path = (args.length > 0 ? args[0] : "obrarix.properties");
        final Properties settings = new Properties();
        try (InputStreamReader reader = new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8)) {
            settings.load(reader);
        } catch (IOException ex) {
            System.err.println("Cannot read the settings file " + path + ": " + ex.getMessage());
            System.exit(1);
        }
        try {
            start(settings);
        } catch (IllegalStateException ex) {
            System.err.println(ex.getMessage());
            System.exit(1);
        }
    }

    /**
     * Starts the server with the given settings and returns it once it listens.
     */
    public static ObraRix start(Properties settings) throws IOException {
        // The instance is assigned before boot because the loaders call
        // ObraRix.getInstance().getDb(), as Catalog.load does.
        instance = new ObraRix(settings);
        instance.boot();
        return instance;
    }

    private void boot() throws IOException {
        // An absent debug setting simply leaves debug logging off.
        Logger.getInstance().setDebugEnabled("1".equals(getSetting("debug")));
        db = new Database(requireSetting("db.host"), Integer.parseInt(requireSetting("db.port")),
            requireSetting("db.name"), requireSetting("db.user"), requireSetting("db.password"));
        try {
            // Borrowing and returning one connection makes bad database settings fail at startup.
            // The error is rewrapped so that main prints it and exits.
            db.getConnMgr().releaseConnection(db.getConnMgr().getConnection());
        } catch (RuntimeException ex) {
            throw new IllegalStateException(ex.getMessage());
        }
        // Definitions must load before the catalog, since Catalog.load skips any product whose
        // definition is unknown.
        ItemManager.getInstance().loadDefinitions();
        Catalog.getInstance().load();
        RoomManager.getInstance().loadModels();
        CoreHandlers.register();

        final List<String> modules = new ArrayList<>();
        // For "elrara, jalnevia, ," the split gives "elrara", " jalnevia" and " ". The blank entry
        // is dropped and the rest are trimmed.
        for (String name : requireSetting("modules").split(",")) {
            if (!name.isBlank())
                modules.add(name.trim());
        }
        ModuleManager.getInstance().loadModules(modules);

        RoomManager.getInstance().startWorkers(Integer.parseInt(requireSetting("rooms.workers")));
        netWorker = new NetWorker(requireSetting("net.host"), Integer.parseInt(requireSetting("net.port")));
        netWorker.start();
        Logger.getInstance().info(this, "Listening on " + getSetting("net.host") + ":" + netWorker.getPort());
    }

    public Database getDb() {
        return db;
    }

    public NetWorker getNetWorker() {
        return netWorker;
    }

    /**
     * A setting's value, or null when the settings file does not have it.
     */
    public String getSetting(String key) {
        // Trimming means a value such as "1 " still turns debug on.
        final String value = settings.getProperty(key);
        return (value == null ? null : value.trim());
    }

    private String requireSetting(String key) {
        final String value = getSetting(key);
        // A key whose value is only spaces counts as missing.
        if (value == null || value.isEmpty())
            throw new IllegalStateException("The settings file has no value for '" + key + "'.");
        return value;
    }

    @Override
    public String toString() {
        return "ObraRix";
    }
}
