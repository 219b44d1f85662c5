/*
 * Mirrors debug and error messages to logcat through LogUtils and also appends each one,
 * timestamped, to a text file in the log folder.
 */
package com.melrivia.common.utilslib;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Appends tagged lines to log/LogToFile.txt under the storage root; delFile() starts it anew. */
public class LogToFile {
    private static final String FILE_NAME = "LogToFile.txt";

    private static File logFile() {
        return new File(GlobalValue.FILE_ROOT_PATH + GlobalValue.LOG_PATH, FILE_NAME);
    }

    public static void d(String tag, String msg) {
        LogUtils.LOGD(tag, msg);
        write("D", tag, msg);
    }

    public static void e(String tag, String msg) {
        LogUtils.LOGE(tag, msg);
        write("E", tag, msg);
    }

    /**
     * Both this method and write are static synchronized on the class, so a delete never
     * interleaves with a half-written line.
     */
    public static synchronized void delFile() {
        File file = logFile();
        if (file.exists() && !file.delete()) {
            LogUtils.LOGW("LogToFile", "delete failed: " + file);
        }
    }

    private static synchronized void write(String level, String tag, String msg) {
        File file = logFile();
        File dir = file.getParentFile();
        // If the folder is missing and cannot be made, the line is dropped silently; logcat has
        // already received it.
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return;
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        // The file is opened in append mode and closed for each line, so every line is on disk by
        // the time write returns. Each line has the form "<time> E/Tag: msg".
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(time + " " + level + "/" + tag + ": " + msg + "\n");
        } catch (IOException ignored) {
            // Logging never stops the caller.
        }
    }
}
