package com.melrivia.chargermanagerlib.utils;

import java.util.Calendar;

/**
 * Time checks for the OCPP expiry dates (reservations, id tags).
 */
public class OCPPTimeUtils {

    /**
     * 判断时间是否已过（早于当前时间），即已过期
     */
    public static boolean isBeforeCurrentTime(Calendar calendar) {
        return calendar.getTimeInMillis() < System.currentTimeMillis();
    }
}
