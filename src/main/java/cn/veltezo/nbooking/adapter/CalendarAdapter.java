/*
 * Builds the cells of a month grid for a calendar view and puts product open/closed flags and
 * remaining-stock counts on them. A constructor works out the target year and month, getCalendar
 * sizes the cell arrays and getweek fills them with day labels. getView redoes that layout and
 * paints each cell, passing in-month cells to setOpenFlag and, for stock data, to setposLeft.
 * setCalendarList and setYCalendarList supply the per-day data, indexed from the first day of the
 * month, and murlAddress records which one was called last, which decides whether stock counts are
 * drawn. Tapping an enabled cell opens PlanDetailActivity with the chosen date and product values
 * read from shared preferences.
 */
package cn.veltezo.nbooking.adapter;

import android.annotation.SuppressLint;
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

import cn.veltezo.nbooking.activity.PlanDetailActivity;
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
 * 自定义的日期appCalendar
 */
public class CalendarAdapter extends BaseAdapter {
    private boolean isLeapyear = false;  //是否为闰年
    private int daysOfMonth = 0;      //某月的天数
    /**
     * Number of leading blank cells before day 1, taken from the weekday of the 1st; also the
     * offset between a grid position and a per-day list index.
     */
    private int dayOfWeek = 0;      //具体某一天是星期几
    private int lastDaysOfMonth = 0;  //上一个月的天数
    private Context context;
    /**
     * Each in-month entry holds the day number, a dot, then the holiday text from
     * CommonUtils.holiadyVlue; padding cells hold strings with no day number.
     */
    private String[] dayNumber;   //一个gridview中的日期存入此数组中
    /**
     * Split of the cell currently being bound, shared between getView and setOpenFlag, so
     * setOpenFlag must run right after getView fills it.
     */
    private String[] dayStre;
    /**
     * Same grid as dayNumber but in-month entries hold only the day and a dot, and leading padding
     * holds an empty string; the click handler uses this to tell real days from padding.
     */
    private String[] dayNumberSrc;
    private SpecialCalendar specialCalendar = null;
    private Resources res = null;
    private Drawable drawable = null;

    private String currentYear = "";
    private String currentMonth = "";
    private String currentDay = "";
    @SuppressLint("SimpleDateFormat")
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");

    /**
     * Set by getweek to the grid index of today when the shown month is the system month; stays -1
     * otherwise.
     */
    private int currentFlag = -1;     //用于标记当天的日期
    private int[] schDateTagFlag = null;  //存储当月所有的日程日期

    private String showYear = "";   //用于显示当前选择的年份
    private String showMonth = "";   //用于显示当前选择的月份
    private String animalsYear = "";
    private String leapMonth = "";      //闰哪一个月
    private String cyclical = "";       //天干地支

    // 系统当前时间
    private String sysDate = "";
    private String sys_year = "";
    private String sys_month = "";
    private String sys_day = "";

    private int month_c;
    private int year_c;
    private int stepYear;
    private int stepMonth;

    private boolean isNeedLine=true; //是否需要划线
    //农历日历
    private LunarCalendar lunarCalendar;

    private int width,height;

    /**
     * Holds productCalendar or productGTStock depending on whether setCalendarList or
     * setYCalendarList ran last; setOpenFlag only draws stock counts in the productGTStock case.
     */
    private String  murlAddress="";

    /**
     * Prefix of the cacheId extra sent on click; built from the calendar URL, the stored login
     * name and the stored product id.
     */
    private String cacheAddress;
    //产品接口
    private ArrayList<CalendarList> calendarList=new ArrayList<CalendarList>();
    /**
     * Replaces the per-day product list, where entry i belongs to day i+1. It also empties the
     * stock list and switches murlAddress away from stock, so setYCalendarList must be called
     * after this one for counts to show.
     */
    public void setCalendarList(ArrayList<CalendarList> calendarListInfo) {
        if (calendarList != null && calendarList.size() > 0) {
            calendarList.clear();
        }
        if (calendarInventoryList != null && calendarInventoryList.size() > 0) {
            calendarInventoryList.clear();
        }
        murlAddress=UrlConstant.productCalendar;
        this.calendarList.addAll(calendarListInfo);
    }
    /**
     * Turns a grid position into a list index by subtracting the leading blank cells; with
     * dayOfWeek 3, position 3 maps to entry 0, the 1st of the month.
     */
    public CalendarList getCalendarList(int position) {
        return calendarList.get(position - dayOfWeek);
    }

