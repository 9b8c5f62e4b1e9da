/*
 * Gregorian calendar helpers for a month view: leap years, days per month and the weekday of a
 * date, the last taken from java.util.Calendar.
 */
package cn.veltezo.nbooking.view.calendarbyhj;

import java.util.Calendar;

/**
 * 阳历日历计算：闰年、每月天数、某天星期几
 */
public class SpecialCalendar {

    // 判断是否为闰年
    public boolean isLeapYear(int year) {
        return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
    }

    /**
     * 某月的天数。month 为 1-12；0 按上一年的12月算（日历补齐上月时会传入 month - 1）
     */
    public int getDaysOfMonth(boolean isLeapYear, int month) {
        switch (month) {
            case 2:
                return isLeapYear ? 29 : 28;
            case 4:
            case 6:
            case 9:
            case 11:
                return 30;
            default:
                return 31;
        }
    }

    /**
     * 某天是星期几：0 为星期日，1-6 为星期一到星期六
     */
    public int getWeekdayOfMonth(int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        // clear() drops the current time so only this date counts, and month - 1 converts 1-12 to
        // Calendar's 0-based months.
        cal.set(year, month - 1, day);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives 0-6.
        return cal.get(Calendar.DAY_OF_WEEK) - 1;
    }

    // 是否为周六或周日
    public boolean isSundayOrSatuDay(int year, int month, int day) {
        int weekday = getWeekdayOfMonth(year, month, day);
        return weekday == 0 || weekday == 6;
    }
}
