package org.obrarix.sessions.messages;

/**
 * An object that writes itself into a server message.
 */
public interface SerializableObject {
    /**
     * This appends to msg only. Calling init here would drop everything written before.
     */
    void serialize(ServerMessage msg);
}