    //机票接口
    private ArrayList<CalendarYList> calendarInventoryList =new ArrayList<CalendarYList >();
    /**
     * Replaces the per-day stock list and switches murlAddress to the stock endpoint; entries must
     * line up by index with calendarList, since setOpenFlag reads both with the same index.
     */
    public void setYCalendarList(ArrayList<CalendarYList> CalendarInventoryList) {

        if (calendarInventoryList != null && calendarInventoryList.size() > 0) {
            calendarInventoryList.clear();
        }
        murlAddress=UrlConstant.productGTStock;
        this.calendarInventoryList.addAll(CalendarInventoryList);
    }



    /**
     * Records today's year, month and day as strings; the yyyy-M-d pattern gives no leading zeros,
     * so month 3 comes out as "3", which matches the String.valueOf comparisons in getweek.
     */
    public CalendarAdapter() {
        Date date = new Date();
        sysDate = sdf.format(date);  // 当期日期
        sys_year = sysDate.split("-")[0];
        sys_month = sysDate.split("-")[1];
        sys_day = sysDate.split("-")[2];
    }


    /**
     * Moves jumpMonth months away from year_c/month_c and normalizes the result to a month in
     * 1..12 with the matching year. For example, month 11 plus 2 gives 13, so the year goes up by
     * one and the month is 1. Month 1 minus 1 gives 0, so the year goes back by one and the month
     * is 12.
     */
    public CalendarAdapter(Context context, Resources rs, int jumpMonth, int jumpYear, int year_c, int month_c, int day_c) {
        this();
        this.context=context;
        // The field starts null, so this branch runs on each construction through this
        // constructor.
        if(TextUtils.isEmpty(cacheAddress)) {
            cacheAddress = UrlConstant.productCalendar + "productCalendar" + SharedPreferencesHelper.get(context, "NB-LOGIN-INFO", "loginName")+SharedPreferencesHelper.getValueStr("product_info","ProductId");
        }
        specialCalendar = new SpecialCalendar();
        lunarCalendar = new LunarCalendar();
        res = rs;
        this.year_c=year_c;
        this.month_c=month_c;
        stepYear = year_c + jumpYear;
        stepMonth = month_c + jumpMonth;     // 跳转月份=当前月份+跳转月份
        if (stepMonth > 0) {
            // 往下一个月滚动
            if (stepMonth % 12 == 0) {
                // Multiples of 12 would otherwise go one year too far: month 11 plus 1 gives 12,
                // 12/12 is 1, and the minus one keeps the same year with month 12.
                stepYear = year_c + stepMonth / 12-1;
                stepMonth = 12;
            } else {
                stepYear = year_c + stepMonth / 12;
                stepMonth = stepMonth % 12;
            }
        } else {
            // 往上一个月滚动
            stepYear = year_c - 1 + stepMonth / 12;
            // Java's % keeps the sign, so a jump result of -11 gives -11 % 12 + 12 = 1, and -12
            // gives 0 + 12 = 12 with the year set back by two.
            stepMonth = stepMonth % 12 + 12;
        }
        currentYear = stepYear + "";    // 得到跳转到的年份
        currentMonth = stepMonth + "";    // 得到跳转到的月份
        currentDay = day_c + "";      // 得到跳转到的天
        getCalendar(Integer.parseInt(currentYear), Integer.parseInt(currentMonth));  // 返回给定跳转年月，对应的日历数据源
    }

