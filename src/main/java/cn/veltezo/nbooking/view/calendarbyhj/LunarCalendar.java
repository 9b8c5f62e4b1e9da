/*
 * Converts a Gregorian date to a lunar date by counting days from the first day of lunar 1900 and
 * walking the year table. It then picks a label for one calendar cell. getLunarDate checks
 * Gregorian holidays first, then calls convert, which leaves its result in the four instance
 * fields that the rest of getLunarDate reads; each call overwrites them. Every helper indexes
 * LUNAR_INFO by year minus 1900, so valid lunar years run from 1900 to 2100.
 */
package cn.veltezo.nbooking.view.calendarbyhj;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * 农历计算（1900-2100）：阳历日期换算农历日期，并给出节日名或农历日名
 */
public class LunarCalendar {

    /**
     * 每年的农历信息：低4位为闰月月份（0为无闰月）；第5-16位从高到低为1-12月，1为大月30天，0为小月29天；
     * 第17位为闰月大小。从1900年起
     */
    private static final int[] LUNAR_INFO = {
            0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2, // 1900
            0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x0ada2, 0x095b0, 0x14977, // 1910
            0x04970, 0x0a4b0, 0x0b4b5, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970, // 1920
            0x06566, 0x0d4a0, 0x0ea50, 0x06e95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950, // 1930
            0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557, // 1940
            0x06ca0, 0x0b550, 0x15355, 0x04da0, 0x0a5d0, 0x14573, 0x052d0, 0x0a9a8, 0x0e950, 0x06aa0, // 1950
            0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0, // 1960
            0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b5a0, 0x195a6, // 1970
            0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x0af46, 0x0ab60, 0x09570, // 1980
            0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096d5, 0x092e0, // 1990
            0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5, // 2000
            0x0a950, 0x0b4a0, 0x0baa4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x052b0, 0x0a930, // 2010
            0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4e0, 0x0d260, 0x0ea65, 0x0d530, // 2020
            0x05aa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45, // 2030
            0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0, // 2040
            0x14b63, 0x09370, 0x049f8, 0x04970, 0x064b0, 0x168a6, 0x0ea50, 0x06b20, 0x1a6c4, 0x0aae0, // 2050
            0x0a2e0, 0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0, 0x0a6d0, 0x055d4, // 2060
            0x052d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50, 0x055a0, 0x0aba4, 0x0a5b0, 0x052b0, // 2070
            0x0b273, 0x06930, 0x07337, 0x06aa0, 0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160, // 2080
            0x0e968, 0x0d520, 0x0daa0, 0x16aa6, 0x056d0, 0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252, // 2090
            0x0d520                                                                                    // 2100
    };

    /**
     * Indexed by lunar month minus one.
     */
    private static final String[] MONTH_NAMES = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    /**
     * Indexed by day / 10: 0 for days 1 to 9, 1 for days 11 to 19, 2 for days 21 to 29.
     */
    private static final String[] DAY_TENS = {"初", "十", "廿", "三"};
    private static final String[] DAY_NUMS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    // 阳历节日 月日 -> 名称
    private static final String[] SOLAR_HOLIDAYS = {
            "0101元旦", "0214情人节", "0308妇女节", "0312植树节", "0401愚人节", "0501劳动节", "0504青年节",
            "0601儿童节", "0701建党节", "0801建军节", "0910教师节", "1001国庆节", "1224平安夜", "1225圣诞节"};
    // 农历节日 月日 -> 名称（除夕另算）
    private static final String[] LUNAR_HOLIDAYS = {
            "0101春节", "0115元宵节", "0505端午节", "0707七夕", "0715中元节", "0815中秋节", "0909重阳节", "1208腊八节"};

    private int lunarYear;
    private int lunarMonth;
    private int lunarDay;
    private boolean leap; // 是否为闰月

    // 农历某年的总天数
    private int yearDays(int y) {
        // 348 is 12 months of 29 days, and each long month adds one day. For example, 7 long
        // months and a 29-day leap month give 348 + 7 + 29 = 384.
        int sum = 348;
        // i steps through 0x8000 down to 0x10, twelve bits, one per ordinary month. It stops
        // before the low four bits that hold the leap month number.
        for (int i = 0x8000; i > 0x8; i >>= 1) {
            if ((LUNAR_INFO[y - 1900] & i) != 0) sum++;
        }
        return sum + leapDays(y);
    }

