/*
 * Adapts one month of a hotel availability calendar to a grid of day cells. getCalendar and
 * getweek build the arrays dayNumber and dayNumberSrc: blank leading cells pad the grid out to the
 * weekday of the 1st, and the total is rounded up to whole weeks. getView reads those arrays by
 * position and pairs each in-month cell with its calendarList entry, where index 0 is day 1. A
 * cell whose entry has flag "1" shows the remaining count and becomes clickable. A click on a
 * qualifying day opens HotelPlanDetailActivity with the date, weekday, open flag and stored hotel
 * ids in a bundle.
 */
package cn.veltezo.nbooking.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.veltezo.nbooking.activity.HotelPlanDetailActivity;
import cn.veltezo.nbooking.activity.R;
import cn.veltezo.nbooking.activity.fragment.HotelCalendarFragment;
import cn.veltezo.nbooking.model.jsonBean.CalendarList;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;
import cn.veltezo.nbooking.view.calendarbyhj.LunarCalendar;
import cn.veltezo.nbooking.view.calendarbyhj.SpecialCalendar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The no-arg constructor only records today's date and leaves the cell arrays null, so getCount
 * and getView need one of the two context constructors to have run.
 */
public class HotelCalendarAdapter extends BaseAdapter {
    private boolean isLeapyear = false;  //是否为闰年
    private int daysOfMonth = 0;      //某月的天数
    private int dayOfWeek = 0;        //具体某一天是星期几
    private int lastDaysOfMonth = 0;  //上一个月的总天数
    private Context context;
    private SpecialCalendar specialCalendar = null;
    private LunarCalendar lunarCalendar = null;
    private Resources res = null;
    private Drawable drawable = null;
    private int year_c;
    private int month_c;
    private String currentYear = "";
    private String currentMonth = "";
    private String currentDay = "";
    /**
     * The pattern has no zero padding, so the fifth of a month gives sys_day "5". That matches
     * String.valueOf of a day number in getweek.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
    /**
     * Set by getweek to the cell index of today when the system month is rendered.
     */
    private int currentFlag = -1;     //用于标记当前日期
    private int[] schDateTagFlag = null;
    // 阳历
    private String[] dayNumber;
    // 声明一个源数组，用来存储所有日期，阳历
    private String[] dayNumberSrc;
    private String showYear = "";   //用于在头部显示的年份
    private String showMonth = "";  //用于在头部显示的月份
    private String animalsYear = "";
    private String leapMonth = ""; //闰哪一个月
    private String cyclical = "";  //天干地支
    private String sysDate = "";  //当前时间
    private String sys_year = "";
    private String sys_month = "";
    private String sys_day = "";
    private int stepYear;
    private int stepMonth;
    private boolean isNeedLine = true;
    private String murlAddress = "";
    private int width;
    private int height;
    private String[] dayStre;
    /**
     * Holds per-day availability for the shown month; entry i belongs to day i+1, so cell position
     * p maps to entry p - dayOfWeek.
     */
    private ArrayList<CalendarList> calendarList = new ArrayList<CalendarList>();

    /**
     * Copies the given entries into the adapter's own list instead of keeping the caller's
     * reference; a null argument makes addAll throw a NullPointerException.
     */
    public void setCalendarList(ArrayList<CalendarList> calendarList) {
        if (this.calendarList != null && this.calendarList.size() > 0)
            this.calendarList.clear();
        this.calendarList.addAll(calendarList);
    }

    //返回的是calendarlist中下标为position-dayOfWeek的项
    public CalendarList getCalendarList(int position) {
        // A leading blank cell gives a negative index and a day past the list's size gives too
        // large a one; either throws IndexOutOfBoundsException.
        return calendarList.get(position - dayOfWeek);
    }

    private int mPosition;

