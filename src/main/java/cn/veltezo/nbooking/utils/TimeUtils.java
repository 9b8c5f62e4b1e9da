/*
 * Static helpers for dates and times. They parse and format "yyyy-MM-dd", "yyyy-MM" and
 * "yyyy-MM-dd HH:mm:ss" text, and work out the weekday and day numbers needed to lay out a month
 * calendar. They also measure gaps in days or seconds, split millisecond durations into days,
 * hours, minutes and seconds, and build display strings. Several methods share the static
 * formatter fields. The month-layout helpers take "yyyy-MM" and append "-01" or the month's last
 * day from getEdgeDay. When those helpers fail to parse their input, they fall back to the current
 * time, while the between-methods pass ParseException to the caller.
 */
package cn.veltezo.nbooking.utils;

import android.content.Context;
import android.text.TextUtils;

import cn.veltezo.nbooking.NbookingApp;
import cn.veltezo.nbooking.activity.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 
 * 类名称：TimeUtils
 * 类描述：时间工具类 
 *
 */
public class TimeUtils {
	private static final String LOG_TAG = TimeUtils.class.getSimpleName();
	
	/**
	 * 各种格式时间
	 */
	
	/**
	 * 当前时间
	 */
	public static Calendar NOWCALENDAR = Calendar.getInstance(Locale.CHINA);
	/**
	 * 开始时间
	 */
	public static Calendar STARTCALENDAR = (Calendar) NOWCALENDAR.clone();
	/**
	 * 日期格式 年-月-日
	 */
	public static SimpleDateFormat YEARMONTHDAY = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * 日期格式 年-月
	 */
	public static SimpleDateFormat YEARMONTH = new SimpleDateFormat("yyyy-MM");
	/**
	 * 日期格式 年-月-日 小时:分:秒
	 */
	public static SimpleDateFormat ALLFORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * 日期格式 周几
	 */
	public static DateFormat DATEOFWEEK = new SimpleDateFormat("EEE", Locale.getDefault());

	/**
	 * 获得当前星期几 日为第一天
	 * @param str_Date
	 * @return 返回有日期的
	 */
	public static int getWeekDay(String str_Date) {
		// Returns 0 for Sunday through 6 for Saturday, because DAY_OF_WEEK runs from 1 (Sunday) to
		// 7. If the string does not parse, the calendar keeps the current moment and today's
		// weekday is returned.
		Calendar calendar = Calendar.getInstance(Locale.CHINA);
		try {
			calendar.setTime(YEARMONTHDAY.parse(str_Date));
		} catch (ParseException e) {
		}
		return (calendar.get(Calendar.DAY_OF_WEEK) - 1);
	}
	/**
	 * 获得当前星期 英文 如：sun
	 * @param str_Date
	 * @return 返回有日期的
	 */
	public static String getWeekdayName(String str_Date)
	{
		Calendar calendar ;
        SimpleDateFormat DATEOFWEEK;
        // When the stored "my_languare" value is "1", the weekday is named in the US locale, such
        // as "Sun"; any other value uses the Chinese locale. The local formatter hides the static
        // DATEOFWEEK field.
        if("1".equals(SharedPreferencesHelper.get(NbookingApp.getInstance(), "my_languare", "wh_languare"))){
        	calendar = Calendar.getInstance(Locale.US);
        	DATEOFWEEK = new SimpleDateFormat("EEE", Locale.US);
        }else{
        	calendar = Calendar.getInstance(Locale.CHINA);
        	DATEOFWEEK = new SimpleDateFormat("EEE", Locale.CHINA);
        }
		try {

			// If parsing fails, the calendar stays at now, so today's name is returned.
			calendar.setTime(TimeUtils.YEARMONTHDAY.parse(str_Date));
		} catch (ParseException e) {
		}

		return DATEOFWEEK.format(calendar.getTime());
	}