    // 农历某年闰月的天数，无闰月为0
    private int leapDays(int y) {
        if (leapMonth(y) != 0) {
            // Bit 0x10000 sets the leap month's length.
            return (LUNAR_INFO[y - 1900] & 0x10000) != 0 ? 30 : 29;
        }
        return 0;
    }

    // 农历某年闰哪个月 1-12，没闰为0
    private int leapMonth(int y) {
        return LUNAR_INFO[y - 1900] & 0xf;
    }

    // 农历某年某月（非闰月）的天数
    private int monthDays(int y, int m) {
        // For m = 1 the mask is 0x8000, and for m = 12 it is 0x10, the same bits yearDays counts.
        return (LUNAR_INFO[y - 1900] & (0x10000 >> m)) != 0 ? 30 : 29;
    }

    /**
     * 阳历日期换算为农历，结果存入 lunarYear/lunarMonth/lunarDay/leap
     */
    private void convert(int year, int month, int day) {
        // UTC keeps daylight-saving shifts out of the difference, so dividing by 86,400,000 ms
        // yields whole days.
        Calendar base = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // Clearing removes the current time of day that getInstance filled in, so both calendars
        // sit at midnight.
        base.clear();
        base.set(1900, Calendar.JANUARY, 31); // 农历1900年正月初一
        Calendar target = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        target.clear();
        // Input months are 1-based, while Calendar months are 0-based.
        target.set(year, month - 1, day);
        int offset = (int) ((target.getTimeInMillis() - base.getTimeInMillis()) / 86400000L);

        int y = 1900;
        // Whole lunar years are subtracted. The y < 2100 bound keeps the index inside the table.
        while (y < 2100 && offset >= yearDays(y)) {
            offset -= yearDays(y);
            y++;
        }
        lunarYear = y;

        int leapM = leapMonth(y);
        leap = false;
        int m = 1;
        // Example: the leap month is 4, months 1 to 4 hold 118 days, and the offset is 120. After
        // month 4 the offset is 2. The 29-day leap month follows, and 2 < 29, so the result is
        // leap month 4, day 3.
        while (m <= 12) {
            int days = monthDays(y, m);
            if (offset < days) break;
            offset -= days;
            // A leap month comes directly after the ordinary month with the same number, so its
            // days are tested next.
            if (m == leapM) {
                days = leapDays(y);
                if (offset < days) {
                    leap = true;
                    break;
                }
                offset -= days;
            }
            m++;
        }
        lunarMonth = m;
        // The remaining offset is zero-based within the month.
        lunarDay = offset + 1;
    }

    // 农历日的中文名，如 初一、十五、廿三、三十
    private String dayName(int d) {
        // The general formula would give 十十 for 10 and 廿十 for 20. For 23 it gives DAY_TENS[2] +
        // DAY_NUMS[2], which is 廿三.
        if (d == 10) return "初十";
        if (d == 20) return "二十";
        if (d == 30) return "三十";
        return DAY_TENS[d / 10] + DAY_NUMS[(d - 1) % 10];
    }

    /**
     * 日历格子显示的文字：有节日时为节日名（阳历节日优先），否则为农历日名，初一显示为月名（如 正月、闰四月）
     */
    public String getLunarDate(int year, int month, int day) {
        // For example, month 10, day 1 gives the key "1001", which matches the entry starting with
        // those four digits. The holiday name is everything after them.
        String key = String.format("%02d%02d", month, day);
        for (String h : SOLAR_HOLIDAYS) {
            if (h.startsWith(key)) return h.substring(4);
        }
        convert(year, month, day);
        // Lunar holidays and New Year's Eve apply only to non-leap months, so days of a leap month
        // fall through to plain day names.
        if (!leap) {
            key = String.format("%02d%02d", lunarMonth, lunarDay);
            for (String h : LUNAR_HOLIDAYS) {
                if (h.startsWith(key)) return h.substring(4);
            }
            // New Year's Eve is the last day of the ordinary twelfth month, whose length comes
            // from monthDays. When month 12 is the leap month, that day is not the year's last, so
            // it is skipped.
            if (lunarMonth == 12 && lunarDay == monthDays(lunarYear, 12)
                    && leapMonth(lunarYear) != 12) {
                return "除夕";
            }
        }
        // The first day of a month shows the month's name, prefixed for a leap month.
        if (lunarDay == 1) {
            return (leap ? "闰" : "") + MONTH_NAMES[lunarMonth - 1] + "月";
        }
        return dayName(lunarDay);
    }
}
