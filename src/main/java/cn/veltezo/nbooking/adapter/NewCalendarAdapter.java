/*
 * Builds a month grid of day cells for an adapter-backed view and marks each day with the plan
 * state passed to setCalendarList and, in stock mode, the remaining count passed to
 * setYCalendarList. A constructor settles the year and month, then getCalendar and getweek fill
 * parallel per-cell string arrays: blank cells before the first weekday, one cell per day, and
 * blank cells that pad out the last week. getView rebuilds these arrays, shows the day or holiday
 * label, and for eligible days calls setOpenFlag, which matches the cell to a plan entry by a
 * zero-padded year-month-day key. Tapping a clickable day opens NewPlanDetailActivity with that
 * day's plan data.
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

import cn.veltezo.nbooking.activity.NewPlanDetailActivity;
import cn.veltezo.nbooking.activity.R;
import cn.veltezo.nbooking.constant.UrlConstant;
import cn.veltezo.nbooking.model.jsonBean.CalendarList;
import cn.veltezo.nbooking.model.jsonBean.CalendarYList;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.FabricHelper;
import cn.veltezo.nbooking.utils.LogUtils;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;
import cn.veltezo.nbooking.view.calendarbyhj.LunarCalendar;
import cn.veltezo.nbooking.view.calendarbyhj.SpecialCalendar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Calendar around plans
 */
public class NewCalendarAdapter extends BaseAdapter {

    private boolean isLeapyear = false; // Is it leap
    private int daysOfMonth = 0; // The number of days of the month
    private int dayOfWeek = 0; // Weekday of the first day of the month
    private int lastDaysOfMonth = 0; // The number of days in the last month

    // Generate the date of the month
    private String[] dayNumber;
    // Show the date and the legal holidays
    private String[] dayStre;
    /**
     * Per cell, the bare day number with a trailing dot (for example "5.") or an empty string for
     * padding cells; unlike dayNumber it never carries holiday text, so lookup keys are derived
     * from it.
     */
    private String[] dayNumberSrc;
    private String[] dayFormat;

    private int mPosition;
    private SpecialCalendar specialCalendar = null;
    private Resources res = null;
    private Drawable drawable = null;
    private String currentYear = "";
    private String currentMonth = "";
    private String currentDay = "";
    /**
     * Produces unpadded parts such as month "3", so sys_year, sys_month and sys_day compare equal
     * to String.valueOf of an int year, month or day elsewhere in this class.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
    /**
     * Stays -1 unless getweek finds the system date in the month being built, and then holds that
     * day's grid position.
     */
    private int currentFlag = -1;     // Used to mark the date of today
    private int[] schDateTagFlag = null;
    private String showYear = "";        // For header display year
    private String showMonth = "";      // For header bar display month
    private String animalsYear = "";
    private String leapMonth = "";       // Leap month flag
    private String cyclical = "";        // Heavenly Stems and Earthly Branches
    private String sysDate = "";         // Today's date
    private String sys_year = "";      // Today's year
    private String sys_month = "";     // Today's month
    private String sys_day = "";       // Today's date

    private Context context;

    private int stepYear, stepMonth;
    private LunarCalendar lunarCalendar;

    private boolean isNeedLine = true;

    /**
     * setCalendarList switches this to the calendar URL and setYCalendarList to the stock URL;
     * setOpenFlag shows remaining stock only in stock mode.
     */
    private String murlAddress = "";   // The URL address of request

    private int width;
    private int height;

    /**
     * Base year and month stored by the month-offset constructor; the other constructor leaves
     * them at 0.
     */
    private int year_c = 0;
    private int month_c = 0;
    private String cacheAddress;

    /**
     * Splits today's date into sys_year, sys_month and sys_day; both public constructors run this
     * first so the today checks in getweek and getView have values.
     */
    public NewCalendarAdapter() {
        sysDate = sdf.format(new Date());
        sys_year = sysDate.split("-")[0];
        sys_month = sysDate.split("-")[1];
        sys_day = sysDate.split("-")[2];
    }

