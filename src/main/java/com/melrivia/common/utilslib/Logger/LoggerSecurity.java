/*
 * Keeps a security log as one text file per day under FILE_ROOT_PATH plus securitylog/, with names
 * ending in LogSecurity.txt, and mirrors each entry to logcat. The caller's thread formats the
 * line and sends it as a message to a private HandlerThread. That thread's handler appends the
 * line by opening, writing and closing the file, first switching to a new file when the calendar
 * day has changed. The same thread runs a cleanup message that re-sends itself every 24 hours.
 * Access goes through getInstance; release stops the thread and drops the instance, so the next
 * getInstance builds a fresh one.
 */
package com.melrivia.common.utilslib.Logger;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.melrivia.common.utilslib.FileUtil;
import com.melrivia.common.utilslib.GlobalValue;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

public class LoggerSecurity {

    /**
     * Calendar date of the file that logFile points to; updateWriteFile compares it with the
     * current date to decide when to roll over.
     */
    private static int mMonth, mYear, mDate;

    public static final String TAG = "MelriviaLoggerSecurity";
    private static String logDir = GlobalValue.FILE_ROOT_PATH + "securitylog/";
    private static FileWriter writer;               // 日志输出文件缓冲区
    private static String logName = "";
    private static String logNameSuffix = "LogSecurity.txt";


    /**
     * Time in ms of the last cleanup; starting at 0 makes the first clearLog message always clean.
     */
    public static volatile long clearTime = 0;


    public File logFileDir; // 日志输出文件路径
    public File logFile;

    Handler handler = null;

    HandlerThread handlerThread = null;
    private final int writeLogToFile = 0x01;

    private final int clearLog = 0x02;


