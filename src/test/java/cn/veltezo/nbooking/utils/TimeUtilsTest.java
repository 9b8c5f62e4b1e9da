/*
 * Pins down TimeUtils' calendar arithmetic on fixed dates: month lengths and the weekdays of a
 * month's first and last days, the parts of a yyyy-MM-dd string with 0 for bad input, day and
 * second differences, the display form of a timestamp by its age, and how the 24 hours split into
 * morning, afternoon and night.
 */
package cn.veltezo.nbooking.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.veltezo.nbooking.activity.R;

@RunWith(RobolectricTestRunner.class)
public class TimeUtilsTest {

    @Test
    public void monthGridFollowsTheCalendar() {
        // 2015 is not a leap year and 2016 is, so February gives 28 and then 29.
        assertEquals(28, TimeUtils.getEdgeDay("2015-02"));
        assertEquals(29, TimeUtils.getEdgeDay("2016-02"));
        // 1 March 2015 was a Sunday (0); 31 March 2015 a Tuesday (2).
        assertEquals(0, TimeUtils.getFirstDayWeekDay("2015-03"));
        assertEquals(2, TimeUtils.getLastDayWeekDay("2015-03"));
        assertEquals(26, TimeUtils.getFirstDayToShow("2015-03", 3));
        assertEquals(1, TimeUtils.getFirstDayToShow("2015-03", 0));
    }

    @Test
    public void datePartsNeedAFullDate() {
        assertEquals(2014, TimeUtils.getYear("2014-07-08"));
        assertEquals(7, TimeUtils.getMonth("2014-07-08"));
        assertEquals(8, TimeUtils.getDate("2014-07-08"));
        // A yyyy-MM string or non-numeric parts give 0 instead of throwing, so a caller has to
        // read 0 as no value.
        assertEquals(0, TimeUtils.getYear("2014-07"));
        assertEquals(0, TimeUtils.getDate("x-y-z"));
    }

    @Test
    public void daysBetweenCountsCalendarDates() throws Exception {
        // February 2015 has 28 days, so 1 February to 1 March is 28.
        assertEquals(28, TimeUtils.getDaysBetween("2015-02-01", "2015-03-01"));
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // These times are only two minutes apart but fall on either side of midnight, and the Date
        // form counts this as 1 day, so it compares calendar dates, not 24-hour spans; the seconds
        // form gives the exact 120.
        assertEquals(1, TimeUtils.getDaysBetween(f.parse("2015-02-01 23:59:00"), f.parse("2015-02-02 00:01:00")));
        assertEquals(120, TimeUtils.getSecondsBetween("2015-02-01 23:59:00", "2015-02-02 00:01:00"));
    }

    @Test
    public void displayTimeDependsOnHowLongAgo() {
        Context context = RuntimeEnvironment.getApplication();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        String today = day.format(new Date());
        // A time from today shows as HH:mm only; today's date with no time part shows "---", just
        // as text that cannot be parsed does.
        assertEquals("09:30", TimeUtils.getFormatDateForShow(context, today + " 09:30:15"));
        assertEquals("---", TimeUtils.getFormatDateForShow(context, today));
        c.add(Calendar.DAY_OF_MONTH, -1);
        // Yesterday is shown as the yestday string followed by HH:mm; older dates keep the full
        // date, and the seconds are dropped.
        assertEquals(context.getString(R.string.yestday) + "09:30",
                TimeUtils.getFormatDateForShow(context, day.format(c.getTime()) + " 09:30:15"));
        assertEquals("2014-07-08 11:12", TimeUtils.getFormatDateForShow(context, "2014-07-08 11:12:13"));
        assertEquals("---", TimeUtils.getFormatDateForShow(context, "a b c"));
    }

    @Test
    public void everyHourBelongsToOnePartOfTheDay() {
        // Each hour 0–23 must fall in exactly one of the three parts, so the ranges neither
        // overlap nor leave a gap.
        for (int h = 0; h < 24; h++) {
            int parts = (TimeUtils.isMorning(h) ? 1 : 0) + (TimeUtils.isAfternoon(h) ? 1 : 0) + (TimeUtils.isNight(h) ? 1 : 0);
            assertEquals(1, parts);
        }
        assertTrue(TimeUtils.isMorning(6));
        assertFalse(TimeUtils.isMorning(12));
        assertTrue(TimeUtils.isNight(19));
    }
}
