package org.obrarix.core;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Writes log lines to standard output, each tagged with its level and the object it came from.
 * Debug lines are written only when the "debug" setting is 1.
 */
public final class Logger {
    private static final Logger instance = new Logger();
    /**
     * volatile, so a change made by setDebugEnabled is seen by every thread that logs.
     */
    private volatile boolean debugEnabled;

    public static Logger getInstance() {
        return instance;
    }

    public void setDebugEnabled(boolean enabled) {
        this.debugEnabled = enabled;
    }

    public void debug(Object source, String message) {
        if (debugEnabled)
            write("DEBUG", source, message);
    }

    public void info(Object source, String message) {
        write("INFO", source, message);
    }

    public void warning(Object source, String message) {
        write("WARNING", source, message);
    }

    public void error(Object source, String message, Throwable ex) {
        write("ERROR", source, message);
        if (ex != null)
            ex.printStackTrace(System.out);
    }

    /**
     * synchronized, so lines from different threads are written one at a time.
     */
    private synchronized void write(String level, Object source, String message) {
        // A new SimpleDateFormat for each line, since that class is not thread-safe. The source is
        // written through its toString.
        System.out.println(String.format("[%s] [%s] [%s] %s",
            new SimpleDateFormat("HH:mm:ss").format(new Date()), level, source, message));
    }
}
