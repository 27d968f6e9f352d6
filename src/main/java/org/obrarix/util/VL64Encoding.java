package org.obrarix.util;

/**
 * The wire protocol's variable length integers. The first byte holds the byte count, the sign and
 * the low 2 bits; each following byte holds 6 more bits.
 */
public final class VL64Encoding {
    private VL64Encoding() {}

    public static String encode(int value) {
        final StringBuilder sb = new StringBuilder();
        // The value is widened to long so that Integer.MIN_VALUE still has a positive absolute
        // value.
        long abs = Math.abs((long) value);
        // The first byte keeps the low 2 bits. For example, 5 gives the first byte 64|16|1 = 'Q',
        // then 64|1 = 'A', so "QA".
        int first = (int) (abs & 3);
        abs >>= 2;
        int count = 1;
        while (abs != 0) {
            sb.append((char) (64 | (abs & 0x3F)));
            abs >>= 6;
            count++;
        }
        // A full int needs 6 bytes, so the count stays below the 3-bit limit. -5 encodes as "UA".
        return (char) (64 | count << 3 | (value < 0 ? 4 : 0) | first) + sb.toString();
    }

    /**
     * Decodes the integer at offset; its length in bytes is (data[offset] >> 3) & 7.
     */
    public static int decode(byte[] data, int offset) {
        final int count = (data[offset] >> 3) & 7;
        long value = data[offset] & 3;
        int shift = 2;
        for (int i = 1; i < count; i++) {
            value |= (long) (data[offset + i] & 0x3F) << shift;
            shift += 6;
        }
        // Bit 4 carries the sign. "QA" decodes to 1 | (1 << 2) = 5.
        return (int) ((data[offset] & 4) != 0 ? -value : value);
    }
}