    /**
     * Replaces the plan entries and rebuilds calendarDateList in the same order, so an index found
     * in calendarDateList is also that entry's index in calendarList. It also empties the stock
     * list and switches to calendar mode, so stock must be set with setYCalendarList afterwards;
     * neither setter refreshes the view by itself.
     */
    public void setCalendarList(ArrayList<CalendarList> calendarList) {
        if (this.calendarList != null && this.calendarList.size() > 0) {
            this.calendarList.clear();
            calendarDateList.clear();
        }

        if (calendarInventoryList != null && calendarInventoryList.size() > 0) {
            calendarInventoryList.clear();
        }
        murlAddress = UrlConstant.NewProductCalendar;
        if (calendarList != null) {
            this.calendarList.addAll(calendarList);
            for (CalendarList list : calendarList) {
                calendarDateList.add(list.getDate());
            }
        }
    }

    /**
     * Maps a grid position to a plan entry by dropping the leading blank cells, e.g. with
     * dayOfWeek 3, position 3 gives entry 0; this lines up with dates only when the list holds one
     * entry per day starting on day 1.
     */
    public CalendarList getCalendarList(int i) {
        return calendarList.get(i - dayOfWeek);
    }

    /**
     * Replaces the stock entries and switches to stock mode; setOpenFlag reads these entries by
     * the index found for calendarList, so both lists need the same dates in the same order.
     */
    public void setYCalendarList(ArrayList<CalendarYList> calendarInventoryList) {
        if (this.calendarInventoryList != null && this.calendarInventoryList.size() > 0) {
            this.calendarInventoryList.clear();
        }
        murlAddress = UrlConstant.NewProductGTStock;
        if (calendarInventoryList != null) {
            this.calendarInventoryList.addAll(calendarInventoryList);
            for (CalendarYList ylist : calendarInventoryList) {
                calendarYDateList.add(ylist.getDate());
            }
        }
    }

    /**
     * These lists are created with the instance, before any constructor body runs, so the setters
     * can clear and fill them without null checks.
     */
    private ArrayList<CalendarList> calendarList = new ArrayList<CalendarList>();
    private ArrayList<CalendarYList> calendarInventoryList = new ArrayList<CalendarYList>();
    private ArrayList<String> calendarDateList = new ArrayList<String>();
    private ArrayList<String> calendarYDateList = new ArrayList<String>();

    /**
     * Return a currentflag is 1 constructor in the monthly calendar
     *
     * @param resources
     * @param month_c
     * @param day
     */
    public NewCalendarAdapter(Context mContext, Resources resources, int jumpMonth, int jumpYear,
                              int year_c, int month_c, int day) {
        this();
        context = mContext;
        if (!TextUtils.isEmpty(cacheAddress)) {
            cacheAddress = UrlConstant.NewProductCalendar + "productCalendar" + SharedPreferencesHelper
                    .get(context, "NB-LOGIN-INFO", "loginName")
                    + SharedPreferencesHelper.getValueStr("new_product_info", "ProductId");
        }
        specialCalendar = new SpecialCalendar();
        lunarCalendar = new LunarCalendar();
        res = resources;
        this.year_c = year_c;
        this.month_c = month_c;
        stepYear = year_c + jumpYear;
        stepMonth = month_c + jumpMonth;
        // Folds the month sum into 1 to 12 and carries whole years into stepYear: base month 11
        // plus 3 gives 14, so year +1 and month 2; a sum of 12 stays in the base year as month 12
        // because 12 % 12 is 0; a sum of 24 gives year +1 and month 12.
        if (stepMonth > 0) {
            //Since the value of stepMonth in this case, the remainder of stepMonth/12 will only be 0-11, so can't use it to calculate the current day
            if (stepMonth % 12 == 0) {
                stepYear = year_c + stepMonth / 12 - 1;
                stepMonth = 12;
            } else {
                stepYear = year_c + stepMonth / 12;
                stepMonth = stepMonth % 12;
            }
        } else {
            // Java division and remainder truncate toward zero, so sums of 0 or below step back
            // one extra year and add 12: a sum of 0 gives December of the previous year, -3 gives
            // month 9 of the previous year, and -12 gives December two years back.
            stepYear = year_c - 1 + stepMonth / 12;
            stepMonth = stepMonth % 12 + 12;
            if (stepMonth % 12 == 0) {
            }
        }
        currentYear = String.valueOf(stepYear);  // Get the present year
        currentMonth = String.valueOf(stepMonth);  // Get this month
        currentDay = String.valueOf(day);  // Get the date of today
        // Builds the grid right away so getCount is valid before the adapter is attached.
        getCalendar(Integer.parseInt(currentYear), Integer.parseInt(currentMonth));
    }

