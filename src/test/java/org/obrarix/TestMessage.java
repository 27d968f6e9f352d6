/*
 * Wraps one server message. The first two characters are a Base64 id, and the rest is a body read
 * in order through a cursor over its UTF-8 bytes.
 */
package org.obrarix;

import java.nio.charset.StandardCharsets;

import org.obrarix.util.Base64Encoding;
import org.obrarix.util.VL64Encoding;

/**
 * A message the server sent; its body is read in order with readInt, readStr and readBool.
 */
public final class TestMessage {
    public final int id;
    public final String body;
    private final byte[] data;
    private int pos;

    TestMessage(String message) {
        // A null message is the connection-closed marker, with id -1 and an empty body.
        this.id = (message == null ? -1 : Base64Encoding.decodeInt(message.substring(0, 2).getBytes(StandardCharsets.UTF_8)));
        this.body = (message == null ? "" : message.substring(2));
        this.data = body.getBytes(StandardCharsets.UTF_8);
    }

    public int readInt() {
        final int value = VL64Encoding.decode(data, pos);
        // The value's byte count sits in bits 3 to 5 of its first byte, so pos skips that many
        // bytes.
        pos += (data[pos] >> 3) & 7;
        return value;
    }

    public boolean readBool() {
        return readInt() != 0;
    }

    public String readStr() {
        int end = pos;
        // Strings end at byte 2, which is skipped so the next read starts after it.
        while (data[end] != 2)
            end++;
        final String str = new String(data, pos, end - pos, StandardCharsets.UTF_8);
        pos = end + 1;
        return str;
    }
}
