/*
 * Builds one month grid for a calendar page. The constructor turns a month offset into a year and
 * month, getCalendar fills the cell labels, setCalendarList supplies one stock entry per day, and
 * getView draws each cell from these. Cells before day 1 and after the last day are blank. An
 * entry with flag "1" shows the stock left and makes its cell clickable. A click passes the date,
 * the localized weekday and the saved resource id to PacketsDetailActivity, but only for dates not
 * before the reference year and month combined with the clock's current day.
 */
package cn.veltezo.nbooking.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.veltezo.nbooking.activity.PacketsDetailActivity;
import cn.veltezo.nbooking.activity.R;
import cn.veltezo.nbooking.model.jsonBean.CalendarList;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;
import cn.veltezo.nbooking.view.calendarbyhj.SpecialCalendar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 打包资源日历: month grid of the package resource chosen in PacketsActivity (kept in the
 * "packets_res_info" preferences). Leading blank cells come before day 1 and the grid is padded to
 * whole weeks; day i of the month pairs with entry i - 1 of the calendar list. An open day (flag
 * "1") shows the stock left and opens PacketsDetailActivity, for today and later dates only.
 */
public class PacketsCalendarAdapter extends BaseAdapter {
    /**
     * These are language keys, indexed by SpecialCalendar's weekday number from 0 to 6; index 0 is
     * the first grid column, which matches the leading-blank count.
     */
    private static final String[] WEEKDAY_KEYS = {"sun", "mon", "stau", "weed", "staur", "frid", "sat"};

    private Context context;
    private Resources res;
    private SpecialCalendar specialCalendar = new SpecialCalendar();
    private int daysOfMonth;      //某月的天数
    private int dayOfWeek;        //某月第一天是星期几
    private String[] dayNumber;   //"day.label"
    private String[] dayNumberSrc; //"day."
    private String showYear = "";  //用于在头部显示的年份
    private String showMonth = ""; //用于在头部显示的月份
    /**
     * The reference year and month that the click check compares against; they are passed in, not
     * read from the clock.
     */
    private int year_c;
    private int month_c;
    private int sys_day;
    /**
     * Entry i describes day i + 1 of the shown month.
     */
    private ArrayList<CalendarList> calendarList = new ArrayList<CalendarList>();

    public PacketsCalendarAdapter(Context context, Resources rs, int jumpMonth, int jumpYear, int year_c, int month_c, int day_c) {
        this.context = context;
        this.res = rs;
        this.year_c = year_c;
        this.month_c = month_c;
        // Only the day of the month comes from the device clock; the click check pairs it with
        // year_c and month_c.
        this.sys_day = Integer.parseInt(new SimpleDateFormat("d").format(new Date()));

        // Folds the month offset back into 1..12, as the calendar fragment does.
        int stepYear;
        int stepMonth = month_c + jumpMonth;
        if (stepMonth > 0) {
            if (stepMonth % 12 == 0) {
                // For example, month_c 12 with jumpMonth 0 gives 12 % 12 == 0, so the year stays
                // year_c and the month is 12 rather than 0.
                stepYear = year_c + stepMonth / 12 - 1;
                stepMonth = 12;
            } else {
                // For example, month_c 11 with jumpMonth 3 gives 14, which becomes year_c + 1 and
                // month 2.
                stepYear = year_c + stepMonth / 12;
                stepMonth = stepMonth % 12;
            }
        } else {
            // For example, month_c 1 with jumpMonth -1 gives 0, which becomes year_c - 1 and month
            // 12; month_c 3 with jumpMonth -11 gives -8, which becomes year_c - 1 and month 4.
            stepYear = year_c - 1 + stepMonth / 12;
            stepMonth = stepMonth % 12 + 12;
        }
        getCalendar(stepYear, stepMonth);
    }

    /**
     * Copies the entries into the adapter's own list.
     */
    public void setCalendarList(ArrayList<CalendarList> calendarList) {
        // Copies the entries without notifying the view, so the caller must refresh it afterwards.
        this.calendarList.clear();
        this.calendarList.addAll(calendarList);
    }

