/*
 * Keeps a UI log as one text file per day under FILE_ROOT_PATH plus log/, with names ending in
 * LogUi.txt, and can mirror entries to logcat. Each log call formats the line on the caller's
 * thread and posts a Runnable to a private HandlerThread, which appends it and rolls to a new file
 * when the date changes. The writer, file and date fields are static, so every instance shares
 * them. Old files are cleaned once when an instance is built, not on a repeating schedule.
 */
package com.melrivia.common.utilslib.Logger;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.melrivia.common.utilslib.FileUtil;
import com.melrivia.common.utilslib.GlobalValue;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

public class LoggerUi {

    /**
     * Date of the current logFile, which updateWriteFile compares with now.
     */
    private static int mMonth, mYear, mDate;
    public static final String TAG = "MelriviaLoggerUi ";

    private static String logDir = GlobalValue.FILE_ROOT_PATH + "log/";
    private static FileWriter writer;               // 日志输出文件缓冲区
    private static String logName = "";
    private static String logNameSuffix = "LogUi.txt";


    /**
     * Time in ms of the last cleanup; 0 means the first constructor run always cleans.
     */
    public static volatile long clearTime = 0;


    public static File logFileDir; // 日志输出文件路径
    public static File logFile;

    Handler handler = null;

    HandlerThread handlerThread = null;


    public LoggerUi() {
        // The handler thread has just been started here, so the check below normally posts the
        // cleanup task.
        creatHandler();

        Date date = new Date();
        mMonth = date.getMonth() + 1;
        mYear = date.getYear() + 1900;
        mDate = date.getDate();

        // Single digits are padded, so month 3 and day 7 give a name ending in -03-07LogUi.txt.
        logName = date.getYear() + 1900 + "-" + ((date.getMonth() + 1) < 10 ? ("0" + (date.getMonth() + 1)) :
                (date.getMonth() + 1)) + "-" + (date.getDate() < 10 ? ("0" + date.getDate()) : date.getDate()) + "LogUi.txt";
        logFileDir = new File(logDir);
        if (!logFileDir.exists()) {
            logFileDir.mkdirs();
        }
        try {
            logFile = new File(logFileDir, logName);
            if(!logFile.exists()){
                logFile.createNewFile();
            }
            // Opening and closing a writer checks that the file can be appended to; an IOException
            // is rethrown unchecked and escapes getInstance.
            writer = new FileWriter(logFile, true);
            writer.close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        if (handlerThread != null && handlerThread.isAlive() && handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Calls FileUtil.removeFileByTime only if more than 24 hours have passed since
                    // clearTime; nothing posts this again, so it runs once per constructed
                    // instance.
                    if ((System.currentTimeMillis() - clearTime) > (24 * 60 * 60 * 1000)) {
                        FileUtil.removeFileByTime(logDir, 30);
                        clearTime = System.currentTimeMillis();
                    }
                }
            });
        } else {
            creatHandler();
        }
    }


    public void log(String tag, String msg, boolean isConsole, int level) {
        Date date = new Date();
        // The stamp is zero-padded, so hour 9, minute 5 and second 3 give 09:05:03.
        String info = "["
                + ((date.getYear() + 1900) + "-"
                + (date.getMonth() + 1 < 10 ? "0" : "") + (date.getMonth() + 1) + "-" + (date.getDate() < 10 ? "0" :
                "") + date.getDate())
                + " "
                + ((date.getHours() < 10 ? "0" : "")
                + date.getHours()
                + ":"
                + (date.getMinutes() < 10 ? "0" : "") + date.getMinutes() + ":" + (date.getSeconds() < 10 ? "0" :
                "") + date.getSeconds()) + "]";
        String levelStr = level == GlobalData.LevelInfo ? "Info" : level == GlobalData.LevelDebug ? "Debug" :
                "Error";
        // Each file line reads [stamp] - Level - msg and ends with a newline; an unknown level is
        // labelled Error.
        String logMessage = info + " - " + levelStr + " - " + msg + "\n";
        if (isConsole) {
            switch (level) {
                case GlobalData.LevelDebug:
                    Log.d(tag, msg);
                    break;
                case GlobalData.LevelInfo:
                    Log.i(tag, msg);
                    break;
                case GlobalData.LevelError:
                    Log.e(tag, msg);
                    break;
            }
        }
        // The Runnable captures logMessage and writes it on the handler thread; if the thread is
        // gone, this entry is dropped and a new thread is made for later calls.
        if (handlerThread != null && handlerThread.isAlive() && handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    writeLogToFile(logMessage);

                }
            });
        } else {
            creatHandler();
        }

    }


    /**
     * Opens, appends and closes per line so nothing stays buffered. Failures, including a
     * RuntimeException from updateWriteFile, are only logged, and the finally nulls writer.
     */
    private static void writeLogToFile(String content) {
        try {
            updateWriteFile();
            writer = new FileWriter(logFile, true);
            writer.append(content);
            writer.close();
        } catch (Exception e) {
            Log.e(TAG, "writeLogToFile failed", e);
        } finally {
            try {
                if (writer != null) {
                    writer.close();
                    writer = null;
                }
            } catch (Exception e) {

            }
        }

    }

    /**
     * Rolls over when the stored year, month or day differs from now: it stores the new date,
     * builds the new name and creates the file if it is absent.
     */
    private static void updateWriteFile() {
        Date date = new Date();
        if ((mYear != date.getYear() + 1900) || (mDate != date.getDate()) || (mMonth != date.getMonth() + 1)) {
            if (writer != null) {
                try {
                    writer.close();
                    mMonth = date.getMonth() + 1;
                    mYear = date.getYear() + 1900;
                    mDate = date.getDate();
                    logName = date.getYear() + 1900 + "-" + ((date.getMonth() + 1) < 10 ? ("0" + (date.getMonth() + 1)) :
                            (date.getMonth() + 1)) + "-" + (date.getDate() < 10 ? ("0" + date.getDate()) : date.getDate()) + "LogUi.txt";
                    logFile = new File(logFileDir, logName);
                    if(!logFile.exists()){
                        logFile.createNewFile();
                    }
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            } else {
                try {
                    mMonth = date.getMonth() + 1;
                    mYear = date.getYear() + 1900;
                    mDate = date.getDate();
                    logName =  date.getYear() + 1900 + "-" + ((date.getMonth() + 1) < 10 ? ("0" + (date.getMonth() + 1)) :
                            (date.getMonth() + 1)) + "-" + (date.getDate() < 10 ? ("0" + date.getDate()) : date.getDate()) + "LogUi.txt";
                    logFile = new File(logFileDir, logName);
                    if(!logFile.exists()){
                        logFile.createNewFile();
                    }
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    /**
     * Volatile, so the double-checked locking in getInstance publishes only a fully built
     * instance.
     */
    private static volatile LoggerUi instance;

    public static LoggerUi getInstance() {
        if (instance == null) {
            synchronized (LoggerUi.class) {
                if (instance == null) {
                    instance = new LoggerUi();
                }
            }
        }
        return instance;
    }

    /**
     * Each call starts a new thread and binds a plain Handler to its Looper, so posted Runnables
     * run one at a time in posting order.
     */
    public void creatHandler() {
        handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        handler = null;
        handler = new Handler(handlerThread.getLooper());
        
    }

}
