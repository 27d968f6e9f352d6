package org.obrarix.util;

/**
 * Cleans text that users send, so that it cannot break the wire protocol.
 */
public final class SecurityUtil {
    private SecurityUtil() {}

    public static String filterStr(String str) {
        // This overload drops line breaks too.
        return filterStr(str, true);
    }

    /**
     * Drops control characters; line breaks (char 13) stay unless filterLineBreaks is set.
     */
    public static String filterStr(String str, boolean filterLineBreaks) {
        if (str == null)
            return "";
        final StringBuilder sb = new StringBuilder(str.length());
        for (char c : str.toCharArray()) {
            // Tab and line feed (10) are always dropped. Only carriage return (13) can stay.
            if (c >= 32 || (!filterLineBreaks && c == 13))
                sb.append(c);
        }
        return sb.toString();
    }
}
