/*
 * Builds one outgoing message as text: init writes the id and clears the body, the append methods
 * add arguments, and getResult encodes it all plus the closing char 1 as UTF-8. Because init
 * clears, one instance can be filled and sent several times in a row.
 */
package org.obrarix.sessions.messages;

import java.nio.charset.StandardCharsets;

import org.obrarix.util.Base64Encoding;
import org.obrarix.util.VL64Encoding;

/**
 * A message to the client: a 2-character base64 id, the body, then char 1. Strings end with char 2
 * and integers are VL64.
 */
public final class ServerMessage {
    private final StringBuilder body = new StringBuilder();

    public ServerMessage() {}

    public ServerMessage(int id) {
        init(id);
    }

    /**
     * Starts a new message with the given id, dropping anything written before.
     */
    public ServerMessage init(int id) {
        body.setLength(0);
        body.append(Base64Encoding.encodeInt(id, 2));
        return this;
    }

    public ServerMessage appendInt(int value) {
        body.append(VL64Encoding.encode(value));
        return this;
    }

    public ServerMessage appendStr(String value) {
        // A null string is sent as empty, still followed by the terminator.
        body.append(value == null ? "" : value).append((char) 2);
        return this;
    }

    /**
     * Writes the number as decimal text ended by char 2, unlike appendInt's VL64.
     */
    public ServerMessage appendStr(int value) {
        return appendStr(Integer.toString(value));
    }

    public ServerMessage appendStr(float value) {
        return appendStr(Float.toString(value));
    }

    public ServerMessage appendStr(char value) {
        return appendStr(Character.toString(value));
    }

    public ServerMessage appendBool(boolean value) {
        return appendInt(value ? 1 : 0);
    }

    public ServerMessage appendObject(SerializableObject obj) {
        obj.serialize(this);
        return this;
    }

    public ServerMessage append(char value) {
        body.append(value);
        return this;
    }

    /**
     * Raw append with no terminator; the caller supplies any separators.
     */
    public ServerMessage append(String value) {
        body.append(value);
        return this;
    }

    public byte[] getResult() {
        // The closing char 1 is added to a copy, so the body is unchanged and getResult can be
        // called repeatedly.
        return (body.toString() + (char) 1).getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Unlike init, this leaves the body empty without even an id.
     */
    public void reset() {
        body.setLength(0);
    }

    @Override
    public String toString() {
        return body.toString();
    }
}
