/*
 * Packs unsigned integers into fixed-length strings of 6-bit characters and reads them back;
 * encodeInt(v, n) and decodeInt agree for v below 64 to the power n.
 */
package org.obrarix.util;

/**
 * The wire protocol's base64: each character carries 6 bits as (char - 64), most significant first.
 */
public final class Base64Encoding {
    private Base64Encoding() {}

    public static int decodeInt(byte[] data) {
        return decodeInt(data, 0, data.length);
    }

    public static int decodeInt(byte[] data, int offset, int length) {
        int value = 0;
        // Example: bytes 65 and 66 give (1 << 6) | 2 = 66.
        for (int i = offset; i < offset + length; i++)
            value = (value << 6) | ((data[i] - 64) & 0x3F);
        return value;
    }

    public static String encodeInt(int value, int length) {
        final char[] chars = new char[length];
        for (int i = length - 1; i >= 0; i--) {
            chars[i] = (char) (64 + (value & 0x3F));
            value >>= 6;
        }
        return new String(chars);
    }
}