    /**
     * Return a currentFlag is -1 constructor in the monthly calendar
     *
     * @param resources
     * @param year
     * @param month
     * @param day
     */
    public NewCalendarAdapter(Context mContext, Resources resources, int year, int month,
                              int day) {
        this();
        context = mContext;
        specialCalendar = new SpecialCalendar();
        lunarCalendar = new LunarCalendar();
        res = resources;
        // Takes year and month as given with no folding, so month must already be 1 to 12.
        currentYear = String.valueOf(year);
        currentMonth = String.valueOf(month);
        currentDay = String.valueOf(day);
        getCalendar(Integer.parseInt(currentYear), Integer.parseInt(currentMonth));
    }

    /**
     * Counts every grid slot including the blank padding, so with getCalendar's padding this is a
     * whole number of weeks.
     */
    public int getCount() {
        return dayNumber.length;
    }

    /**
     * Returns the position itself; cell data is read through getDateByClickItem and
     * getDateIntByClickItem instead.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches the child views of one inflated calendar_item row in the row's tag so recycled rows
     * skip findViewById.
     */
    class ViewHolder {

        TextView textView;
        ImageView peridImageView;
        TextView remainder;
        TextView trip;
        LinearLayout productLinear;
        LinearLayout productLayout;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.calendar_item, null);
            holder.textView = (TextView) convertView.findViewById(R.id.tvtext);
            holder.peridImageView = (ImageView) convertView.findViewById(R.id.peridImageView);
            holder.remainder = (TextView) convertView.findViewById(R.id.remainder);
            holder.trip = (TextView) convertView.findViewById(R.id.trip);
            holder.productLinear = (LinearLayout) convertView.findViewById(R.id.productLinear);
            holder.productLayout = (LinearLayout) convertView.findViewById(R.id.productLayout);
            convertView.setTag(holder);
        }

        // A new listener is attached on every bind so it captures this row's position even when
        // the view is recycled from another position.
        holder.productLinear.setOnClickListener(new View.OnClickListener() {// The Click event on the view of calendar around the plan

            @Override
            public void onClick(View v) {
                // Padding cells hold an empty string in dayNumberSrc, so taps on them do nothing.
                if (!TextUtils.isEmpty(getDateIntByClickItem(position))) {
                    int day = Integer.valueOf(CommonUtils.spliltOfPoiont(getDateIntByClickItem(position)));
                    String dayStr = day < 10 ? "0" + String.valueOf(day) : String.valueOf(day);
                    String dateKey = currentYear + "-" + (Integer.parseInt(currentMonth) < 10 ? "0"
                            + currentMonth : currentMonth) + "-" + dayStr;
                    // Same key format as setOpenFlag, e.g. day 5 of month 3 becomes year-03-05; a
                    // date with no plan entry ends the tap without any action.
                    int index = calendarDateList.indexOf(dateKey);
                    if (index != -1) {
                        CalendarList calen = calendarList.get(index);
                        String dateType = calen != null ? String.valueOf(calen.getOpenFlag()) : "0";

                        String week = "";
                        // The 0 to 6 weekday picks a localised label, 0 being Sunday; any other
                        // value leaves week empty.
                        switch (specialCalendar.getWeekdayOfMonth(Integer.valueOf(getShowYear()),
                                Integer.valueOf(getShowMonth()), day)) {
                            case 0:
                                week = CommonUtils.curseLanguageVa(context, "sun");
                                break;
                            case 1:
                                week = CommonUtils.curseLanguageVa(context, "mon");
                                break;
                            case 2:
                                week = CommonUtils.curseLanguageVa(context, "stau");
                                break;
                            case 3:
                                week = CommonUtils.curseLanguageVa(context, "weed");
                                break;
                            case 4:
                                week = CommonUtils.curseLanguageVa(context, "staur");
                                break;
                            case 5:
                                week = CommonUtils.curseLanguageVa(context, "frid");
                                break;
                            case 6:
                                week = CommonUtils.curseLanguageVa(context, "sat");
                                break;
                        }
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("year", getShowYear());
                        if (Integer.valueOf(getShowMonth()) < 10) {
                            bundle.putString("month", "0" + getShowMonth());
                        } else {
                            bundle.putString("month", getShowMonth());
                        }
                        if (Integer.valueOf(dayStr) < 10) {
                            bundle.putString("day", dayStr);
                        } else {
                            bundle.putString("day", dayStr);
                        }
                        // stepYear and stepMonth are appended unpadded, so month 3 adds "3" to the
                        // cache id.
                        bundle.putString("cacheId", cacheAddress + stepYear + stepMonth);
                        bundle.putString("weekday", week);
                        bundle.putString("openFlag", dateType);
                        bundle.putString("productId", SharedPreferencesHelper.getValueStr("new_product_info",
                                "productId"));
                        bundle.putString("productName", SharedPreferencesHelper.getValueStr("new_product_info", "productName"));
                        bundle.putString("relayProductId", SharedPreferencesHelper.getValueStr("new_product_info", "relayProductId"));
                        bundle.putString("reviewState", SharedPreferencesHelper.getValueStr("new_product_info", "reviewState"));
                        bundle.putString("productMode", SharedPreferencesHelper.getValueStr("new_product_info", "productMode"));
                        // A plan-specific resId wins; an empty one falls back to the product-level
                        // value saved in preferences.
                        String newResId = calendarList.get(index).getResId();
                        bundle.putString("resId", TextUtils.isEmpty(newResId)
                                ? SharedPreferencesHelper.getValueStr("new_product_info", "resId") : newResId);
                        bundle.putString("tripValue", calendarList.get(index).getJourneyName());
                        intent.putExtras(bundle);
                        intent.setClass(context, NewPlanDetailActivity.class);
                        context.startActivity(intent);
                    }
                }
            }
        });

        // setOnClickListener makes the view clickable, so this must come after it; every cell
        // starts inert and only setOpenFlag re-enables days with an open or closed plan, which
        // keeps past days and padding from responding.
        holder.productLinear.setClickable(false);

        { // Change the width and height of the interface by screen ratio
            LinearLayout.LayoutParams tem = (LinearLayout.LayoutParams) holder.productLinear.getLayoutParams();
            tem.width = CommonUtils.getLength(110, 0);
            tem.height = CommonUtils.getLength(160, 1);
            tem.topMargin = CommonUtils.getLength(4, 1);
            tem = (LinearLayout.LayoutParams) holder.productLayout.getLayoutParams();
            tem.topMargin = CommonUtils.getLength(8, 1);
            tem = (LinearLayout.LayoutParams) holder.remainder.getLayoutParams();
            tem.topMargin = CommonUtils.getLength(2, 1);
            tem.bottomMargin = CommonUtils.getLength(1, 1);
        }
        // Rebuilds the day arrays from currentYear and currentMonth on every bind, so cell text
        // always follows the month this adapter was built for.
        getCalendar(Integer.parseInt(currentYear), Integer.parseInt(currentMonth));
        // dayStre is shared with setOpenFlag, which reads it for this same position, so it must be
        // set before that call. "5.Holiday" splits into two parts and the holiday text is shown;
        // "5." yields just "5" because trailing empty parts are dropped; a padding cell yields one
        // empty part.
        dayStre = dayNumber[position].split("\\.");
        String day;
        day = dayStre != null && dayStre.length > 1 ? dayNumber[position]
                .split("\\.")[1] : dayNumber[position].split("\\.")[0];
        SpannableString sp = new SpannableString(day);
        holder.textView.setText(sp);
        holder.textView.setTextColor(res.getColor(R.color.calendar_color_gray));
        // In the current month only the days after today get their plan state, in other months every day does
        if (currentMonth.equals(sys_month) && currentYear.equals(sys_year)) {
            // With dayOfWeek 3 and today the 10th, day 10 sits at position 12, so only positions
            // 13 up to the month's last day get a plan state.
            if (position < daysOfMonth + dayOfWeek && position > dayOfWeek + Integer.parseInt(sys_day) - 1 && calendarList != null) {
                setOpenFlag(position, holder);
            }
        } else {
            // Covers every day cell from position dayOfWeek through the month's last day; padding
            // cells are skipped.
            if (position < daysOfMonth + dayOfWeek && position >= dayOfWeek && calendarList != null) {
                setOpenFlag(position, holder);
            }
        }

        return convertView;
    }

    // sets the control on the calendar area
    private void setOpenFlag(final int position, ViewHolder holder) {

        // Resets the plan area, then looks up this day's entry; only openFlag 0 or 1 shows an icon
        // and makes the cell clickable, while -1 or a missing date leaves it hidden and inert.
        holder.productLayout.setVisibility(View.INVISIBLE);
        String dateStr = CommonUtils.spliltOfPoiont(getDateIntByClickItem(position));
        if (!TextUtils.isEmpty(dateStr)) {
            String month = currentMonth;
            // Zero-pads day and month to match the dates stored in calendarDateList, e.g. day 5 of
            // month 3 gives year-03-05.
            String day = Integer.parseInt(dateStr) < 10 ? "0" + dateStr : dateStr;
            month = Integer.parseInt(month) < 10 ? "0" + month : month;
            String dateKey = currentYear + "-" + month + "-" + day;
            int index = calendarDateList.indexOf(dateKey);
            if (index == -1) {
                holder.productLayout.setVisibility(View.INVISIBLE);
                holder.productLinear.setClickable(false);
            } else {
                if (calendarList.get(index).getOpenFlag() == -1) {
                    holder.productLayout.setVisibility(View.INVISIBLE);
                    holder.productLinear.setClickable(false);
                } else {
                    // Uses the dayStre that getView set for this position: weekdays get black
                    // text, weekend days or an empty first part get the theme color.
                    if (!TextUtils.isEmpty(dayStre[0]) && !specialCalendar.isSundayOrSatuDay(
                            Integer.valueOf(getShowYear()),
                            Integer.valueOf(getShowMonth()),
                            Integer.valueOf(dayStre[0]))) {
                        holder.textView.setTextColor(res.getColor(R.color.black));
                    } else {
                        holder.textView.setTextColor(res.getColor(R.color.global_theme_color));
                    }

                    if (calendarList.get(index).getOpenFlag() == 0) {
                        holder.productLayout.setVisibility(View.VISIBLE);
                        holder.peridImageView.setVisibility(View.VISIBLE);
                        holder.peridImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.close_flag));
                        holder.productLinear.setClickable(true);
                    } else if (calendarList.get(index).getOpenFlag() == 1) {
                        holder.productLayout.setVisibility(View.VISIBLE);
                        holder.peridImageView.setVisibility(View.VISIBLE);
                        holder.peridImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.open_flag));
                        holder.productLinear.setClickable(true);
                    }
                    LogUtils.i("posLeftId----null------", calendarList.get(index).getOpenFlag() + "");
                    if (!TextUtils.isEmpty(calendarList.get(index).getJourneyName())) {
                        holder.trip.setVisibility(View.VISIBLE);
                        holder.trip.setText(calendarList.get(index).getJourneyName());
                    } else {
                        holder.trip.setVisibility(View.INVISIBLE);
                        holder.trip.setText("");
                    }
                    try {
                        // calendarInventoryList is read at the index found in calendarList; if the
                        // lists differ in length or order this can throw, and the exception is
                        // logged with both sizes and the position instead of breaking the row.
                        if (calendarInventoryList.size() != 0 && murlAddress.equals(UrlConstant.NewProductGTStock)
                                && calendarList.get(index).getOpenFlag() != -1) {
                            setposLeft(calendarInventoryList.get(index).getWarnState(), index, holder);
                        }
                    } catch (Exception e) {
                        FabricHelper.log("calendarList=" + calendarList.size());
                        FabricHelper.log("calendarInventoryList=" + calendarInventoryList.size());
                        FabricHelper.log("position=" + position);
                        FabricHelper.logException(e);
                    }
                }
            }
        }
    }

    /**
     * Shows the localised prefix followed by the remaining count of the stock entry at index, in
     * black text.
     */
    private void setposLeft(int warnState, int index, ViewHolder holder) {
        holder.remainder.setVisibility(View.VISIBLE);
        String poseLeftStrContent = CommonUtils.curseLanguageVa(context, "yu") + " " + calendarInventoryList.get(index)
                .getPosLeft();
        holder.remainder.setText(poseLeftStrContent);
        holder.remainder.setTextColor(res.getColor(R.color.black));
    }

    public void getCalendar(int year, int month) {
        // Sets the month metrics from SpecialCalendar, sizes the three cell arrays and fills them
        // through getweek; every method reading dayNumber, dayNumberSrc, dayOfWeek or daysOfMonth
        // depends on this having run.
        isLeapyear = specialCalendar.isLeapYear(year);                            // Is it leap
        daysOfMonth = specialCalendar.getDaysOfMonth(isLeapyear, month);          // Access to the current number of month day
        dayOfWeek = specialCalendar.getWeekdayOfMonth(year, month, 1);            // Weekday of the first day of the month
        lastDaysOfMonth = specialCalendar.getDaysOfMonth(isLeapyear, month - 1);  // The last month have many days
        // Since 42 cells is six weeks, this adds just enough trailing cells to finish the last
        // week: 31 days starting on weekday 3 use 34 cells, and 8 % 7 adds 1 for 35; 28 days
        // starting on weekday 0 add none.
        int rest = (42 - daysOfMonth - dayOfWeek) % 7;  // Cells that fill up the last week
        dayNumber = new String[daysOfMonth + dayOfWeek + rest];
        dayNumberSrc = new String[daysOfMonth + dayOfWeek + rest];
        dayFormat = new String[daysOfMonth + dayOfWeek + rest];
        getweek(year, month);
    }

    /**
     * To order the access date
     */
    private void getweek(int year, int month) {
        String solarHoliday  = "";

        // Cells before dayOfWeek are blank in all three arrays; each day cell gets "N." in
        // dayNumberSrc and "N." plus any holiday text in dayNumber, e.g. position dayOfWeek + 4 is
        // day 5; trailing cells are blank in dayNumber and dayNumberSrc only.
        for (int i = 0; i < dayNumber.length; i++) {
            if (i < dayOfWeek) {  // Forward week
                dayNumber[i] = "";
                dayNumberSrc[i] = "";
                dayFormat[i] = "";
            } else if (i < daysOfMonth + dayOfWeek) {
                String date = String.valueOf(i - dayOfWeek + 1);
                dayNumberSrc[i] = ((i - dayOfWeek + 1)) + ".";
                solarHoliday  = CommonUtils.holiadyVlue(context, year, month, i - dayOfWeek + 1);
                dayNumber[i] = ((i - dayOfWeek + 1)) + "." + solarHoliday ;
                // Compares unpadded strings, matching the sdf format, and records today's grid
                // position in currentFlag.
                if (sys_year.equals(String.valueOf(year))
                        && sys_month.equals(String.valueOf(month))
                        && sys_day.equals(date)) {
                    currentFlag = i;
                }
                // Set on each day cell, so the header year and month name the month just built;
                // the click handler and the weekend check also read them.
                setShowYear(String.valueOf(year));
                setShowMonth(String.valueOf(month));
            } else {  // Backward week
                dayNumber[i] = "";
                dayNumberSrc[i] = "";
            }
        }
        {
            String abc = "";
            for (int i = 0; i < dayNumber.length; i++) {
                abc = abc + dayNumber[i] + ":";
            }
        }
    }

    public String getDateByClickItem(int position) {
        // Returns the display form, which may carry holiday text after the dot.
        return dayNumber[position];
    }

    public String getDateIntByClickItem(int position) {
        // Returns the bare "N." form, or an empty string for padding cells.
        return dayNumberSrc[position];
    }

    /**
     * Get the start position
     */
    public int getStartPositon() {
        // Position of day 1 shifted by one extra row of seven, e.g. dayOfWeek 3 gives 10.
        return dayOfWeek + 7;
    }

    /**
     * Get the end position
     */
    public int getEndPosition() {
        // Position of the last day with the same seven-cell shift: dayOfWeek 3 and 31 days give
        // 40.
        return dayOfWeek + daysOfMonth + 7 - 1;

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
