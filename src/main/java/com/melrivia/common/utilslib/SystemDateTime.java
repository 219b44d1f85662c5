/*
 * Formats an hour and a minute as zero-padded two-digit "HH:mm" text, with the US locale so the
 * digits stay ASCII.
 */
package com.melrivia.common.utilslib;

import java.util.Locale;

public class SystemDateTime {

    /** "HH:mm", e.g. 7, 5 gives "07:05". */
    public static String formatTime(int hour, int minute) {
        return String.format(Locale.US, "%02d:%02d", hour, minute);
    }
}
