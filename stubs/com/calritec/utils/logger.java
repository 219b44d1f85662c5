package com.calritec.utils;

import java.io.BufferedWriter;
import java.io.IOException;

/**
 * Stand-in for the logger of the Nayax Marshall SDK's utilities (not served by any registry):
 * writes tagged lines to logcat and, once stream() has set one, to that writer.
 */
public class logger {
    private static BufferedWriter out;

    public static void stream(BufferedWriter writer) {
        out = writer;
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, String.valueOf(msg));
        write("D", tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
        write("E", tag, msg);
    }

    private static synchronized void write(String level, String tag, String msg) {
        if (out == null) {
            return;
        }
        try {
            out.write(level + "/" + tag + ": " + msg);
            out.newLine();
            out.flush();
        } catch (IOException ignored) {
            // Logging never stops the caller.
        }
    }
}