    @Override
    public int getCount() {
        // The cell count, which getCalendar pads to whole weeks (a multiple of 7).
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

        // The listener is set again on every bind because recycled views move between positions,
        // and position is captured here.
        holder.productLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank cells hold "" in dayNumberSrc.
                if (TextUtils.isEmpty(dayNumberSrc[position])) {
                    return;
                }
                int year = Integer.parseInt(showYear);
                int month = Integer.parseInt(showMonth);
                // The day comes from the cell's "day." entry, not from its label.
                int day = Integer.parseInt(CommonUtils.spliltOfPoiont(dayNumberSrc[position]));
                // Only today and later dates open the detail screen.
                if (year > year_c || (year == year_c && month > month_c)
                        || (year == year_c && month == month_c && day >= sys_day)) {
                    // For example, in the reference month with sys_day 8, day 5 is ignored while
                    // days 8 and 31 open.
                    Bundle bundle = new Bundle();
                    bundle.putString("year", showYear);
                    // The month and day are zero-padded to two digits, so 3 becomes "03" and 12
                    // stays "12".
                    bundle.putString("month", month < 10 ? "0" + month : String.valueOf(month));
                    bundle.putString("day", day < 10 ? "0" + day : String.valueOf(day));
                    bundle.putString("weekday", CommonUtils.curseLanguageVa(context,
                            WEEKDAY_KEYS[specialCalendar.getWeekdayOfMonth(year, month, day)]));
                    // The resource id is read from the preferences when the cell is clicked, not
                    // when it is bound.
                    bundle.putString("resId", SharedPreferencesHelper.getValueStr("packets_res_info", "packetsResId"));
                    Intent intent = new Intent(context, PacketsDetailActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }
        });
        // Only an open day makes the cell clickable again (setOpenFlag).
        holder.productLinear.setClickable(false);
        // Cell size and margins go through CommonUtils.getLength on every bind.
        LinearLayout.LayoutParams lpproducLinear = (LinearLayout.LayoutParams) holder.productLinear.getLayoutParams();
        lpproducLinear.width = CommonUtils.getLength(110, 0);
        lpproducLinear.height = CommonUtils.getLength(130, 1);
        lpproducLinear.topMargin = CommonUtils.getLength(4, 1);
        LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) holder.productLayout.getLayoutParams();
        lp1.topMargin = CommonUtils.getLength(18, 1);

        // "5." shows the day number, "5.label" shows the holiday label.
        String[] dayStre = dayNumber[position].split("\\.");
        // "5.label" splits to ["5", "label"] and shows the label; "5." splits to ["5"] and shows
        // the day; "" splits to [""] and shows nothing.
        holder.textView.setText(dayStre.length > 1 ? dayStre[1] : dayStre[0]);
        // Gray text and a hidden stock area are the defaults for every bind, because recycled
        // cells may still show an open day's state.
        holder.textView.setTextColor(res.getColor(R.color.calendar_color_gray));
        holder.productLayout.setVisibility(View.INVISIBLE);
        // index is day - 1; for example, with dayOfWeek 3, position 3 is day 1 and maps to entry
        // 0.
        int index = position - dayOfWeek;
        // Blank cells give a negative or too-large index, and a list shorter than the month leaves
        // the later days closed.
        if (index >= 0 && index < daysOfMonth && index < calendarList.size()
                && "1".equals(calendarList.get(index).getFlag())) {
            // Weekdays in black, Saturdays and Sundays in the header color.
            if (specialCalendar.isSundayOrSatuDay(Integer.parseInt(showYear), Integer.parseInt(showMonth), index + 1)) {
                holder.textView.setTextColor(res.getColor(R.color.global_header_bg));
            } else {
                holder.textView.setTextColor(res.getColor(R.color.black));
            }
            holder.productLayout.setVisibility(View.VISIBLE);
            holder.peridImageView.setVisibility(View.VISIBLE);
            holder.peridImageView.setImageDrawable(res.getDrawable(R.drawable.open_flag));
            // The stock line is the localized "yu" text, a space and the entry's remaining count.
            holder.remainder.setText(CommonUtils.curseLanguageVa(context, "yu") + " " + calendarList.get(index).getTotalLeft());
            holder.remainder.setTextColor(res.getColor(R.color.black));
            holder.productLinear.setClickable(true);
        }
        return convertView;
    }

    /**
     * 得到某年的某月的天数且这月的第一天是星期几, and fills the grid cells.
     */
    private void getCalendar(int year, int month) {
        boolean isLeapyear = specialCalendar.isLeapYear(year);
        daysOfMonth = specialCalendar.getDaysOfMonth(isLeapyear, month);
        // The weekday of day 1 is also the number of leading blank cells.
        dayOfWeek = specialCalendar.getWeekdayOfMonth(year, month, 1);
        // 42 is six weeks, so the padding completes the last week; for example, 31 days starting
        // at 5 gives 6 extra cells (42 in all), and 28 days starting at 0 gives none (28 cells).
        int addExtraDay = (42 - daysOfMonth - dayOfWeek) % 7;
        dayNumber = new String[daysOfMonth + dayOfWeek + addExtraDay];
        dayNumberSrc = new String[dayNumber.length];
        for (int i = 0; i < dayNumber.length; i++) {
            if (i < dayOfWeek || i >= daysOfMonth + dayOfWeek) {
                dayNumber[i] = "";
                dayNumberSrc[i] = "";
            } else {
                int day = i - dayOfWeek + 1;
                dayNumberSrc[i] = day + ".";
                // dayNumber appends the label text that CommonUtils returns for this date after
                // the dot.
                dayNumber[i] = day + "." + CommonUtils.holiadyVlue(context, year, month, day);
            }
        }
        // getView and the click handler parse these back to ints, so they must hold plain numbers.
        showYear = String.valueOf(year);
        showMonth = String.valueOf(month);
    }

    public String getShowYear() {
        return showYear;
    }

    public String getShowMonth() {
        return showMonth;
    }

    /**
     * Caches a cell's child views in its tag, so a recycled cell skips findViewById.
     */
    class ViewHolder {
        TextView textView;
        LinearLayout productLayout;
        LinearLayout productLinear;
        ImageView peridImageView; //有无产品
        TextView remainder;       //产品剩余数
    }
}
