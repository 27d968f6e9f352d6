/*
 * Wraps raw client bytes with a read cursor: the constructor decodes the id, and each read method
 * consumes one argument, so arguments must be read in the order the client wrote them.
 */
package org.obrarix.sessions.messages;

import java.nio.charset.StandardCharsets;

import org.obrarix.util.Base64Encoding;
import org.obrarix.util.VL64Encoding;

/**
 * A message from the client: a 2-character base64 id, then its arguments. Reading past the end
 * gives 0 or an empty string.
 */
public final class ClientMessage {
    private final byte[] data;
    private final int length;
    private final int id;
    private int pos;

    public ClientMessage(byte[] data, int length) {
        this.data = data;
        this.length = length;
        this.id = (length >= 2 ? Base64Encoding.decodeInt(data, 0, 2) : 0);
        // Clamped so a 0- or 1-byte message has remaining() of 0, never negative.
        this.pos = Math.min(2, length);
    }

    public int getId() {
        return id;
    }

    public int remaining() {
        return length - pos;
    }

    public int readInt() {
        if (remaining() <= 0)
            return 0;
        // The argument's byte count sits in bits 3 to 5 of its first byte, at least 1; e.g. a
        // count of 3 consumes three bytes. A count past the end moves the cursor to the end, so
        // every later read gives 0 or an empty string.
        final int count = Math.max(1, (data[pos] >> 3) & 7);
        if (count > remaining()) {
            pos = length;
            return 0;
        }
        final int value = VL64Encoding.decode(data, pos);
        pos += count;
        return value;
    }

    public boolean readBool() {
        return readInt() != 0;
    }

    public String readStr() {
        if (remaining() < 2)
            return "";
        // The 2-char length prefix is clamped to what is left; e.g. a prefix of 10 with 5 bytes
        // remaining reads 3 bytes.
        final int strLength = Math.min(Base64Encoding.decodeInt(data, pos, 2), remaining() - 2);
        final String str = new String(data, pos + 2, strLength, StandardCharsets.UTF_8);
        pos += 2 + strLength;
        return str;
    }

    @Override
    public String toString() {
        return "[" + id + "] " + new String(data, 0, length, StandardCharsets.UTF_8);
    }
}