    /**
     * Captures today's date once as three strings, relying on the sdf pattern yielding exactly
     * three dash-separated parts.
     */
    public HotelCalendarAdapter() {
        Date date = new Date();
        sysDate = sdf.format(date);
        sys_year = sysDate.split("-")[0];
        sys_month = sysDate.split("-")[1];
        sys_day = sysDate.split("-")[2];
    }

    /**
     * Resolves the month reached by sliding jumpMonth months from month_c into stepYear and
     * stepMonth, with the month in 1..12, then builds its cells. year_c and month_c stay as the
     * reference month for the click check in getView.
     */
    public HotelCalendarAdapter(Context context, Resources rs, int jumpMonth, int jumpYear, int year_c, int month_c, int day_c) {
        this();
        this.context = context;
        specialCalendar = new SpecialCalendar();
        lunarCalendar = new LunarCalendar();
        this.res = rs;
        this.year_c = year_c;
        this.month_c = month_c;
        stepYear = year_c + jumpYear;
        stepMonth = month_c + jumpMonth;
        // Forward case: month_c 11 with jumpMonth 3 gives 14, so the year rises by 14/12 = 1 and
        // the month is 14%12 = 2. A total of exactly 12 takes the first branch and stays in year_c
        // as month 12.
        if (stepMonth > 0) {//往下一个月滑动
            if (stepMonth % 12 == 0) {
                stepYear = year_c + stepMonth / 12 - 1;
                stepMonth = 12;
            } else {
                stepYear = year_c + stepMonth / 12;
                stepMonth = stepMonth % 12;
            }
        } else {//往上一个月滑动
            // The backward case relies on Java's truncating division and sign-keeping remainder. A
            // total of 0 gives year_c-1 and 0+12 = 12. A total of -12 gives year_c-1-1 = year_c-2
            // and month -12%12+12 = 12.
            stepYear = year_c - 1 + stepMonth / 12;
            stepMonth = stepMonth % 12 + 12;
            if (stepMonth % 12 == 0) {
            }
        }
        currentYear = String.valueOf(stepYear);
        currentMonth = String.valueOf(stepMonth);
        currentDay = String.valueOf(day_c);
        getCalendar(Integer.parseInt(currentYear), Integer.parseInt(currentMonth));
    }

    /**
     * Shows the given month directly. Unlike the jump constructor, it does not assign year_c,
     * month_c, stepYear or stepMonth.
     */
    public HotelCalendarAdapter(Context context, Resources rs, int year_c, int month_c, int day_c) {
        this();
        this.context = context;
        specialCalendar = new SpecialCalendar();
        lunarCalendar = new LunarCalendar();
        this.res = rs;
        currentYear = String.valueOf(year_c);
        currentMonth = String.valueOf(month_c);
        currentDay = String.valueOf(day_c);
        getCalendar(Integer.parseInt(currentYear), Integer.parseInt(currentMonth));
    }

