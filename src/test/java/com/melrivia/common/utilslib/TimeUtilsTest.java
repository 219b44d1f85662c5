/*
 * Tests TimeUtils' rate-period checks and its UTC time format, using whole-hour periods built by
 * the period helper.
 */
package com.melrivia.common.utilslib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.melrivia.common.bean.FiveLevelRateBean;

import org.junit.Test;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/** The rate-period rules that five-level billing rests on. */
public class TimeUtilsTest {

    /**
     * The two trailing values are prices that these tests never read; only the hours matter.
     */
    private static FiveLevelRateBean period(int startHour, int endHour) {
        return new FiveLevelRateBean(startHour, 0, endHour, 0, 1.0, 0.5);
    }

    @Test
    public void fullDayNeedsEveryMinuteExactlyOnce() {
        // 8–22 and 22–8, which wraps past midnight, together cover all 24 hours once.
        assertTrue(TimeUtils.isFullDayCovered(List.of(period(8, 22), period(22, 8))));
        // The hours from 20 to 22 are left uncovered.
        assertFalse("gap", TimeUtils.isFullDayCovered(List.of(period(8, 20), period(22, 8))));
        // The hour from 22 to 23 is covered twice.
        assertFalse("overlap", TimeUtils.isFullDayCovered(List.of(period(8, 23), period(22, 8))));
    }

    @Test
    public void currentPeriodFollowsTheClockAcrossMidnight() {
        // The test uses the real clock hour, so hour to hour+1 always contains now; % 24 turns 24
        // into 0 when the hour is 23.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        FiveLevelRateBean now = period(hour, (hour + 1) % 24);
        FiveLevelRateBean rest = period((hour + 1) % 24, hour);
        // assertSame shows the list's own element is returned.
        assertSame(now, TimeUtils.getCurrentTimePeriod(List.of(rest, now)));
        assertNull(TimeUtils.getCurrentTimePeriod(List.of(period((hour + 2) % 24, (hour + 3) % 24))));
    }

    @Test
    public void isoTimeIsUtc() {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+02:00"));
        calendar.clear();
        calendar.set(2024, Calendar.MAY, 1, 10, 30, 5);
        // 10:30:05 at +02:00 is 08:30:05 UTC.
        assertEquals("2024-05-01T08:30:05.000Z", TimeUtils.getUtcIsoTime(calendar));
    }
}
