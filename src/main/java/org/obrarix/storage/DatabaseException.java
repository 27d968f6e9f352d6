package org.obrarix.storage;

/**
 * Thrown when a statement cannot be run.
 */
public final class DatabaseException extends RuntimeException {
    /**
     * This is unchecked, so callers need not declare it, and the SQLException is kept as the
     * cause.
     */
    public DatabaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
