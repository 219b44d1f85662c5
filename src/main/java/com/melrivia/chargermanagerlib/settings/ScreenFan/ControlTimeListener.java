/*
 * Decides on each call whether to switch a fan on or off from daily time windows and box
 * temperature thresholds read from SPUtils, and reports the decision through a
 * TimeListenerCallback. startListening makes one check per call, so a caller must call it
 * repeatedly, after addTimeInterval and setCallback, or no window matches and requests go nowhere.
 * Inside a window a stopped fan is opened; outside every window a running fan is handed to the
 * temperature rules. Each request runs through a retry helper that blocks the calling thread.
 */
package com.melrivia.chargermanagerlib.settings.ScreenFan;

import com.melrivia.chargermanagerlib.model.ChargerInfo;
import com.melrivia.chargermanagerlib.settings.ScreenFan.bean.ControlScreenFanBean;
import com.melrivia.common.utilslib.SPUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ControlTimeListener {

    /**
     * Starts empty, so until addTimeInterval is called the time check is always false.
     */
    private List<ControlScreenFanBean> contrastList = new ArrayList<>();

    private TimeListenerCallback callback;

    private static final int CHECK_INTERVAL_SECONDS = 10;

    private boolean isInInterval = false;

    /**
     * Runs one check; any exception from reading chargerInfo or the preferences is printed and
     * swallowed, so the next call starts fresh.
     */
    public void startListening(ChargerInfo chargerInfo) {
        try {
            checkTimeAndExecuteMethods( chargerInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkTimeAndExecuteMethods(ChargerInfo chargerInfo) {
        // The other two combinations, inside a window with the fan on or outside with the fan off,
        // do nothing.
        boolean inTimeInterval = isCurrentTimeInAnyInterval();
        boolean isHeatFanOpen = chargerInfo.getChargerStatusRegister().isFanEnabled();

        if (inTimeInterval && !isHeatFanOpen) {
            executeWithRetry(this::openFan, 3);
        } else if (!inTimeInterval && isHeatFanOpen) {
            handleTemperatureBasedFanControl(chargerInfo);
        }
    }

    private void handleTemperatureBasedFanControl(ChargerInfo chargerInfo) {

        // Reached only after the fan was read as running, so when heat control is off the fan is
        // closed without further checks.
        boolean isOpen = SPUtils.getInstance().getBoolean("open_heat_fan", false);

        if (isOpen) {
            try {
                String key = SPUtils.getInstance().getString("heat_fan", "");
                // Expects "start-end", for example "45-35"; a value with extra hyphens such as a
                // negative bound gives an empty part that fails parsing, and the caught exception
                // leaves the fan as it is.
                String[] keyParts = key.split("-");

                if (keyParts.length < 2) {
                    return; // Invalid key format, exit the method
                }

                boolean mCurrentFanStatus = chargerInfo.getChargerStatusRegister().isFanEnabled();
                float maxTemperature  = chargerInfo.getBoxMaximumTemperature();
                float startInterval = Float.parseFloat(keyParts[0].trim());
                float endInterval = Float.parseFloat(keyParts[1].trim());

                // The gap between thresholds keeps the fan state: with "45-35", 46 opens a stopped
                // fan, 35 closes a running one, and 40 changes nothing; the start bound is
                // inclusive here.
                if (maxTemperature >= startInterval && !mCurrentFanStatus) {
                    executeWithRetry(this::openFan, 3);
                } else if (maxTemperature <= endInterval && mCurrentFanStatus) {
                    executeWithRetry(this::closeFan, 3);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            executeWithRetry(this::closeFan, 3);
        }
    }

    /**
     * Blocks the caller for 300 ms after a successful run and 500 ms after each failure, so three
     * failures take about 1.5 s plus run time. An interrupt during a retry wait restores the
     * thread's interrupt flag and stops further attempts.
     */
    private void executeWithRetry(Runnable operation, int maxAttempts) {

        for (int attempt = 0; attempt < maxAttempts; attempt++) {
            try {
                operation.run();
                Thread.sleep(300); // Add small delay between operations
                return;
            } catch (Exception e) {
                System.err.println("方法调用失败，重试次数: " + (attempt + 1));
                e.printStackTrace();

                try {
                    Thread.sleep(500); // Wait longer before retry
                } catch (InterruptedException ie) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }
    }


    private boolean isCurrentTimeInAnyInterval() {

        Calendar calendar = Calendar.getInstance();
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        int currentMinute = calendar.get(Calendar.MINUTE);

        for (ControlScreenFanBean interval : contrastList) {
            if (isTimeInInterval(currentHour, currentMinute,
                    interval.startHour, interval.startMinute,
                    interval.endHour, interval.endMinute)) {
                return true;
            }
        }

        return false;
    }

    public void addTimeInterval(List<ControlScreenFanBean> timeIntervals) {
        // Keeps the caller's list object itself, so later changes to it affect the next check; a
        // null list makes the next check throw, which startListening catches.
        this.contrastList = timeIntervals;
    }

    public void setCallback(TimeListenerCallback callback) {
        this.callback = callback;
    }

    /**
     * With no callback set this does nothing, which executeWithRetry counts as a success.
     */
    private void openFan() {
        if (callback != null) {
            callback.onMethodOpenFan();
        }
    }

    private void closeFan() {
        if (callback != null) {
            callback.onMethodCloseFan();
        }
    }

    private boolean isTimeInInterval(int currentHour, int currentMinute,
                                     int startHour, int startMinute,
                                     int endHour, int endMinute) {

        // Converts to minutes since midnight with both ends inclusive. For 23:00-07:00 the start
        // is 1380 and the end 420: at 02:30 (150) the wrap branch gives true, at 12:00 (720)
        // false. Equal start and end match only that one minute.
        int currentTotalMinutes = currentHour * 60 + currentMinute;
        int startTotalMinutes = startHour * 60 + startMinute;
        int endTotalMinutes = endHour * 60 + endMinute;

        // 处理跨天时间的情况
        if (startTotalMinutes <= endTotalMinutes) {
            // 普通情况：开始时间小于等于结束时间
            return currentTotalMinutes >= startTotalMinutes &&
                    currentTotalMinutes <= endTotalMinutes;
        } else {
            // 跨天情况：开始时间大于结束时间（如23:00-07:00）
            return currentTotalMinutes >= startTotalMinutes ||
                    currentTotalMinutes <= endTotalMinutes;
        }
    }

    public void stopListening() {
    }


    public interface TimeListenerCallback {
        void onMethodOpenFan();

        void onMethodCloseFan();
    }

}
