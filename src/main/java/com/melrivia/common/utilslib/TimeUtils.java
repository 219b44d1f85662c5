package com.melrivia.common.utilslib;

import com.melrivia.common.bean.FiveLevelRateBean;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtils {
    private static final int DAY_MINUTES = 24 * 60;

    /** ISO-8601 in UTC with milliseconds, e.g. "2024-05-01T08:30:00.000Z". */
    public static String getUtcIsoTime(Calendar calendar) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(calendar.getTime());
    }

    public static String getCurrentUtcIsoTime() {
        return getUtcIsoTime(Calendar.getInstance());
    }

    /**
     * The rate period that holds the current local time, or null. A period runs from its start up
     * to, not including, its end; an end at or before the start runs on past midnight.
     */
    public static FiveLevelRateBean getCurrentTimePeriod(List<FiveLevelRateBean> list) {
        Calendar now = Calendar.getInstance();
        int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        for (FiveLevelRateBean bean : list) {
            int start = bean.startHour * 60 + bean.startMinute;
            int length = periodLength(bean);
            if (Math.floorMod(minute - start, DAY_MINUTES) < length) {
                return bean;
            }
        }
        return null;
    }

    /** True when the periods cover each minute of the day exactly once: no gap, no overlap. */
    public static boolean isFullDayCovered(List<FiveLevelRateBean> list) {
        int[] covered = new int[DAY_MINUTES];
        for (FiveLevelRateBean bean : list) {
            int start = bean.startHour * 60 + bean.startMinute;
            for (int i = 0, length = periodLength(bean); i < length; i++) {
                covered[(start + i) % DAY_MINUTES]++;
            }
        }
        for (int count : covered) {
            if (count != 1) {
                return false;
            }
        }
        return true;
    }

    private static int periodLength(FiveLevelRateBean bean) {
        int start = bean.startHour * 60 + bean.startMinute;
        int end = bean.endHour * 60 + bean.endMinute;
        return end > start ? end - start : end - start + DAY_MINUTES;
    }
}
