/*
 * Logs charger temperatures about once a minute. A single scheduled thread reads air inlet, air
 * outlet and box maximum temperatures from ChargerInfoUtil and appends one timestamped line to
 * temperature/Temperature.txt under GlobalValue.FILE_ROOT_PATH. getInstance lazily builds the
 * shared instance, and start schedules the job once. stop shuts the thread down and drops the
 * instance, so the next getInstance builds a fresh one. Before each append, the file is cut down
 * once it passes 20000 lines.
 */
package com.example.chargepointerui.Util;

import com.melrivia.chargermanagerlib.ChargerInfoUtil;
import com.melrivia.common.utilslib.GlobalValue;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class FileWriteScheduler {

    /**
     * volatile, so the double-checked locking in getInstance sees a fully built instance.
     */
    private static volatile FileWriteScheduler instance;

    /**
     * Guards start against scheduling the job twice; stop resets it.
     */
    private final AtomicBoolean started = new AtomicBoolean(false);

    private ScheduledExecutorService scheduler;

    private File file;

    /**
     * Creates the parent directories and an empty file when the file is missing. An IOException is
     * only printed, so construction still completes.
     */
    public FileWriteScheduler(String path, String fileName) {
        scheduler = Executors.newSingleThreadScheduledExecutor();

        // 检查文件是否存在
        file = new File(path, fileName);
        if (!file.exists()) {
            try {
                // 确保目录存在
                file.getParentFile().mkdirs();

                // 创建新文件
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static FileWriteScheduler getInstance() {
        if (instance == null) {
            synchronized (FileWriteScheduler.class) {
                if (instance == null) {
                    instance = new FileWriteScheduler(GlobalValue.FILE_ROOT_PATH+"temperature/", "Temperature.txt");
                }
            }
        }
        return instance;
    }

    public synchronized void start() {
        if (started.get()) {
            return;
        }

        // Replaces a scheduler that an earlier stop on this object shut down, because a shut-down
        // executor rejects new tasks.
        if (scheduler.isShutdown() || scheduler.isTerminated()) {
            scheduler = Executors.newSingleThreadScheduledExecutor();
        }

        // The first run starts at once, and each later run starts 60 seconds after the previous
        // one ends. If a run throws an unchecked exception, the executor cancels all later runs.
        scheduler.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                // 有温度数据时才写入文件
                if (ChargerInfoUtil.getChargerInfo().getAirInletTemperature() != 0.0f ||
                        ChargerInfoUtil.getChargerInfo().getAirOutletTemperature() != 0.0f ||
                        ChargerInfoUtil.getChargerInfo().getBoxMaximumTemperature() != 0.0f) {
                    // Readings that are all 0.0 count as no data and skip this minute. writeToFile
                    // fetches the values again, so the written line can differ from the checked
                    // one.
                    writeToFile();
                }
            }
        }, 0, 60, TimeUnit.SECONDS); // 初始延迟0，每60秒执行一次

        started.set(true);
    }

    public synchronized void stop() {
        if (scheduler != null && !scheduler.isShutdown()) {
            // shutdownNow interrupts a run in progress and drops pending ones.
            scheduler.shutdownNow();
        }
        // After instance is cleared, a caller still holding this object can call start again,
        // which rebuilds its executor.
        started.set(false);
        // 释放资源
        instance = null;
    }

    private void writeToFile() {
        try {
            // Trimming runs before the append, so the file can reach 20001 lines before the next
            // run trims it.
            trimFileIfTooLarge();

            // Opens the FileWriter in append mode, and try-with-resources closes it even when
            // append throws.
            try (FileWriter writer = new FileWriter(file, true)) {
                String timestamp = getCurrentFormattedTime();
                String content = timestamp +
                        " : 进风口温度：" + ChargerInfoUtil.getChargerInfo().getAirInletTemperature() + "℃  "
                        + "出风口温度：" + ChargerInfoUtil.getChargerInfo().getAirOutletTemperature() + "℃ "
                        + "箱体最高温度：" + ChargerInfoUtil.getChargerInfo().getBoxMaximumTemperature() + "℃\n";
                writer.append(content);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void trimFileIfTooLarge() throws IOException {
        RandomAccessFile raf = new RandomAccessFile(file, "rw");
        int lineCount = 0;
        try {
            while (raf.readLine() != null) lineCount++;
            // The whole file is scanned once only to count lines, so each write reads the entire
            // file.
            if (lineCount > 20000) {
                // 跳过前面的行
                raf.seek(0);
                long startOfRemaining = 0;
                for (int i = 0; i < 10000; i++) {
                    startOfRemaining = raf.getFilePointer();
                    raf.readLine();
                }
                // 保存剩余部分
                byte[] remaining = new byte[(int) (raf.length() - startOfRemaining)];
                // The tail is held in memory as one byte array before the file is rewritten.
                raf.seek(startOfRemaining);
                raf.readFully(remaining);

                // 重写文件
                raf.setLength(0);
                // Truncating, then writing the buffered tail at offset 0, rewrites the file in
                // place.
                raf.seek(0);
                raf.write(remaining);
            }
        } finally {
            // Closes the file even when a read or write throws; the exception still reaches
            // writeToFile.
            raf.close();
        }
    }

    private String getCurrentFormattedTime() {
        // A fresh formatter on each call means no SimpleDateFormat instance is shared between
        // threads.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return sdf.format(new Date());
    }
}
