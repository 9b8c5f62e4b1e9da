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

import cn.veltezo.nbooking.activity.PlaneTicketsDetailActivity;
import cn.veltezo.nbooking.activity.R;
import cn.veltezo.nbooking.activity.fragment.TicketsCalendarFragment;
import cn.veltezo.nbooking.model.jsonBean.CalendarList;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;
import cn.veltezo.nbooking.view.calendarbyhj.LunarCalendar;
import cn.veltezo.nbooking.view.calendarbyhj.SpecialCalendar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class TicketsCalendarAdapter extends BaseAdapter {
    private boolean isLeapyear = false;  //是否为闰年
    private int daysOfMonth = 0;      //某月的天数
    private int dayOfWeek = 0;        //具体某一天是星期几
    private int lastDaysOfMonth = 0;  //上一个月的总天数
    private SpecialCalendar specialCalendar = null;
    private Drawable drawable = null;
    private Resources res = null;
    private LunarCalendar lunarCalendar;
    private String[] dayNumber;  //日期
    private String[] dayNumberSrc;
    private String[] dayStre;
    private String currentYear = "";
    private String currentMonth = "";
    private String currentDay = "";
    private SimpleDateFormat sdf = new SimpleDateFormat(
            "yyyy-M-d");
    private int currentFlag = -1;     //用于标记当天
    private int[] schDateTagFlag = null;  //存储当月所有的日程日期

    private String showYear = "";  //用于在头部显示的年份
    private String showMonth = "";  //用于在头部显示的月份
    private String animalsYear = "";
    private String leapMonth = "";  //闰哪一个月
    private String cyclical = "";  //天干地支
    private String sysDate = "";  //当前日期
    private String sys_year = "";
    private String sys_month = "";
    private String sys_day = "";

    private boolean isNeedLine = true;
    private Context context;
    private String murlAddress = "";

    private ArrayList<CalendarList> calendarList = new ArrayList<CalendarList>();
    private int year_c;
    private int month_c;

    private int stepYear;
    private int stepMonth;
    private int mPosition;

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list do not
     * show here. Passing null throws from addAll.
     */
    public void setCalendarList(ArrayList<CalendarList> calendarList) {
        if (this.calendarList != null && this.calendarList.size() > 0) {
            this.calendarList.clear();
        }
        this.calendarList.addAll(calendarList);
    }

    public CalendarList getCalendarList(int position) {
        // Maps a grid cell to its list entry by removing the leading blank cells. The position
        // must be at least dayOfWeek, or the index is negative and get throws.
        return calendarList.get(position - dayOfWeek);
    }

    public TicketsCalendarAdapter() {
        // The "yyyy-M-d" pattern gives unpadded month and day, such as "3" rather than "03".
        // getweek relies on this when it compares them with String.valueOf(month) and
        // String.valueOf(day).
        sysDate = sdf.format(new Date()); // 当期日期
        sys_year = sysDate.split("-")[0];
        sys_month = sysDate.split("-")[1];
        sys_day = sysDate.split("-")[2];
    }

    public TicketsCalendarAdapter(Context context, Resources rs, int jumpMonth, int jumpYear, int year_c, int month_c, int day_c) {
        // Runs the no-argument constructor first so that sys_year, sys_month and sys_day are set
        // before getweek compares against them.
        this();
        this.context = context;
        specialCalendar = new SpecialCalendar();
        lunarCalendar = new LunarCalendar();
        res = rs;

        this.year_c = year_c;
        this.month_c = month_c;

        stepYear = year_c + jumpYear;
        stepMonth = month_c + jumpMonth;
        // Folds an out-of-range month back into 1..12 and moves the year to match; in these
        // branches the year comes only from year_c and the month total. For example, month_c 11
        // with jumpMonth 1 gives 12, which is a multiple of 12, so the year stays year_c and the
        // month is 12.
        if (stepMonth > 0) {
            // 往下一个月滑动
            if (stepMonth % 12 == 0) {
                stepYear = year_c + stepMonth / 12 - 1;
                stepMonth = 12;
            } else {
                stepYear = year_c + stepMonth / 12;
                stepMonth = stepMonth % 12;
            }
        } else {
            // 往上一个月滑动
            stepYear = year_c - 1 + stepMonth / 12;
            stepMonth = stepMonth % 12 + 12;
            if (stepMonth % 12 == 0) {

            }
        }

        currentYear = String.valueOf(stepYear); // 得到当前的年份
        currentMonth = String.valueOf(stepMonth); // 得到当前的月份

        currentDay = String.valueOf(day_c); // 得到当前日期是哪天

        getCalendar(Integer.parseInt(currentYear), Integer.parseInt(currentMonth));
    }

    public TicketsCalendarAdapter(Context context, Resources rs, int year, int month, int day) {
        this();
        this.context = context;
        specialCalendar = new SpecialCalendar();
        lunarCalendar = new LunarCalendar();
        res = rs;

        stepYear = year;
        stepMonth = month;
        currentYear = String.valueOf(year); // 得到跳转到的年份
        currentMonth = String.valueOf(month); // 得到跳转到的月份
        currentDay = String.valueOf(day); // 得到跳转到的天

        getCalendar(Integer.parseInt(currentYear), Integer.parseInt(currentMonth));
    }

    @Override
    public int getCount() {
        return dayNumber.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.calendar_item, null);
            holder = new ViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.tvtext);
            holder.peridImageView = (ImageView) convertView.findViewById(R.id.peridImageView);
            holder.remainder = (TextView) convertView.findViewById(R.id.remainder);
            holder.productLinear = (LinearLayout) convertView.findViewById(R.id.productLinear);
            holder.productLayout = (LinearLayout) convertView.findViewById(R.id.productLayout);
            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        holder.productLinear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(getDateIntByClickItem(position))) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    String mYear = String.valueOf(year_c);
                    String mMonth = String.valueOf(month_c);
                    String mDay = String.valueOf(Integer.valueOf(CommonUtils.spliltOfPoiont(getDateIntByClickItem(position))));
                    String mDate = mYear + "-" + mMonth + "-" + mDay;
                    String openFlag;
                    CalendarList calendarItem = getCalendarList(position);
                    if (calendarItem != null) {
                        openFlag = String.valueOf(calendarItem.getOpenFlag());
                    } else {
                        openFlag = "0";
                    }
                    String strWeekDatal = "";
                    // The weekday index runs from 0 for Sunday to 6 for Saturday. Any other value
                    // leaves the label empty.
                    switch (specialCalendar.getWeekdayOfMonth(Integer.valueOf(getShowYear()), Integer.valueOf(getShowMonth()), Integer.valueOf(mDay))) {
                        case 0:
                            strWeekDatal = CommonUtils.curseLanguageVa(context, "sun");
                            break;
                        case 1:
                            strWeekDatal = CommonUtils.curseLanguageVa(context, "mon");
                            break;
                        case 2:
                            strWeekDatal = CommonUtils.curseLanguageVa(context, "stau");
                            break;
                        case 3:
                            strWeekDatal = CommonUtils.curseLanguageVa(context, "weed");
                            break;
                        case 4:
                            strWeekDatal = CommonUtils.curseLanguageVa(context, "staur");
                            break;
                        case 5:
                            strWeekDatal = CommonUtils.curseLanguageVa(context, "frid");
                            break;
                        case 6:
                            strWeekDatal = CommonUtils.curseLanguageVa(context, "sat");
                            break;
                    }
                    // Opens the detail screen only when the shown date is in a month after
                    // year_c/month_c, or is in that month on or after today's day of the month.
                    if (Integer.valueOf(getShowYear()) > year_c
                            || (Integer.valueOf(getShowYear()) == year_c && Integer.valueOf(getShowMonth()) > month_c)
                            || (Integer.valueOf(getShowYear()) == year_c && Integer.valueOf(getShowMonth()) == month_c && Integer.valueOf(mDay) >= Integer.valueOf(sys_day))) {
                        // 传日期 以及天气报头
                        bundle.putString("year", getShowYear());
                        // Pads the month and day to two digits for the detail screen, so 3 is sent
                        // as "03".
                        if (Integer.valueOf(getShowMonth()) < 10) {
                            bundle.putString("month", "0" + getShowMonth());
                        } else {
                            bundle.putString("month", getShowMonth());
                        }
                        if (Integer.valueOf(mDay) < 10) {
                            bundle.putString("day", "0" + mDay);
                        } else {
                            bundle.putString("day", mDay);
                        }
                        // The cache key joins the year and month with no separator. For example,
                        // 2024 and 3 give the suffix "20243".
                        bundle.putString("cacheId", TicketsCalendarFragment.cacheAddress + stepYear + stepMonth);
                        bundle.putString("weekday", strWeekDatal);
                        bundle.putString("openFlag", openFlag);
                        bundle.putString("resId", SharedPreferencesHelper.getValueStr("tickets_res_info", "ticketsResId"));
                        bundle.putString("resName", SharedPreferencesHelper.getValueStr("tickets_res_info", "resName"));
                        intent.putExtras(bundle);
                        intent.setClass(context, PlaneTicketsDetailActivity.class);
                        context.startActivity(intent);
                    }
                }
            }
        });
        // setOnClickListener above makes the view clickable again. This reset must come after it,
        // so that a recycled cell only becomes clickable when setOpenFlag sees flag "1".
        holder.productLinear.setClickable(false);
        LinearLayout.LayoutParams lpproducLinear = (LinearLayout.LayoutParams) holder.productLinear.getLayoutParams();
        lpproducLinear.width = CommonUtils.getLength(110, 0);
        lpproducLinear.height = CommonUtils.getLength(130, 1);
        lpproducLinear.topMargin = CommonUtils.getLength(4, 1);

        LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) holder.productLayout.getLayoutParams();
        lp1.topMargin = CommonUtils.getLength(18, 1);

        LinearLayout.LayoutParams lpRemainder = (LinearLayout.LayoutParams) holder.remainder.getLayoutParams();
        lpRemainder.topMargin = CommonUtils.getLength(2, 1);
        lpRemainder.bottomMargin = CommonUtils.getLength(1, 1);
        // Rebuilds dayNumber and dayOfWeek from currentYear/currentMonth before the cell is read.
        getCalendar(Integer.parseInt(currentYear), Integer.parseInt(currentMonth));
        // Splitting "5." gives just ["5"] because String.split drops trailing empty strings, so
        // the number is shown. Splitting "5.label" shows the label instead. setOpenFlag reads
        // dayStre[0] as the day number, so dayStre must be set before it is called.
        dayStre = dayNumber[position].split("\\.");
        String day = "";
        if (dayStre != null && dayStre.length > 1) {
            day = dayNumber[position].split("\\.")[1];
        } else {
            day = dayNumber[position].split("\\.")[0];
        }

        SpannableString sp = new SpannableString(day);

        holder.textView.setText(sp);
        holder.textView.setTextColor(res.getColor(R.color.calendar_color_gray));
        holder.productLayout.setVisibility(View.INVISIBLE);
        if (position < daysOfMonth + dayOfWeek && position >= dayOfWeek) {
            // Only cells inside the month that also have a matching list entry get open-flag
            // styling. If the list is shorter than the month, the later days stay gray.
            if (calendarList != null && (position - dayOfWeek + 1) <= calendarList.size()) {
                setOpenFlag(position - dayOfWeek, holder);
            }
        }
        return convertView;
    }

    private void setOpenFlag(int position, ViewHolder holder) {
        // Hides the product row first because the holder may be recycled. A flag other than "0" or
        // "1" leaves the row hidden and does not touch clickability.
        holder.productLayout.setVisibility(View.INVISIBLE);
        if ("0".equals(calendarList.get(position).getFlag())) {
            holder.productLayout.setVisibility(View.INVISIBLE);
            holder.productLinear.setClickable(false);
        } else if ("1".equals(calendarList.get(position).getFlag())) {
            // Weekdays are shown in black. Saturdays and Sundays use the header color.
            if (!TextUtils.isEmpty(dayStre[0]) && !specialCalendar.isSundayOrSatuDay(Integer.valueOf(getShowYear()), Integer.valueOf(getShowMonth()), Integer.valueOf(dayStre[0]))) {
                holder.textView.setTextColor(res.getColor(R.color.black));
            } else {
                holder.textView.setTextColor(res.getColor(R.color.global_header_bg));
            }
            holder.productLayout.setVisibility(View.VISIBLE);
            holder.peridImageView.setVisibility(View.VISIBLE);
            holder.peridImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.open_flag));
            holder.remainder.setText((CommonUtils.curseLanguageVa(context, "yu")) + " " + calendarList.get(position).getTotalLeft());
            holder.remainder.setTextColor(res.getColor(R.color.black));
            holder.productLinear.setClickable(true);
        }
    }

    /**
     * 得到某年的某月的天数且这月的第一天是星期几
     *
     * @param year
     * @param month
     */
    public void getCalendar(int year, int month) {
        isLeapyear = specialCalendar.isLeapYear(year);  //是否为闰年
        daysOfMonth = specialCalendar.getDaysOfMonth(isLeapyear, month); //某月的总天数
        dayOfWeek = specialCalendar.getWeekdayOfMonth(year, month, 1); //某月第一天为星期几
        lastDaysOfMonth = specialCalendar.getDaysOfMonth(isLeapyear, month - 1); //上一个月的总天数

        // Pads the grid so its last row is a full week of 7. For example, 31 days starting on
        // weekday 3 gives (42 - 34) % 7 = 1 extra cell, so 35 cells in 5 rows. With 28 days
        // starting on weekday 0, no cells are added.
        int addExtraDay = (42 - daysOfMonth - dayOfWeek) % 7;
        dayNumber = new String[daysOfMonth + dayOfWeek + addExtraDay];
        dayNumberSrc = new String[daysOfMonth + dayOfWeek + addExtraDay];
        getweek(year, month);
    }

    private void getweek(int year, int month) {
        String lunarStr = "";
        for (int i = 0; i < dayNumber.length; i++) {
            if (i < dayOfWeek) {  //前面的空格
                dayNumber[i] = lunarStr;
                dayNumberSrc[i] = lunarStr;
            } else if (i < daysOfMonth + dayOfWeek) {   //本月
                String day = String.valueOf(i - dayOfWeek + 1);
                // Each month cell is stored as "day." in dayNumberSrc and as "day.label" in
                // dayNumber. Leading blank cells stay "", and the click handler uses that to
                // ignore them.
                dayNumberSrc[i] = (i - dayOfWeek + 1) + ".";
                lunarStr = CommonUtils.holiadyVlue(context, year, month, i - dayOfWeek + 1);
                dayNumber[i] = ((i - dayOfWeek + 1) + "." + lunarStr);
                //对于当前月才去标记当前日期
                if (sys_year.equals(String.valueOf(year)) && sys_month.equals(String.valueOf(month)) && sys_day.equals(day)) {
                    currentFlag = i;
                }
                // The header year and month always follow the most recent getCalendar call.
                setShowYear(String.valueOf(year));
                setShowMonth(String.valueOf(month));
            } else {    //下一个月
                dayNumber[i] = lunarStr;
                dayNumberSrc[i] = lunarStr;
            }
        }
        String abc = "";
        for (int i = 0; i < dayNumber.length; i++) {
            abc = abc + dayNumber[i] + ":";
        }
    }

    //获得那一天的日期
    public String getDateByClickItem(int position) {
        return dayNumber[position];
    }

    //获得那一天的日期
    public String getDateIntByClickItem(int position) {
        return dayNumberSrc[position];
    }

    //获取当月的开始的日期的位置
    public int getStartPositon() {
        // Cell positions in the calling grid are offset by one row of 7. For example, a month of
        // 30 days starting on weekday 3 runs from position 10 to position 39.
        return dayOfWeek + 7;
    }

    //获得当月的结束位置
    public int getEndPosition() {
        return (dayOfWeek + daysOfMonth + 7 - 1);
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

    class ViewHolder {
        TextView textView;
        LinearLayout productLayout;
        LinearLayout productLinear;
        ImageView peridImageView;//有无产品
        TextView remainder;//产品剩余数
    }
}