	/**
	 * 获得当月的最后一天
	 * @param str_Date
	 * @return
	 */
	public static int getEdgeDay(String str_Date) {

		Calendar calendar = Calendar.getInstance(Locale.CHINA);

		try {
			// YEARMONTH parses "2015-02" to the first of that month, and getActualMaximum then
			// gives the month's length, here 28. If parsing fails, the current month's length is
			// returned.
			calendar.setTime(TimeUtils.YEARMONTH.parse(str_Date));

		} catch (ParseException eYEARMONTH) {
		}

		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 获得指定月份的第一天是星期几
	 * @param str_Date
	 * @return
	 */
	public static int getFirstDayWeekDay(String str_Date) {

		Calendar calendar = Calendar.getInstance(Locale.CHINA);

		try {
			// Expects "yyyy-MM"; appending "-01" turns it into the first day of the month.
			calendar.setTime(TimeUtils.YEARMONTHDAY.parse(str_Date + "-01"));
		} catch (ParseException e1) {
		}

		return (calendar.get(Calendar.DAY_OF_WEEK) - 1);
	}

	/**
	 * 获得该月最后一天是星期几
	 * @param str_Date
	 * @return
	 */
	public static int getLastDayWeekDay(String str_Date) {

		Calendar calendar = Calendar.getInstance(Locale.CHINA);

		try {
			// Builds the month's last date from getEdgeDay, so "2015-02" becomes "2015-02-28", and
			// returns that day's weekday as 0 (Sunday) to 6.
			calendar.setTime(TimeUtils.YEARMONTHDAY.parse(str_Date + "-" + getEdgeDay(str_Date)));
		} catch (ParseException e1) {
		}

		return (calendar.get(Calendar.DAY_OF_WEEK) - 1);
	}

	/**
	 * 获得该月最后一天的 第n个星期
	 * @param str_Date
	 * @return
	 */
	public static int getLastDayWeeks(String str_Date) {

		Calendar calendar = Calendar.getInstance(Locale.CHINA);

		try {
			calendar.setTime(TimeUtils.YEARMONTHDAY.parse(str_Date + "-" + getEdgeDay(str_Date)));
		} catch (ParseException e1) {
		}

		// Week-of-month index of the last day, counted with the Chinese-locale calendar's week
		// rules.
		return calendar.get(Calendar.WEEK_OF_MONTH);
	}

	/**
	 * 获得 本月及上个月需要显示日历
	 * @param str_Date
	 *            需要显示当前月第一星期，上个月的天数
	 * @return
	 */
	public static int getFirstDayToShow(String str_Date, int firstWeekDayBeforeMonthCount) {

		Calendar calendar = Calendar.getInstance(Locale.CHINA);

		try {
			// Steps back from the 1st by the number of leading cells. For "2015-03" with 3 the
			// result is February 26, so 26 is returned. If parsing fails, the step back is skipped
			// and today's day number is returned.
			calendar.setTime(TimeUtils.YEARMONTHDAY.parse(str_Date + "-" + "01"));
			calendar.add(Calendar.DAY_OF_MONTH, -firstWeekDayBeforeMonthCount);
		} catch (ParseException e) {
		}

		return calendar.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 从完整日期中获取年份。
	 * 如果日期格式不对，则返回0。
	 * @param curDate 必须形如2014-07-08
	 * @return 年份。
	 */
	public static int getYear(String curDate) {
		int rst_year = 0;
		// Only a string that splits into exactly three "-" parts yields a year. Otherwise year
		// stays empty, parseInt throws and 0 is returned, so "2014-07" gives 0.
		String[] splitStr = curDate.split("-");
		String year = "";
		if(splitStr.length == 3)
		{
			year = splitStr[0];		
		}
		try {
			rst_year = Integer.parseInt(year);
		} catch (NumberFormatException e) {
			return 0;
		}
		return rst_year;
	}

	/**
	 * 从完整日期中获取月份。得到1-12间的月
	 * 如果日期格式不对，则返回0。
	 * @param curDate 必须形如2014-07-08
	 * @return 得到1-12间的月。
	 */
	public static int getMonth(String curDate) {		
		int rst_mon = 0;
		// Same three-part rule as getYear; the text "07" parses to 7.
		String[] splitStr = curDate.split("-");
		String month = "";
		if(splitStr.length == 3)
		{
			month = splitStr[1];		
		}
		try {
			rst_mon = Integer.parseInt(month);
		} catch (NumberFormatException e) {
			return 0;
		}
		return rst_mon;
	}
	
	/**
	 * 从完整日期中获取日期。得到1-31间的日
	 * 如果日期格式不对，则返回0。
	 * @param curDate 必须形如2014-07-08
	 * @return 得到1-31间的日。
	 */
	public static int getDate(String curDate) {	
		int rst_date = 0;
		// Same three-part rule; day text that is not numeric also gives 0.
		String[] splitStr = curDate.split("-");
		String date = "";
		if(splitStr.length == 3)
		{
			date = splitStr[2];		
		}
		try {
			rst_date = Integer.parseInt(date);
		} catch (NumberFormatException e) {
			return 0;
		}
		return rst_date;
	}
	/**
	 * 得到二个日期间的间隔天数
	 */
	public static int daysBetween(Date smdate, Date bdate) {
		// A null on either side returns -1 rather than a day count.
		if (smdate == null || bdate == null) {
			return -1;
		}
		// The extra second lets a gap just under a whole day count as that day. For example,
		// 86,399,500 ms plus 1,000 is 86,400,500, which divides to 1.
		long time = (bdate.getTime() + 1000) - smdate.getTime();
		return (int) (time / (24 * 60 * 60 * 1000));
	}

	/**
	 * 获取后12个月中第x个月的月份
	 * @param x
	 * @return
	 */
	public static int getCurrentMonth(int x) {

		// Collects twelve month numbers starting from the current one and wrapping past 12. In
		// November the list is 11, 12, 1 … 10, so x = 3 gives 1. x must be 1 to 12, otherwise get
		// throws IndexOutOfBoundsException.
		List<Integer> months = new ArrayList<Integer>();
		Calendar calendar = Calendar.getInstance(Locale.CHINA);
		int count = 12;
		do {
			months.add((calendar.get(Calendar.MONTH) + 1));
			calendar.add(Calendar.MONTH, 1);
			count--;
		} while (count > 0);
		return months.get(x - 1);

	}
	
	public static String getAllFormatStr(long timestamp) {
		Calendar cal = Calendar.getInstance();
	    cal.setTimeInMillis(timestamp);//毫秒
		
	    return ALLFORMAT.format(cal.getTime());

	}

	/**
	 * 获取指定时间中的天
	 * @param l
	 * @return
	 */
	public static int getDayofTime(long l) {
		// Whole days in a duration given in milliseconds. For example, 90,061,000 ms (1 d 1 h 1 m
		// 1 s) gives 1; the three helpers below read the remainders of the same value.
		return (int) (l / (24 * 60 * 60 * 1000));
	}

	/**
	 * 获取剩余时间中的小时
	 * @param l
	 * @return
	 */
	public static int getHourofTime(long l) {
		// Drops the whole days first: 90,061,000 % 86,400,000 = 3,661,000, and dividing by
		// 3,600,000 gives 1 hour.
		return (int) (l % (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
	}

	/**
	 * 获取剩余时间中的分
	 * @param l
	 * @return
	 */
	public static int getMinuteofTime(long l) {
		// Takes the remainder within the hour: 90,061,000 % 3,600,000 = 61,000 ms, which is 1
		// minute.
		return (int) ((l % (60 * 60 * 1000)) / 60 / 1000);
	}

	/**
	 * 获取剩余时间中的秒
	 * @param l
	 * @return
	 */
	public static int getSecondofTime(long l) {
		// Takes the remainder within the minute, which gives 1 second for the same value.
		return (int) ((l % (60 * 1000)) / 1000);
	}

	
	
	/**
	 * 取得当前日期前X月的日期
	 * @param d
	 * @param x
	 * @return
	 */
	public static Date getSpecifiedDateBefore(Date d,Integer x){
	    Calendar now = Calendar.getInstance();
	    now.setTime(d);
	    // A lenient calendar rolls negative months into earlier years.
	    now.set(Calendar.MONTH, now.get(Calendar.MONTH)-x);//则为前*个月  
	    
	    // Formatting to "yyyy-MM-dd" and parsing back drops the time of day, so the result is
	    // midnight of the shifted date.
	    String dateText =new SimpleDateFormat("yyyy-MM-dd").format(now.getTime());  
	    Date s1=null;
	 	try {
	 	    s1  = new SimpleDateFormat("yyyy-MM-dd").parse(dateText);
	 	} catch (ParseException e) {
	 	    e.printStackTrace();
	 	}
		return s1;
	}
	
	/**
	 * 取得当前日期前X小时的时间
	 * @param d
	 * @param x
	 * @return
	 */
	public static Date getSpecifiedDatetimeBefore(Date d,Integer x){
	    Calendar now = Calendar.getInstance();
	    now.setTime(d);
	    // add carries across day boundaries, so 01:00 minus 3 hours is 22:00 on the previous day.
	    now.add(Calendar.HOUR_OF_DAY,0-x);
	    
	    // The format-and-parse round trip drops the milliseconds.
	    String dateText =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now.getTime());  
	    Date s1=null;
	 	try {
	 	    s1  = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateText);
	 	} catch (ParseException e) {
	 	    e.printStackTrace();
	 	}
		return s1;
	}
	
	/**
	 * 取得当前日期后X小时的时间
	 * @param d
	 * @param x
	 * @return
	 */
	public static Date getSpecifiedDatetimeAfter(Date d,Integer x){
	    Calendar now = Calendar.getInstance();
	    now.setTime(d);
	    // Works the same way as the method above but moves forward by x hours.
	    now.add(Calendar.HOUR_OF_DAY,0 + x);
	    
	    String dateText =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now.getTime());  
	    Date s1=null;
	 	try {
	 	    s1  = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateText);
	 	} catch (ParseException e) {
	 	    e.printStackTrace();
	 	}
		return s1;
	}
	
