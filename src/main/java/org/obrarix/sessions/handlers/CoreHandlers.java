package org.obrarix.sessions.handlers;

/**
 * Registers the core's own message handlers.
 */
public final class CoreHandlers {
    private CoreHandlers() {}

    public static void register() {
        // TODO
    }
}
