/*
 * Maps Calendar day-of-week numbers to localized weekday names, and turns a zero-based column
 * index into a day-of-week for weeks that start on Monday or Sunday.
 */
package cn.veltezo.nbooking.view.calendar;

import android.content.Context;

import cn.veltezo.nbooking.activity.R;

import java.util.Calendar;

public class DayStyle {
    private static String[] getWeekDayNames(Context context) {
        // The indices follow Calendar.SUNDAY = 1 through Calendar.SATURDAY = 7, so slots 0, 8 and
        // 9 stay null; the array and its strings are rebuilt on every call.
        String[] strWeekDays = new String[10];

        strWeekDays[1] = context.getResources().getString(R.string.sunday);
        strWeekDays[2] = context.getResources().getString(R.string.monday);
        strWeekDays[3] = context.getResources().getString(R.string.tuesday);
        strWeekDays[4] = context.getResources().getString(R.string.wednesday);
        strWeekDays[5] = context.getResources().getString(R.string.thursday);
        strWeekDays[6] = context.getResources().getString(R.string.friday);
        strWeekDays[7] = context.getResources().getString(R.string.saturday);

        return strWeekDays;
    }

    public static String getWeekDayName(int iDay, Context context) {
        return getWeekDayNames(context)[iDay];
    }

    /**
     * For a Monday start, column 0 gives 2 (MONDAY), column 5 gives 7 (SATURDAY), and column 6
     * gives 8, which wraps to SUNDAY. For a Sunday start, column 0 gives 1 (SUNDAY). Any other
     * iDateType returns -1.
     */
    public static int getWeekDay(int iDay, int iDateType) {
        int iDayOfWeek = -1;
        // -- 周是从周一开始的情况 --
        if (iDateType == Calendar.MONDAY) {
            iDayOfWeek = iDay + 2;
            if (iDayOfWeek > Calendar.SATURDAY) {
                iDayOfWeek = Calendar.SUNDAY;
            }
        }

        // -- 自定义起始时间情况 --
        if (iDateType == Calendar.SUNDAY) {
            iDayOfWeek = iDay + 1;
        }

        return iDayOfWeek;
    }
}