    private LoggerSecurity() {
        // The handler must exist before the clearLog message is sent at the end of the
        // constructor.
        creatHandler();

        Date date = new Date();
        mMonth = date.getMonth() + 1;
        mYear = date.getYear() + 1900;
        mDate = date.getDate();

        // Single digits are padded, so month 3 and day 7 give a name ending in
        // -03-07LogSecurity.txt.
        logName = date.getYear() + 1900 + "-" + ((date.getMonth() + 1) < 10 ? ("0" + (date.getMonth() + 1)) :
                (date.getMonth() + 1)) + "-" + (date.getDate() < 10 ? ("0" + date.getDate()) : date.getDate()) + logNameSuffix;
        logFileDir = new File(logDir);
        if (!logFileDir.exists()) {
            logFileDir.mkdirs();
        }
        try {
            logFile = new File(logFileDir, logName);
            if(!logFile.exists()){
                logFile.createNewFile();
            }
            // Opening and closing a writer here checks that the file can be appended to; an
            // IOException becomes a RuntimeException that escapes getInstance.
            writer = new FileWriter (logFile, true);
            writer.close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        // Starts the daily cleanup loop on the handler thread.
        handler.sendMessage(handler.obtainMessage(clearLog, ""));

    }


    public void logd(String tag, String info) {
        log(tag, info, true, GlobalData.LevelDebug);
    }

    public void logi(String tag, String info) {
        log(tag, info, true, GlobalData.LevelInfo);
    }

    public void loge(String tag, String info) {
        log(tag, info, true, GlobalData.LevelError);
    }

    public void logd(String msg) {
        log(TAG, msg, true, GlobalData.LevelDebug);
    }

    public void logi(String msg) {
        log(TAG, msg, true, GlobalData.LevelInfo);
    }

    public void loge(String msg) {
        log(TAG, msg, true, GlobalData.LevelError);
    }

    public void log(String tag, String msg, boolean isConsole, int level) {
        Date date = new Date();
        // Builds a zero-padded stamp, so hour 9, minute 5 and second 3 appear as 09:05:03 after
        // the yyyy-MM-dd date.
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
        info = info + " - " + levelStr + " - " + msg + "\n";
        // Logcat receives the raw msg, without stamp or level text; an unknown level matches no
        // case and prints nothing.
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
        // When the thread is gone, this entry is not written; a new thread and handler are made so
        // that later entries are.
        if (handlerThread != null && handlerThread.isAlive() && handler != null) {
            Message message = handler.obtainMessage(writeLogToFile, info);
            handler.sendMessage(message);
        } else {
            creatHandler();
        }

    }

    public void creatHandler() {
        // The handler runs on this thread's Looper, so messages are handled one at a time and file
        // writes for this instance never overlap.
        handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        handler = null;
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if(msg != null){
                    if (msg.what == writeLogToFile) {
                        String content = msg.obj.toString();
                        writeLogToFile(content);
                    } else if (msg.what == clearLog) {
                        // Cleanup runs only when more than 86,400,000 ms (24 hours) have passed
                        // since clearTime, but the message is re-sent a day later either way, so
                        // the loop lasts as long as the thread.
                        if ((System.currentTimeMillis() - clearTime) > (24 * 60 * 60 * 1000)) {
                            FileUtil.removeFileByTime(logDir, 30);
                            clearTime = System.currentTimeMillis();
                        }
                        Message message = new Message();
                        message.what = clearLog;
                        message.obj = "";
                        sendMessageDelayed(message, 24 * 60 * 60 * 1000);
                    }
                }
            }
        };
    }

    /**
     * Runs on the handler thread; catching Exception also swallows a RuntimeException from
     * updateWriteFile, so a failed rollover loses only this line.
     */
    private void writeLogToFile(String content) {
        try {
            updateWriteFile();
            writer = new FileWriter(logFile, true);
            writer.append(content);
            writer.close();
        } catch (Exception e) {
            Log.e(TAG, "write log file failed", e);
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
     * When the stored year, month or day differs from now, this updates them and points logFile at
     * a newly named file, creating it if absent. writeLogToFile leaves writer null, so after the
     * first write the branch without close is the one taken.
     */
    private void updateWriteFile() {
        Date date = new Date();
        if ((mYear != date.getYear() + 1900) || (mDate != date.getDate()) || (mMonth != date.getMonth() + 1)) {
            if (writer != null) {
                try {
                    writer.close();
                    mMonth = date.getMonth() + 1;
                    mYear = date.getYear() + 1900;
                    mDate = date.getDate();
                    logName = date.getYear() + 1900 + "-" + ((date.getMonth() + 1) < 10 ? ("0" + (date.getMonth() + 1)) :
                            (date.getMonth() + 1)) + "-" + (date.getDate() < 10 ? ("0" + date.getDate()) : date.getDate()) + logNameSuffix;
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
                            (date.getMonth() + 1)) + "-" + (date.getDate() < 10 ? ("0" + date.getDate()) : date.getDate()) + logNameSuffix;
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
    static volatile LoggerSecurity instance;

    public static LoggerSecurity getInstance() {
        if (instance == null) {
            synchronized (LoggerSecurity.class) {
                if (instance == null) {
                    instance = new LoggerSecurity();
                }
            }
        }
        return instance;
    }

    /**
     * Queued write and cleanup messages are discarded before quitSafely stops the looper, so
     * unwritten entries are lost. Clearing instance makes the next getInstance build a new logger,
     * thread and cleanup loop. Any exception is printed, not thrown.
     */
    public static void release() {
        try {
            if (instance != null) {
                if (instance.handlerThread != null) {
                    if (instance.handlerThread.isAlive()) {
                        instance.handler.removeMessages(instance.writeLogToFile);
                        instance.handler.removeMessages(instance.clearLog);
                        instance.handlerThread.quitSafely();
                        instance.handler = null;
                        instance.handlerThread = null;
                    } else {
                        instance.handlerThread = null;
                        instance.handler = null;
                    }
                } else {
                    instance.handler = null;
                }
                instance = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
