/*
 * Chooses a fan open or close action and passes it to a TimeListenerCallback, based on SPUtils
 * preferences, the current time, and the box maximum temperature and fan state read from
 * ChargerInfo. controlFan makes one decision per call. With "open_level_fan" set it tries the
 * configured time windows first and falls back to the temperature rules outside them; otherwise it
 * goes straight to the temperature rules. Open and close requests go through a blocking retry
 * helper, and nothing reaches a listener until setCallback supplies one.
 */
package com.melrivia.chargermanagerlib.settings.ScreenFan;

import android.util.Log;

import com.melrivia.chargermanagerlib.model.ChargerInfo;
import com.melrivia.chargermanagerlib.settings.ScreenFan.bean.ControlScreenFanBean;
import com.melrivia.common.utilslib.SPUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FanControlManager {
    private static final String TAG = "FanControlManager";
    private static final int EXECUTION_DELAY_MS = 300;
    private static final int RETRY_DELAY_MS = 500;

    /**
     * Empty until addTimeIntervals is called, so the time-based path falls back to the temperature
     * rules on every call.
     */
    private List<ControlScreenFanBean> timeIntervals = new ArrayList<>();
    private TimeListenerCallback callback;

    public interface TimeListenerCallback {
        void onMethodOpenFan();
        void onMethodCloseFan();
    }

    /**
     * 控制风扇主要逻辑
     * @param chargerInfo 充电器信息对象
     */
    public void controlFan(ChargerInfo chargerInfo) {
        // Exceptions on the time-based path are caught and logged there, but the temperature path
        // reached directly from here has steps outside any try, and their exceptions reach the
        // caller.
        if (SPUtils.getInstance().getBoolean("open_level_fan", false)) {
           handleTimeBasedFanControl(chargerInfo);
        } else {
            handleTemperatureBasedFanControl(chargerInfo);
        }
    }

    /**
     * 基于时间间隔的风扇控制
     */
    private void handleTimeBasedFanControl(ChargerInfo chargerInfo) {
        try {
            boolean inTimeInterval = isCurrentTimeInAnyInterval();
            boolean isFanEnabled = chargerInfo.getChargerStatusRegister().isFanEnabled();

            // Inside a window with the fan already on nothing is done; outside every window the
            // temperature rules run whatever the fan state.
            if (inTimeInterval && !isFanEnabled) {
                executeWithRetry(this::openFan, 3);
            } else if (!inTimeInterval) {
                // 时间间隔外，回退到基于温度的控制
                handleTemperatureBasedFanControl(chargerInfo);
            }

        } catch (Exception e) {
            Log.e(TAG, "定时风扇控制出错", e);
        }
    }

    /**
     * 基于温度的风扇控制
     */
    private void handleTemperatureBasedFanControl(ChargerInfo chargerInfo) {
        boolean isOpen = SPUtils.getInstance().getBoolean("open_heat_fan", false);
        // Fan state is read before the preference check and outside the try block, so a failure
        // here is not caught in this method.
        boolean currentFanStatus = chargerInfo.getChargerStatusRegister().isFanEnabled();
        if (isOpen) {
            try {
                String key = SPUtils.getInstance().getString("heat_fan", "");
                // Expects "start-end", for example "50-40"; fewer than two parts returns without
                // action, and a part that is not a number throws inside the try and is printed.
                String[] parts = key.split("-");

                if (parts.length < 2) {
                    return;
                }

                float maxTemp = chargerInfo.getBoxMaximumTemperature();
                float startTemp = Float.parseFloat(parts[0].trim());
                float endTemp = Float.parseFloat(parts[1].trim());

                // The start bound is exclusive here: with "50-40", 50 leaves a stopped fan off,
                // 50.5 opens it, and 40 closes a running fan; temperatures in between keep the
                // current state.
                if (maxTemp > startTemp && !currentFanStatus) {
                    executeWithRetry(this::openFan, 3);
                } else if (maxTemp <= endTemp && currentFanStatus) {
                    executeWithRetry(this::closeFan, 3);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // 当前风扇状态开启，关闭风扇
            if (currentFanStatus) {
                executeWithRetry(this::closeFan, 3);
            }
        }
    }

    /**
     * 带重试机制的执行方法
     */
    private void executeWithRetry(Runnable operation, int maxAttempts) {
        // Blocks the caller for EXECUTION_DELAY_MS after success and RETRY_DELAY_MS after each
        // failure, so three failures take about 1.5 s plus run time. An interrupt during a retry
        // wait restores the interrupt flag and ends the retries.
        for (int attempt = 0; attempt < maxAttempts; attempt++) {
            try {
                operation.run();
                Thread.sleep(EXECUTION_DELAY_MS);
                return;
            } catch (Exception e) {
                Log.e(TAG, "操作执行失败，重试次数: " + (attempt + 1), e);
                try {
                    Thread.sleep(RETRY_DELAY_MS);
                } catch (InterruptedException ie) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }
    }

    /**
     * 检查当前时间是否在任何配置的时间间隔内
     */
    private boolean isCurrentTimeInAnyInterval() {
        // Calendar.getInstance uses the device's default time zone, and the loop returns true at
        // the first matching window.
        Calendar calendar = Calendar.getInstance();
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        int currentMinute = calendar.get(Calendar.MINUTE);

        for (ControlScreenFanBean interval : timeIntervals) {
            if (isTimeInInterval(currentHour, currentMinute,
                    interval.startHour, interval.startMinute,
                    interval.endHour, interval.endMinute)) {
                return true;
            }
        }
        return false;
    }

    private void openFan() {
        // With no callback set the call does nothing, which executeWithRetry counts as a success.
        if (callback != null) {
            callback.onMethodOpenFan();
        }
    }

    private void closeFan() {
        if (callback != null) {
            callback.onMethodCloseFan();
        }
    }

    public void addTimeIntervals(List<ControlScreenFanBean> timeIntervals) {
        // A null list is replaced with an empty one; a non-null list is kept as the same object,
        // so later changes to it show up in the next check.
        this.timeIntervals = timeIntervals != null ?
                timeIntervals : new ArrayList<>();
    }

    public void setCallback(TimeListenerCallback callback) {
        this.callback = callback;
    }

    private boolean isTimeInInterval(int currentHour, int currentMinute,
                                     int startHour, int startMinute,
                                     int endHour, int endMinute) {
        // Minutes since midnight, both ends inclusive; a start later than the end wraps past
        // midnight. For example 22:30-06:00 is 1350 to 360, so 23:00 (1380) and 05:59 (359) match
        // while 12:00 (720) does not.
        int currentTotalMinutes = currentHour * 60 + currentMinute;
        int startTotalMinutes = startHour * 60 + startMinute;
        int endTotalMinutes = endHour * 60 + endMinute;

        // 处理跨天时间的情况
        if (startTotalMinutes <= endTotalMinutes) {
            return currentTotalMinutes >= startTotalMinutes &&
                    currentTotalMinutes <= endTotalMinutes;
        } else {
            return currentTotalMinutes >= startTotalMinutes ||
                    currentTotalMinutes <= endTotalMinutes;
        }
    }
}