    /**
     * Shows the given year and month directly without jump arithmetic; cacheAddress and
     * stepYear/stepMonth are left unset here.
     */
    public CalendarAdapter(Context context, Resources rs, int year, int month, int day) {
        this();
        this.context=context;
        specialCalendar = new SpecialCalendar();
        lunarCalendar = new LunarCalendar();
        res = rs;
        currentYear = String.valueOf(year);  // 得到跳转到的年份
        currentMonth = String.valueOf(month);  // 得到跳转到的月份
        currentDay = String.valueOf(day);       // 得到跳转到的天
        getCalendar(Integer.parseInt(currentYear), Integer.parseInt(currentMonth));  // 返回给定跳转年月，对应的日历数据源

    }

    @Override
    public int getCount() {
        // Always a multiple of 7, because getCalendar pads the last row.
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

    /**
     * Caches the cell's child views on the inflated view's tag so recycled cells skip
     * findViewById.
     */
    class ViewHolder{
        TextView textView;
        ImageView peridImageView;
        TextView remainder;
        LinearLayout productLayout;
        LinearLayout productLinear;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder cell=null;
        View view = null;
        if (convertView == null) {
            cell=new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.calendar_item,null);
            cell.textView = (TextView) view.findViewById(R.id.tvtext);
            cell.peridImageView = (ImageView) view.findViewById(R.id.peridImageView);
            cell.remainder = (TextView) view.findViewById(R.id.remainder);
            cell.productLinear=(LinearLayout)view.findViewById(R.id.productLinear);
            cell.productLayout = (LinearLayout)view.findViewById(R.id.productLayout);
            view.setTag(cell);
        }else {
            cell=(ViewHolder)convertView.getTag();
            view=convertView;
        }
        // The listener captures this cell's position; padding cells have an empty dayNumberSrc
        // entry, so tapping them does nothing.
        cell.productLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(getDateIntByClickItem(position))) {
                    String year = String.valueOf(year_c);
                    String month = String.valueOf(month_c);
                    int intDay = Integer.valueOf(CommonUtils.spliltOfPoiont(getDateIntByClickItem(position)));
                    String day = String.valueOf(intDay);
                    String dateStr = year + "-" + month + "-" + day;
                    CalendarList calendarList = getCalendarList(position);
                    String openFlag = "0";
                    if (calendarList != null) {
                        openFlag = String.valueOf(calendarList.getOpenFlag());
                    }
                    // Weekday 0 through 6 is turned into a localized name through CommonUtils
                    // keys; any other value leaves DayName empty.
                    int weekday = specialCalendar.getWeekdayOfMonth(Integer.valueOf(getShowYear()),
                    		Integer.valueOf(getShowMonth()), intDay);
                    String DayName = "";
                    switch (weekday) {
                        case 0:
                            DayName = CommonUtils.curseLanguageVa(context, "sun");  // 日
                            break;
                        case 1:
                            DayName = CommonUtils.curseLanguageVa(context, "mon");  // 一
                            break;
                        case 2:
                            DayName = CommonUtils.curseLanguageVa(context, "stau"); // 二
                            break;
                        case 3:
                            DayName = CommonUtils.curseLanguageVa(context, "weed"); // 三
                            break;
                        case 4:
                            DayName = CommonUtils.curseLanguageVa(context, "staur"); // 四
                            break;
                        case 5:
                            DayName = CommonUtils.curseLanguageVa(context, "frid"); // 五
                            break;
                        case 6:
                            DayName = CommonUtils.curseLanguageVa(context, "sat"); // 六
                            break;
                    }
                    Intent i = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("year", getShowYear());
                    int monthTemp=Integer.valueOf(getShowMonth());
                    // Pads the month and day to two digits for the extras, so month 3 is sent as
                    // "03" and day 7 as "07".
                    if(monthTemp<10) {
                    	bundle.putString("month", "0" + getShowMonth());
                    }else{
                    	bundle.putString("month", getShowMonth());
                    }
                    if(Integer.valueOf(day)<10) {
                    	bundle.putString("day", "0" + day);
                    }else{
                    	bundle.putString("day", day);
                    }
                    bundle.putString("cacheId", cacheAddress + stepYear + stepMonth);
                    bundle.putString("weekday", DayName);
                    bundle.putString("openFlag", openFlag);
                    bundle.putString("productId", SharedPreferencesHelper.getValueStr("product_info", "productId"));
                    bundle.putString("relayProductId", SharedPreferencesHelper.getValueStr("product_info", "relayProductId"));
                    bundle.putString("reviewState", SharedPreferencesHelper.getValueStr("product_info", "reviewState"));
                    bundle.putString("productMode", SharedPreferencesHelper.getValueStr("product_info", "productMode"));
                    i.putExtras(bundle);
                    i.setClass(context, PlanDetailActivity.class);
                    context.startActivity(i);
                }

            }
        });
        // Setting a click listener makes a view clickable, so this resets each cell to not
        // clickable; setOpenFlag turns it back on only for days whose flag is 0 or 1.
        cell.productLinear.setClickable(false);
        LinearLayout.LayoutParams productLinearLayout=(LinearLayout.LayoutParams)cell.productLinear.getLayoutParams();
        // Sizes come from CommonUtils.getLength; the second argument appears to select the axis, 0
        // for width and 1 for heights and margins.
        productLinearLayout.width=CommonUtils.getLength(110,0);
        productLinearLayout.height=CommonUtils.getLength(130,1);
        productLinearLayout.topMargin=CommonUtils.getLength(4,1);

        LinearLayout.LayoutParams productlayoutTop=(LinearLayout.LayoutParams)cell.productLayout.getLayoutParams();
        productlayoutTop.topMargin=CommonUtils.getLength(18,1);

        LinearLayout.LayoutParams remainder=(LinearLayout.LayoutParams)cell.remainder.getLayoutParams();
        remainder.topMargin=CommonUtils.getLength(2,1);
        remainder.bottomMargin=CommonUtils.getLength(1,1);



        // Recomputes dayNumber, dayOfWeek and daysOfMonth for the current month on every bind, so
        // the cell arrays always match the month being shown.
        getCalendar(Integer.parseInt(currentYear), Integer.parseInt(currentMonth));

        // 返回给定跳转年月，对应的日历数据源
        dayStre = dayNumber[position].split("\\.");
        String d;
        // "12.abc" splits into ["12","abc"] and shows the holiday text, while "12." drops its
        // trailing empty part, becomes ["12"] and shows the plain day number.
        if (dayStre.length > 1) {
            d =dayNumber[position].split("\\.")[1];
        } else {
            d =dayNumber[position].split("\\.")[0];
        }
        SpannableString sp = new SpannableString(d);
        cell.textView.setText(sp);

        // Gray is the default; setOpenFlag overrides it for days that have a product entry.
        cell.textView.setTextColor(res.getColor(R.color.calendar_color_gray));
        int daysOfMonthPosition = position - dayOfWeek;
        cell.productLayout.setVisibility(View.INVISIBLE);
        cell.remainder.setVisibility(View.INVISIBLE);
        // Only positions from dayOfWeek to dayOfWeek+daysOfMonth-1 are real days, and the list
        // index must be below the list size. For example, with dayOfWeek 2 and a 10-entry list,
        // positions 2 to 11 are bound.
        if (position < daysOfMonth + dayOfWeek && position >= dayOfWeek) {
            if(calendarList!=null&& (daysOfMonthPosition + 1<=calendarList.size())) {
                setOpenFlag(position - dayOfWeek ,cell);
            }
        }

       return view;
    }


    /**
     * position here is already the list index, not the grid position. A flag of -1 keeps the cell
     * hidden and not clickable. Any other flag colors the date black on weekdays and in the theme
     * color on weekends. Flags 0 and 1 then show the close or open image and make the cell
     * clickable.
     */
    private void setOpenFlag(final int position,ViewHolder cell) {
        cell.productLayout.setVisibility(View.INVISIBLE);
        if (calendarList.get(position).getOpenFlag()==-1) {
            cell.productLayout.setVisibility(View.INVISIBLE);
            cell.productLinear.setClickable(false);
        }
        else {
            // 工作日文字为黑色，周末为主题色
            if(!TextUtils.isEmpty(dayStre[0])&&!specialCalendar.isSundayOrSatuDay(Integer.valueOf(getShowYear()),
            		Integer.valueOf(getShowMonth()), Integer.valueOf(dayStre[0]))){
                cell.textView.setTextColor(res.getColor(R.color.black));
            }else {
                cell.textView.setTextColor(res.getColor(R.color.global_theme_color));
            }

            if (calendarList.get(position).getOpenFlag()==0) {
                cell.productLayout.setVisibility(View.VISIBLE);
                cell.peridImageView.setVisibility(View.VISIBLE);
                cell.peridImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.close_flag));
                cell.productLinear.setClickable(true);
            }else if (calendarList.get(position).getOpenFlag()==1){
                cell.productLayout.setVisibility(View.VISIBLE);
                cell.peridImageView.setVisibility(View.VISIBLE);
                cell.peridImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.open_flag));
                cell.productLinear.setClickable(true);
            }
            LogUtils.i("posLeftId----null------",calendarList.get(position).getOpenFlag()+"");

            try {
                // Stock counts are read only when stock data was set last. Any exception here,
                // such as a stock list shorter than the product list, is logged with both list
                // sizes and the index instead of being thrown.
                if (calendarInventoryList.size()>0&&murlAddress.equals(UrlConstant.productGTStock)&&calendarList.get(position).getOpenFlag()!=-1){
                    setposLeft(calendarInventoryList.get(position).getWarnState(), position, cell);
                }
            }catch (Exception e){
                FabricHelper.log("calendarList="+calendarList.size());
                FabricHelper.log("calendarInventoryList="+ calendarInventoryList.size());
                FabricHelper.log("position="+position);           FabricHelper.logException(e);

            }

        }

    }

    /**
     * Draws the remaining count only when the stored productMode is "0". warnState 0 shows it in
     * black, 1 shows it in red, and any other value hides it.
     */
    private void setposLeft(int warnState, int position,ViewHolder cell) {

            LogUtils.i("productMode------", SharedPreferencesHelper.getValueStr("product_info", "productMode"));
            if (SharedPreferencesHelper.getValueStr("product_info", "productMode").equals("0")) {
                if (warnState == 0) {
                    LogUtils.i("posLeftId----0------", calendarInventoryList.get(position).getPosLeft() + "");
                    cell.remainder.setVisibility(View.VISIBLE);
                    cell.remainder.setText(CommonUtils.curseLanguageVa(context, "yu") + " " + calendarInventoryList.get(position).getPosLeft());
                    cell.remainder.setTextColor(res.getColor(R.color.black));
                } else if (warnState == 1) {
                    LogUtils.i("posLeftId----1------", calendarInventoryList.get(position).getPosLeft() + "");
                    cell.remainder.setVisibility(View.VISIBLE);
                    cell.remainder.setText(CommonUtils.curseLanguageVa(context, "yu") + " " + calendarInventoryList.get(position).getPosLeft());
                    cell.remainder.setTextColor(res.getColor(R.color.red));
                }else{
                    LogUtils.i("posLeftId----null------", "null" );
                    cell.remainder.setVisibility(View.INVISIBLE);
                }
            }

    }

    /**
     * 得到某年的某月的天数且这月的第一天是星期几
     */
    public void getCalendar(int year, int month) {
        // Sets daysOfMonth and dayOfWeek, then pads to whole weeks: (42 - days - offset) % 7 extra
        // cells. With 31 days starting at offset 3, this gives 8 % 7 = 1, so the grid has 35
        // cells, which is five rows.
        isLeapyear = specialCalendar.isLeapYear(year);              //是否为闰年
        daysOfMonth = specialCalendar.getDaysOfMonth(isLeapyear, month);  //某月的总天数
        dayOfWeek = specialCalendar.getWeekdayOfMonth(year, month, 1);  //某月第一天为星期几
        lastDaysOfMonth = specialCalendar.getDaysOfMonth(isLeapyear, month - 1);  //上一个月的总天数
        int rowNumber = (42 - daysOfMonth - dayOfWeek) % 7;
        dayNumber = new String[daysOfMonth + dayOfWeek + rowNumber];          // 补齐最后一行
        dayNumberSrc = new String[daysOfMonth + dayOfWeek + rowNumber];
        getweek(year, month);
    }

    //将一个月中的每一天的值添加入数组dayNumber中
    private void getweek(int year, int month) {
        String lunarDay = "";

        // Leading cells receive lunarDay while it is still empty. In-month cells receive the day
        // number with its holiday text and also update showYear and showMonth, which the click
        // handler and setOpenFlag later parse as integers.
        for (int j = 0; j < dayNumber.length; j++) {
            if(j < dayOfWeek) {  //前一个月
                dayNumber[j] = lunarDay;
                dayNumberSrc[j]=lunarDay ;
            } else if(j < daysOfMonth + dayOfWeek) {
                // Day numbers are built without leading zeros so they can be compared with sys_day
                // from the yyyy-M-d pattern.
                String day = String.valueOf(j - dayOfWeek + 1);  //得到天数
                dayNumberSrc[j] = (j - dayOfWeek + 1)+".";
                lunarDay = CommonUtils.holiadyVlue(context, year, month, j - dayOfWeek + 1);
                dayNumber[j] = (j - dayOfWeek + 1)+"."+lunarDay;
                //对于当前月才去标记当前日期
                if(sys_year.equals(String.valueOf(year)) && sys_month.equals(String.valueOf(month)) && sys_day.equals(day)){
                    //标记当前的日期
                    currentFlag = j;
                }
                setShowYear(String.valueOf(year));
                setShowMonth(String.valueOf(month));
            } else {  //下一个月
                dayNumber[j] = lunarDay;
                dayNumberSrc[j] = lunarDay;
            }
        }
        String abc = "";
        for(int i = 0; i<dayNumber.length; i++){
            abc = abc+ dayNumber[i] + ":";
        }
    }


    /**
     * 点击每一个item时返回item中的日期
     */
    public String getDateByClickItem(int position){
        return dayNumber[position];
    }
    public String getDateIntByClickItem(int position){
        return dayNumberSrc[position];
    }

    /**
     * 在点击gridView时，得到这个月中第一天的位置
     */
    public int getStartPositon(){
        // Adds 7, one extra row of cells ahead of the day grid, so with dayOfWeek 3 the first day
        // is reported at position 10.
        return dayOfWeek+7;
    }

    /**
     * 在点击gridView时，得到这个月中最后一天的位置
     */
    public int getEndPosition(){
        // Same 7-cell offset as getStartPositon: with dayOfWeek 3 and 30 days, the last day is at
        // 3 + 30 + 7 - 1 = 39.
        return  (dayOfWeek+daysOfMonth+7)-1;
    }

    public String getShowYear(){
        return showYear;
    }

    public void setShowYear(String showYear){
        this.showYear = showYear;
    }

    public String getShowMonth(){
        return showMonth;
    }

    public void setShowMonth(String showMonth){
        this.showMonth = showMonth;
    }

    public String getAnimalsYear(){
        return animalsYear;
    }

    public void setAnimalsYear(String animalsYear){
        this.animalsYear = animalsYear;
    }

    public String getLeapMonth(){
        return leapMonth;
    }

    public void setLeapMonth(String leapMonth){
        this.leapMonth = leapMonth;
    }

    public String getCyclical(){
        return cyclical;
    }

    public void setCyclical(String cyclical){
        this.cyclical = cyclical;
    }

}
