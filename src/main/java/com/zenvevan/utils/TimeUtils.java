package com.zenvevan.utils;

import java.util.Locale;

public class TimeUtils {

    /**
     * A length in milliseconds as mm:ss, as the record timer shows it: 0 gives 00:00, 75000 gives
     * 01:15. Minutes go past 59 rather than adding hours.
     */
    public static String formatTime(long time) {
        long seconds = time / 1000;
        return String.format(Locale.ENGLISH, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
