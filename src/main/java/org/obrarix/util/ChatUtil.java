package org.obrarix.util;

/**
 * Picks the face an avatar makes for what it says: 0 none, 1 smile, 2 angry, 3 surprised, 4 sad.
 */
public final class ChatUtil {
    private ChatUtil() {}

    public static int getChatGesture(String message) {
        // Lower-casing lets ":D" and ":O" match. A null message throws here.
        final String text = message.toLowerCase();
        if (text.contains(":)") || text.contains(":d") || text.contains(";)") || text.contains("=)"))
            return 1;
        // Angry is tested before sad because ">:(" also contains ":(". A smile anywhere wins over
        // every other face.
        if (text.contains(">:(") || text.contains(":@"))
            return 2;
        if (text.contains(":o"))
            return 3;
        if (text.contains(":(") || text.contains(":'("))
            return 4;
        return 0;
    }
}