	/**
	 * 由日期取得日期字符串
	 * @param d 日期
	 * @return 类似 2015-02-08
	 */
	public static String getDateString(Date d)
	{
		return new SimpleDateFormat("yyyy-MM-dd").format(d);
	}
	/**
	 * 由日期取得日期和时间字符串
	 * @param d
	 * @return 类似2015-03-02 11:11:30
	 */
	public static String getDatetimeString(Date d)
	{
		return ALLFORMAT.format(d);
	}
	/**
	 * 由日期和时间字符串取得日期对象
	 * @param datetime 格式雷西2015-03-02 11:11:30
	 * @return 日期对象
	 */
	public static Date getDateObject(String datetime)
	{
		Date rst = null;
		try {
			// Returns null instead of throwing when the text does not match "yyyy-MM-dd HH:mm:ss".
			rst = ALLFORMAT.parse(datetime);
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return rst;
	}
	
    /**
     * 获取两个时间中间相差的秒数
     * @param startTime
     * @param endTime
     * @return
     * @throws ParseException
     */
    public static int getSecondsBetween(String startTime, String endTime) throws ParseException {

        Calendar s = Calendar.getInstance();
        // Both strings must match ALLFORMAT, or ParseException reaches the caller. The result is
        // negative when the end is earlier, and a gap too large for an int makes Integer.parseInt
        // throw NumberFormatException.
        s.setTime(ALLFORMAT.parse(startTime));
        Calendar e = Calendar.getInstance();
        e.setTime(ALLFORMAT.parse(endTime));

        long s1 = s.getTimeInMillis();
        long e1 = e.getTimeInMillis();
        long diff = e1 - s1;
        return Integer.parseInt(String.valueOf(diff / (1000)));
    }
    /**
     * 获取两个时间中间相差的秒数
     * @param startTime
     * @param endTime
     * @return
     * @throws ParseException
     */
    public static int getSecondsBetween(Date startTime, Date endTime) throws ParseException {

    	// Round-tripping through ALLFORMAT cuts both dates to whole seconds, so 10:00:00.900 to
    	// 10:00:01.100 counts as 1 second rather than 0.
    	Date start = ALLFORMAT.parse(ALLFORMAT.format(startTime));
    	Date end = ALLFORMAT.parse(ALLFORMAT.format(endTime));
    	
        Calendar s = Calendar.getInstance();
        s.setTime(start);
        Calendar e = Calendar.getInstance();
        e.setTime(end);

        long s1 = s.getTimeInMillis();
        long e1 = e.getTimeInMillis();
        long diff = e1 - s1;
        return Integer.parseInt(String.valueOf(diff / (1000)));
    }
    /**
     * 获取两个日期中间相差的天数
     * @param startDate　如 2015-02-01
     * @param endDate
     * @return 返回相隔的天数
     * @throws ParseException
     */
    public static int getDaysBetween(String startDate, String endDate) throws ParseException {
    	
    	SimpleDateFormat sm = new SimpleDateFormat("yyyy-MM-dd");
        Calendar s = Calendar.getInstance();
        // Both dates parse to local midnight, so "2015-02-01" to "2015-02-08" gives 7.
        s.setTime(sm.parse(startDate));
        Calendar e = Calendar.getInstance();
        e.setTime(sm.parse(endDate));
        
        long s1 = s.getTimeInMillis();
        long e1 = e.getTimeInMillis();
        long diff = e1 - s1;
        return Integer.parseInt(String.valueOf(diff / (1000*3600*24)));
    }
    
    /**
     * 获取两个日期中间相差的天数
     * @param startDate
     * @param endDate
     * @return
     * @throws ParseException
     */
    public static int getDaysBetween(Date startDate, Date endDate) throws ParseException {

    	SimpleDateFormat sm = new SimpleDateFormat("yyyy-MM-dd");
    	// Cutting both dates to their day makes this a count of calendar days, so 23:59 on Feb 1
    	// to 00:01 on Feb 2 gives 1.
    	Date start = sm.parse(sm.format(startDate));
    	Date end = sm.parse(sm.format(endDate));
    	
        Calendar s = Calendar.getInstance();
        s.setTime(start);
        Calendar e = Calendar.getInstance();
        e.setTime(end);

        long s1 = s.getTimeInMillis();
        long e1 = e.getTimeInMillis();
        long diff = e1 - s1;
        return Integer.parseInt(String.valueOf(diff / (1000*3600*24)));
    }
    /**
	 * 获得指定日期是星期几，日 是期第一天
	 * @param y int        年(例2014) 
	 * @param m int        月(例1)
	 * @param d 日期 (例31)
	 * @return 返回日期为星期几 0-6
	 */
	public static int getDayOfWeek(int y, int m, int d){
		Calendar calsp = Calendar.getInstance();
				// m is 1-based and is turned into Calendar's 0-based month. For 2014, 1, 31 (a
				// Friday) the result is 5.
				calsp.set(y, m-1, d);
		return (calsp.get(Calendar.DAY_OF_WEEK) - 1);
	}
    
	
	/**
	 * 格式化时间字符串用于显示：当天只显示时分，昨天显示"昨天"加时分，其余显示日期和时间
	 * @param dateStr 形如2014-07-08 11:12:13 或 2014-07-08
	 * @return 用于显示的字符串，解析失败时为空串
	 */
	public static String getFormatDateForShow(Context context, String dateStr) {
		String date = "";
		String time = "";
		// The input must split on single spaces into one or two parts; any other count returns
		// "---". When the time part has three fields, only hours and minutes are kept, as in
		// "11:12".
		String[] timeStrs = dateStr.split(" ");
		if(timeStrs.length == 2)
		{
			date = timeStrs[0];
			String[] times = timeStrs[1].split(":");
			if(times.length == 3){
				time = times[0]+":"+times[1];
			}
		}
		//兼容字符串为只有日期的情况
		else if(timeStrs.length == 1){
			date = timeStrs[0];
		}else{
			return "---";
		}
		try {
				// Counts days from the given date to now. A count of 0 shows only the time and 1
				// shows the yestday string plus the time. A count of 2 or more, or a negative
				// count for a future date, shows the date and time. A date-only input for today
				// has no time and gives "---".
				int days = getDaysBetween(YEARMONTHDAY.parse(date), new Date());
				if (days > 2) {
					return date + " " + time;
				} else if (days == 1) {
					return context.getResources().getString(
							R.string.yestday)+ time;
				} else if (days == 0) {
					if (time.length() > 0) {
						return time;
					} else {
						return "---";
					}

				}else{
					return date + " " + time;
				}
				
			} catch (ParseException e) {
				e.printStackTrace();
			}catch (Exception e) {
				e.printStackTrace();
			}
		// Reached when anything in the try block throws, such as a date that does not parse.
		return "";
	}
	/**
	* 从完整时间中获取日期部分
	 * @param fullDateStr 本地时间必须为形如2014-07-08 11:07:12
	 * @return 日期部分，形如2014-07-08
	 */
	public static String getYmdFromFullDateString(String fullDateStr) {
		if(TextUtils.isEmpty(fullDateStr))
			return "";
		String[] spStr = fullDateStr.split(" ");
		// When there is no space, the whole string is returned.
		return spStr[0];
	}
	/**
	 * 是否为早上
	 * @param inHour
	 * @return
	 */
	public static boolean isMorning(int inHour) {
		// The three hour checks split 0–23 with no overlap: 6–11 is morning, 12–18 afternoon, and
		// 19–23 and 0–5 night.
		return (inHour >= 6 && inHour < 12);
	}
	/**
	 * 是否为下午
	 * @param inHour
	 * @return
	 */
	public static boolean isAfternoon(int inHour) {
		return (inHour < 19 && inHour >= 12);
	}
	/**
	 * 是否是晚上
	 * @param inHour
	 * @return
	 */
	public static boolean isNight(int inHour) {
		return (inHour < 6 || inHour >= 19);
	}
}
