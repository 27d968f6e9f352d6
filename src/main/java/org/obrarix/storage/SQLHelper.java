/*
 * Backslash-escapes the characters that end or break a quoted SQL literal; null becomes an empty
 * string.
 */
package org.obrarix.storage;

/**
 * Escapes text for the SQL that builds values into its own string.
 */
public final class SQLHelper {
    private SQLHelper() {}

    public static String escape(String str) {
        if (str == null)
            return "";
        final StringBuilder sb = new StringBuilder(str.length());
        // One pass over the input, so inserted backslashes are never escaped again; e.g. O'Brien
        // becomes O\'Brien.
        for (char c : str.toCharArray()) {
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\0': sb.append("\\0"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