    /**
     * Counts one entry per grid slot, blank padding included, which is a multiple of 7 as computed
     * in getCalendar.
     */
    public int getCount() {
        return dayNumber.length;
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }
    /**
     * Caches the child views of one calendar_item layout so a recycled view skips findViewById.
     */
    class ViewHolder {
        TextView textView;
        ImageView peridImageView;
        LinearLayout productLayout;
        LinearLayout productLinear;
        TextView remainder;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        View view = null;
        // Inflates with a null parent, so the root's XML layout params are not resolved against
        // the grid.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.calendar_item, null);
            viewHolder.textView = (TextView) view.findViewById(R.id.tvtext);
            viewHolder.peridImageView = (ImageView) view.findViewById(R.id.peridImageView);
            viewHolder.remainder = (TextView) view.findViewById(R.id.remainder);
            viewHolder.productLinear = (LinearLayout) view.findViewById(R.id.productLinear);
            viewHolder.productLayout = (LinearLayout) view.findViewById(R.id.productLayout);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        // Attaches a new listener on each bind so it captures this call's position instead of the
        // one the recycled view was built for.
        viewHolder.productLinear.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                String day = "";
                // Blank leading cells hold an empty dayNumberSrc entry, so a click on them does
                // nothing.
                if (!TextUtils.isEmpty(getDateIntByClickItem(position))) {
                    String year = String.valueOf(year_c);
                    String month = String.valueOf(month_c);
                    day = String.valueOf(Integer.valueOf(CommonUtils.spliltOfPoiont(getDateIntByClickItem(position))));
                    String date = year + "-" + month + "-" + day;
                    CalendarList calendar = getCalendarList(position);
                    // Defaults to "0" when no entry is returned.
                    String  openFlag = "0";
                    if(calendar != null){
                        openFlag = String.valueOf(calendar.getOpenFlag());
                    }
                    String weekDay = "";
                    // Maps the weekday index of the clicked date, 0 for Sunday through 6, to a
                    // localized label; any other value leaves weekDay empty.
                    switch (specialCalendar.getWeekdayOfMonth(Integer.valueOf(getShowYear()), Integer.valueOf(getShowMonth()), Integer.valueOf(day))) {
                        case 0:
                            weekDay = CommonUtils.curseLanguageVa(context, "sun");//"星期日";
                            break;
                        case 1:
                            weekDay = CommonUtils.curseLanguageVa(context, "mon");//"星期一";
                            break;
                        case 2:
                            weekDay = CommonUtils.curseLanguageVa(context, "stau");//"星期二";
                            break;
                        case 3:
                            weekDay = CommonUtils.curseLanguageVa(context, "weed");//"星期三";
                            break;
                        case 4:
                            weekDay = CommonUtils.curseLanguageVa(context, "staur");//"星期四";
                            break;
                        case 5:
                            weekDay = CommonUtils.curseLanguageVa(context, "frid");//"星期五";
                            break;
                        case 6:
                            weekDay = CommonUtils.curseLanguageVa(context, "sat");//"星期六";
                            break;
                        default:
                            break;
                    }
                    // Proceeds when the shown month is after the reference month year_c/month_c,
                    // or is that month and the day is not before today's day of month. For
                    // example, with the shown month equal to the reference month and today the
                    // 10th, days 1 to 9 are ignored.
                    if ((Integer.valueOf(getShowYear()) > year_c) || (Integer.valueOf(getShowYear()) == year_c && Integer.valueOf(getShowMonth()) > month_c)
                            || (Integer.valueOf(getShowYear()) == year_c && Integer.valueOf(getShowMonth()) == month_c && Integer.valueOf(day) >= Integer.valueOf(sys_day))) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("year", getShowYear());
                        // Month and day are zero-padded to two digits: month 3 becomes "03", while
                        // day 12 stays "12".
                        if (Integer.valueOf(getShowMonth()) < 10) {
                            bundle.putString("month", "0" + getShowMonth());
                        } else {
                            bundle.putString("month", getShowMonth());
                        }
                        if (Integer.valueOf(day) < 10) {
                            bundle.putString("day", "0" + day);
                        } else {
                            bundle.putString("day", day);
                        }
                        // cacheId joins the fragment's cache prefix with stepYear and stepMonth as
                        // plain digits, with no separator.
                        bundle.putString("cacheId", HotelCalendarFragment.cacheAddress + stepYear + stepMonth);
                        bundle.putString("weekday", weekDay);
                        bundle.putString("openFlag", openFlag);
                        bundle.putString("resId",SharedPreferencesHelper.getValueStr("hotel_res_info", "resId"));
                        bundle.putString("resName",SharedPreferencesHelper.getValueStr("hotel_res_info", "resName"));
                        intent.putExtras(bundle);
                        intent.setClass(context, HotelPlanDetailActivity.class);
                        context.startActivity(intent);
                   }
                }
            }
        });
        // Clickability and the availability panel are reset on every bind because a recycled view
        // may still carry another day's state; setOpenFlag turns them back on only for open days.
        viewHolder.productLinear.setClickable(false);
        viewHolder.productLayout.setVisibility(View.INVISIBLE);

        // Sizes are recomputed through CommonUtils.getLength on every bind and written into the
        // existing layout params in place.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.productLinear.getLayoutParams();
        params.width = CommonUtils.getLength(110, 0);
        params.height = CommonUtils.getLength(130, 1);
        params.topMargin = CommonUtils.getLength(4, 1);

        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) viewHolder.productLayout.getLayoutParams();
        params1.topMargin = CommonUtils.getLength(18, 1);

        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) viewHolder.remainder.getLayoutParams();
        params2.topMargin = CommonUtils.getLength(2, 1);
        params2.bottomMargin = CommonUtils.getLength(1, 1);

        // Rebuilds both day arrays for currentYear/currentMonth before reading them, so each bind
        // also re-runs holiadyVlue for every day of the month.
        getCalendar(Integer.parseInt(currentYear), Integer.parseInt(currentMonth));
        // Kept in a field because setOpenFlag reads dayStre[0] for this same cell right after.
        dayStre = dayNumber[position].split("\\.");
        String day;
        // Entries look like "5." or "5.label". split drops trailing empty strings, so "5." yields
        // ["5"] and shows the number, while "5.label" shows the label in place of the number. A
        // blank cell yields [""].
        if (dayStre != null && dayStre.length > 1) {
            day = dayNumber[position].split("\\.")[1];
        } else {
            day = dayNumber[position].split("\\.")[0];
        }
        SpannableString sps = new SpannableString(day);
        viewHolder.textView.setText(sps);
        viewHolder.textView.setTextColor(res.getColor(R.color.calendar_color_gray));
        // Only in-month cells with a matching entry get availability. With dayOfWeek 3 and 30
        // entries, that covers positions 3 through 32.
        if (position < daysOfMonth + dayOfWeek && position >= dayOfWeek) {
            if (calendarList != null && position - dayOfWeek + 1 <= calendarList.size()) {
                setOpenFlag(position - dayOfWeek, viewHolder);
            }
        }
        return view;
    }

    /**
     * Takes the calendarList index, the day minus one, not the cell position. Flag "0" keeps the
     * day closed; flag "1" shows the icon and remaining count and makes the cell clickable. Any
     * other flag leaves the panel hidden, as getView reset it.
     */
    private void setOpenFlag(int position, ViewHolder holder) {
        holder.productLayout.setVisibility(View.INVISIBLE);
        if ("0".equals(calendarList.get(position).getFlag())) {
            holder.productLayout.setVisibility(View.INVISIBLE);
            holder.productLinear.setClickable(false);
        } else if ("1".equals(calendarList.get(position).getFlag())) {
            // dayStre[0] is the day number of the cell being bound. Weekday dates get black text
            // and weekend dates the header colour.
            if (!TextUtils.isEmpty(dayStre[0]) && !specialCalendar.isSundayOrSatuDay(Integer.valueOf(getShowYear()), Integer.valueOf(getShowMonth()), Integer.valueOf(dayStre[0]))) {//判断为星期六或者星期日
                holder.textView.setTextColor(res.getColor(R.color.black));
            } else {
                holder.textView.setTextColor(res.getColor(R.color.global_header_bg));
            }
            holder.productLayout.setVisibility(View.VISIBLE);
            holder.peridImageView.setVisibility(View.VISIBLE);
            holder.peridImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.open_flag));
            holder.remainder.setText(CommonUtils.curseLanguageVa(context, "yu") + " " + calendarList.get(position).getTotalLeft());
            holder.remainder.setTextColor(res.getColor(R.color.black));
            holder.productLinear.setClickable(true);
        }
    }


    /**
     * 获取指定日历的天数
     *
     * @param year
     * @param month
     */
    public void getCalendar(int year, int month) {
        // Recomputes the month layout and refills dayNumber and dayNumberSrc; this has to run
        // before getCount or getView reads those arrays.
        isLeapyear = specialCalendar.isLeapYear(year);              //是否为闰年
        daysOfMonth = specialCalendar.getDaysOfMonth(isLeapyear, month);  //某月的总天数
        dayOfWeek = specialCalendar.getWeekdayOfMonth(year, month, 1);      //某月第一天为星期几
        lastDaysOfMonth = specialCalendar.getDaysOfMonth(isLeapyear, month - 1);  //上一个月的总天数
                         //初始化需要显示的阳历数组
        int totalCount = daysOfMonth + dayOfWeek;
        // Pads the cell count up to the next multiple of 7, since 42 is itself a multiple of 7. A
        // 31-day month starting on weekday 3 gives 34, and (42-34)%7 = 1 makes 35 cells, or five
        // rows. A 28-day month starting on weekday 0 stays at 28.
        int realTotalCount = totalCount + (42 - totalCount) % 7;
        dayNumber = new String[realTotalCount];
        dayNumberSrc = new String[realTotalCount];
        //得到当前日期是哪天
        getweek(year, month);
    }

    //将一个月中的每一天的值添加入数组dayNumber中
    private void getweek(int year, int month) {
        String lunarDay = "";
        String dateString = "";

        for (int i = 0; i < dayNumber.length; i++) {
            if (i < dayOfWeek) {  //前一个月
                dayNumber[i] = lunarDay;
                dayNumberSrc[i] = lunarDay;
            } else if (i < dayOfWeek + daysOfMonth) {   //本月
                String day = String.valueOf(i - dayOfWeek + 1);   //得到的日期
                // dayNumberSrc keeps only the number and dot, which the click handler parses back
                // into a day.
                dayNumberSrc[i] = (i - dayOfWeek + 1) + ".";   //得到的日期
                lunarDay = CommonUtils.holiadyVlue(context, year, month, i - dayOfWeek + 1);
                dayNumber[i] = (i - dayOfWeek + 1) + "." + lunarDay;
                // The string comparison works because sys_month and sys_day carry no zero padding.
                if (sys_year.equals(String.valueOf(year)) && sys_month.equals(String.valueOf(month))
                        && sys_day.equals(day)) {
                    currentFlag = i;
                }
                setShowYear(String.valueOf(year));
                setShowMonth(String.valueOf(month));
            } else {   //下一个月
                dayNumber[i] = lunarDay;
                dayNumberSrc[i] = lunarDay;
            }
        }

        for (int i = 0; i < dayNumber.length; i++) {
            dateString += dayNumber[i] + ":";
        }
    }


    /**
     * Returns the display form with holiday text; getDateIntByClickItem returns only the number
     * form.
     */
    public String getDateByClickItem(int position) {
        return dayNumber[position];
    }

    public String getDateIntByClickItem(int position) {
        return dayNumberSrc[position];
    }


    /**
     * Both bounds are shifted by 7 cells, one row ahead of this adapter's own positions. With
     * dayOfWeek 3 and 31 days, the start is 10 and the end is 3+31+7-1 = 40.
     */
    public int getStartPositon() {
        return dayOfWeek + 7;
    }

    public int getEndPosition() {
        return (dayOfWeek + daysOfMonth + 7) - 1;
    }

    public String getShowYear() {
        return showYear;
    }

    public void setShowYear(String showYear) {
        this.showYear = showYear;
    }

    public String getShowMonth() {
        return showMonth;
    }

    public void setShowMonth(String showMonth) {
        this.showMonth = showMonth;
    }

    public String getAnimalsYear() {
        return animalsYear;
    }

    public void setAnimalsYear(String animalsYear) {
        this.animalsYear = animalsYear;
    }

    public String getLeapMonth() {
        return leapMonth;
    }

    public void setLeapMonth(String leapMonth) {
        this.leapMonth = leapMonth;
    }

    public String getCyclical() {
        return cyclical;
    }

    public void setCyclical(String cyclical) {
        this.cyclical = cyclical;
    }
}
