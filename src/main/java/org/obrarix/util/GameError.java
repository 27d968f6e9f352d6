package org.obrarix.util;

/**
 * An error in what a user asked for; its message is shown to the user.
 */
public class GameError extends Exception {
    /**
     * A checked exception, so callers must catch or declare it.
     */
    public GameError(String message) {
        super(message);
    }
}
