/*
 * Appends timestamped lines to one text file per day under a given directory, and can also echo
 * them to logcat. The constructor starts a background HandlerThread, creates the directory and
 * today's file, and queues a cleanup task. log formats each line on the caller's thread and posts
 * the write to that background thread, so writes happen one at a time in call order. Before each
 * write, updateWriteFile checks whether the day has changed and, if so, points logFile at the new
 * day's file. The date fields, writer and file references are static, so every instance shares
 * them.
 */
package com.example.chargepointerui.Util.Logger;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.melrivia.common.utilslib.FileUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

public class LoggerUi {

    private static int mYear;
    private static int mDate;
    private static int mMonth;

    /**
     * This is shared across instances and starts at 0, so the first instance always runs the
     * cleanup, while later instances created within 24 hours skip it.
     */
    public static volatile long clearTime = 0;

    private static String logName = "";
    private static String logDir = "";

    private static FileWriter writer = null;
    Handler handler = null;
    HandlerThread handlerThread = null;

    public static  File logFileDir;
    public static  File logFile;

    public LoggerUi(String dir) {
        handlerThread = new HandlerThread("AcmeLoggerUi");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        logDir = dir;

        Date nowTime = new Date();
        mMonth = nowTime.getMonth() + 1;
        mYear = nowTime.getYear() + 1900;
        mDate = nowTime.getDate();

        // Date.getMonth is 0-based and getYear counts from 1900, hence the corrections; month and
        // day are padded, so month 3, day 7 ends as "-03-07LogUi.txt".
        logName = Integer.toString(nowTime.getYear() + 1900) + '-' +
                (nowTime.getMonth()+1 < 10 ? "0" + (nowTime.getMonth()+1) : (nowTime.getMonth()+1))  +  '-' +
                (nowTime.getDate() < 10 ? "0" + (nowTime.getDate()) : (nowTime.getDate()))  + "LogUi.txt";

        logFileDir = new File(logDir);
        if (!logFileDir.exists()) logFileDir.mkdirs();

        try {
            logFile = new File(logFileDir, logName);
            if (!logFile.exists()) logFile.createNewFile();
            // Opening in append mode and closing at once leaves existing lines intact and only
            // proves the file can be opened; any IOException here aborts construction.
            writer = new FileWriter(logFile, true);
            writer.close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                long curTime = System.currentTimeMillis();
                if (curTime - clearTime > 1000 * 60 * 60 * 24) { // One day
                    FileUtil.removeFileByTime(logDir, 30); //Save for 30 days
                    clearTime = curTime;
                }
            }
        });
    }


    public  void log(String tag, String msg, boolean log, int level) {
        Date nowTime = new Date();
        // The line is built on the caller's thread, so its timestamp records when log was called,
        // not when it reaches the disk. Any level other than 0 or 1 is labelled Error.
        String message =
                "[" + (nowTime.getYear() + 1900) +
                        "-" + (nowTime.getMonth() + 1 < 10  ? "0" : "") + (nowTime.getMonth() + 1) +
                        "-" + (nowTime.getDate() < 10  ? "0" : "") + (nowTime.getDate()) +
                        " "  + (nowTime.getHours() < 10  ? "0" : "") + (nowTime.getHours()) +
                        ":" + (nowTime.getMinutes() < 10  ? "0" : "") + (nowTime.getMinutes()) +
                        ":" + (nowTime.getSeconds() < 10  ? "0" : "") + (nowTime.getSeconds()) + "]" +" - " +
                        (level == 0 ? "Info"  :  (level == 1 ? "Debug" : "Error")) + " - " + msg +"\n";

        // Logcat output happens only when log is true and level is 0, 1 or 2; other levels still
        // reach the file.
        if (log) {
            switch (level) {
                case 0:
                    Log.i(tag, msg);
                    break;

                case 1:
                    Log.d(tag, msg);
                    break;

                case 2:
                    Log.e(tag, msg);
                    break;
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                writeLogToFile(message);
            }
        });
    }

    private static void writeLogToFile(String log) {
        try{
            updateWriteFile();
            // The file is reopened in append mode and closed for each line, so the line is on disk
            // once this returns and no handle stays open between writes.
            writer = new FileWriter(logFile, true);
            writer.append(log);
            writer.close();
        } catch (Exception e) {
            // This also catches the RuntimeException that updateWriteFile can throw, so a failed
            // write is only reported to logcat and the line is lost.
            Log.e("LoggerUi", "Could not write log line", e);
            try {
                if (writer != null) writer.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static void updateWriteFile() {
        Date nowTime = new Date();
        // Any mismatch in year, month or day means the day has rolled over; for example, a line
        // logged just after midnight switches writing to the next day's file.
        if (mYear != (nowTime.getYear() + 1900) ||
                mDate != nowTime.getDate() ||
                mMonth != (nowTime.getMonth() + 1)) {

            if (writer != null) {
                try {
                    writer.close();
                    mMonth = nowTime.getMonth() + 1;
                    mYear = nowTime.getYear() + 1900;
                    mDate = nowTime.getDate();
                    logName = Integer.toString(nowTime.getYear() + 1900) + '-' +
                            (nowTime.getMonth()+1 < 10 ? "0" + (nowTime.getMonth()+1) : (nowTime.getMonth()+1))  +  '-' +
                            (nowTime.getDate() < 10 ? "0" + (nowTime.getDate()) : (nowTime.getDate()))  + "LogUi.txt";

                    logFile = new File(logFileDir, logName);
                    if (!logFile.exists()) logFile.createNewFile();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }
}
