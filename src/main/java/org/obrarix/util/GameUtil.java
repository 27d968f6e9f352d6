package org.obrarix.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ThreadLocalRandom;

import org.obrarix.rooms.instances.RoomInstance;

public final class GameUtil {
    private GameUtil() {}

    /**
     * A random number from min to max, both included.
     */
    public static int getRandomInt(int min, int max) {
        // Throws when max < min. It also throws when max is Integer.MAX_VALUE, because max + 1
        // overflows.
        return ThreadLocalRandom.current().nextInt(min, max + 1);
    }

    /**
     * Parses an integer; anything that is not one gives 0.
     */
    public static int parseInt(String str) {
        try {
            // A null string also gives 0, since the NullPointerException is caught here too.
            // Surrounding spaces are allowed.
            return Integer.parseInt(str.trim());
        } catch (Exception ex) {
            return 0;
        }
    }

    public static String getCurrentDate() {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat("dd-MM-yyyy").format(new Date());
    }

    public static int secondsToRoomPulses(int seconds) {
        // Multiplies before dividing to keep precision. The result rounds down, and it overflows
        // above about 2.1 million seconds.
        return seconds * 1000 / RoomInstance.PULSE_INTERVAL;
    }
}
