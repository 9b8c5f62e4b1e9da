package cn.veltezo.nbooking.view.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.veltezo.nbooking.activity.R;
import cn.veltezo.nbooking.model.ProductPlanDates;
import cn.veltezo.nbooking.utils.TimeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 日历带价格显示
 */
public class DateWidgetCalendar extends LinearLayout {
    //LOG标签
    private static final String LOG_TAG = "DateWidgetCalendar";
    // 当前一个月的开始日期
    public Calendar mCalStartDate = Calendar.getInstance();
    // 当前月的月份
    private int mCurrentMonth = 0;
    // 当前的年份
    private int mCurrentYear = 0;

    private List<? extends ProductPlanDates> mProductPlanDates;
    // 日历显示列表
    private ArrayList<DateWidgetDayCell> mDayCellList = new ArrayList<DateWidgetDayCell>();
    // 当前天
    private Calendar mCalToday = Calendar.getInstance();
    // 显示当前月份的日历
    private Calendar mCalCalendar = Calendar.getInstance();
    // 选择的日期
    private Calendar mCalSelected = Calendar.getInstance();
    // 一个星期的第一天为星期几
    private int mFirstDayOfWeek = Calendar.SUNDAY;
    // 上下文
    private Context mContext;
    //当前月份显示
    private TextView mTopDateView;
    //前一个月
    private ImageView mPreMonthButton;
    //后一个月
    private ImageView mNextMonthButton;
    //Calendar范围
    private Calendar mCalMax = null;
    //内容部分
    private LinearLayout mLayoutContent;
    //是否成人票显示
    private boolean mIsAdultPriceDisplay;
    //是否连续
    private boolean mIsContinuous;
    // 点击的具体日期监听器
    private DateWidgetDayCell.OnItemClickListener mOnItemClickListener;

    //两个参数的构造函数
    public DateWidgetCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A ViewGroup skips drawing itself by default; this clears that flag.
        setWillNotDraw(false);
    }

    public DateWidgetCalendar(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    /**
     * 不可连续
     *
     * @param productPlanDates
     */
    public void createCalendar(List<? extends ProductPlanDates> productPlanDates) {
        createCalendar(productPlanDates, false, null);
    }

    /**
     * 不可连续，带有成人价显示设置
     *
     * @param productPlanDates
     * @param date
     * @param isAdultPriceDisplay
     */
    public void createCalendar(List<? extends ProductPlanDates> productPlanDates, String date, boolean isAdultPriceDisplay) {
        // The adult-price flag stays set for later createCalendar calls until this overload is
        // called again.
        this.mIsAdultPriceDisplay = isAdultPriceDisplay;
        createCalendar(productPlanDates, date);
    }

    /**
     * 可连续
     *
     * @param productPlanDates
     * @param isContinuous
     * @param olderDay
     * @param date
     */
    public void createCalendar(List<? extends ProductPlanDates> productPlanDates, boolean isContinuous, int olderDay, String date) {
        mCalMax = Calendar.getInstance();
        // Lenient Calendar rolls past the year end. For example, 30 December plus 5 days becomes 4
        // January of the next year.
        mCalMax.set(Calendar.DAY_OF_YEAR, mCalMax.get(Calendar.DAY_OF_YEAR) + olderDay);
        createCalendar(productPlanDates, isContinuous, date);
    }

    /**
     * 不可连续
     *
     * @param productPlanDates
     * @param date
     */
    public void createCalendar(List<? extends ProductPlanDates> productPlanDates, String date) {
        createCalendar(productPlanDates, false, date);
    }

    /**
     * 创建日历
     *
     * @param productPlanDates
     * @param isContinuous
     * @param date
     */
    public void createCalendar(List<? extends ProductPlanDates> productPlanDates, boolean isContinuous, String date) {
        mIsContinuous = isContinuous;
        initialView(getContext(), productPlanDates, date);
    }

    /*
     * 向外部提供日期选择改变call back接口的set方法 @param listener
     */
    public void setOnItemClickListener(
            DateWidgetDayCell.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * 新建日历
     *
     * @param context
     * @param productPlanDates
     * @param date
     */
    private void initialView(Context context, List<? extends ProductPlanDates> productPlanDates, String date) {
        this.mContext = context;
        LayoutInflater mInflater = LayoutInflater.from(context);
        if (mTopDateView == null) {
            mInflater.inflate(R.layout.pop_calendar_main, this);
        }
        mTopDateView = (TextView) findViewById(R.id.tv_showMonth);
        mPreMonthButton = (ImageView) findViewById(R.id.btn_minusMonth);
        mNextMonthButton = (ImageView) findViewById(R.id.btn_plusMonth);
        mPreMonthButton.setOnClickListener(new Pre_MonthOnClickListener());
        mNextMonthButton.setOnClickListener(new Next_MonthOnClickListener());
        if ((date != null) && (date.length() == 10)) {  // have datastring send by arguments
            mCalStartDate = getCalendarStartDate(date);
        } else if (productPlanDates.size() > 0) {  //  create calendar by the first vaild day
            mCalStartDate = getCalendarStartDate(productPlanDates.get(0).getPlanDate());
        } else {
            // 列表没有日期信息：日历展示当天所在月份
            mCalStartDate = getCalendarStartDate(new SimpleDateFormat(mContext.getString(R.string.format_standard_date), Locale.CHINESE).format(Calendar.getInstance().getTime()));
        }
        mLayoutContent = (LinearLayout) findViewById(R.id.layout_content);
        Calendar firstOfMonth = Calendar.getInstance();
        firstOfMonth.set(mCurrentYear, mCurrentMonth, 1);
        //设置日历内容部分
        generateCalendarMain(context, initWeeks(firstOfMonth.getTime()));
        // Assigned before updateCalendar, because each cell reads the plan dates in setData.
        mProductPlanDates = productPlanDates;
        setPreNextButtonState(mCurrentYear, mCurrentMonth, mProductPlanDates);
        if ((date != null) && (date.length() == 10)) {
            // A 10-character date is read as yyyy-MM-dd by fixed positions. The month is reduced
            // by 1 because Calendar months are 0-based.
            mCalSelected.set(Integer.parseInt(date.substring(0, 4)), Integer
                    .parseInt(date.substring(5, 7)) - 1, Integer
                    .parseInt(date.substring(8, 10)));
        } else {
            // Time 0 marks "no selection"; updateCalendar tests for it.
            mCalSelected.setTimeInMillis(0);
        }
        updateCalendar();
        mCalToday = GetTodayDate();
    }

    /**
     * 计算当前月份的天数，共有多少个星期
     *
     * @param date
     * @return int
     */
    private int initWeeks(Date date) {
        String strDate = TimeUtils.YEARMONTHDAY.format(date);
        String[] temp = strDate.split("-");
        return TimeUtils.getLastDayWeeks(temp[0] + "-" + temp[1]);
    }

    /**
     * 设置 前一个月和后一个月按钮的可用状态
     */
    private void setPreNextButtonState(
            int year, int month, List<? extends ProductPlanDates> productPlanDates) {
        if (hasNextValidateDay(year, month, productPlanDates)) {
            mNextMonthButton.setEnabled(true);
        } else {
            mNextMonthButton.setEnabled(false);
        }
        if (hasPreValidateDay(year, month, productPlanDates)) {
            mPreMonthButton.setEnabled(true);
        } else {
            mPreMonthButton.setEnabled(false);
        }
    }

    /**
     * 上个月是否存在有效时间
     *
     * @param year
     * @param month
     * @param productPlanDates
     * @return
     */
    private boolean hasPreValidateDay(
            int year, int month, List<? extends ProductPlanDates> productPlanDates) {
        for (ProductPlanDates item : productPlanDates) {
            // 存在早于该年的数据，就是有前一个月
            if (TimeUtils.getYear(item.getPlanDate()) < year) {
                return true;
                // 与上一判断同理，存在当年，判断该月小于那一个月就是有前一个月
            } else if (TimeUtils.getYear(item.getPlanDate()) == year &&
                    TimeUtils.getMonth(item.getPlanDate()) < month + 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * 下个月是否存在有效时间
     *
     * @param year
     * @param month
     * @param productPlanDates
     * @return
     */
    private boolean hasNextValidateDay(
            int year, int month, List<? extends ProductPlanDates> productPlanDates) {
        // month + 1 is passed so the check concerns the month after the one shown.
        if (isContinuous(year, month + 1)) {
            return true;
        }
        for (ProductPlanDates item : productPlanDates) {
            // 存在晚于该年的数据，就是有下一个月
            if (TimeUtils.getYear(item.getPlanDate()) > year) {
                return true;
                // 与上一判断同理，存在当年，判断该月大于那一个月就是有下一个月
            } else if (TimeUtils.getYear(item.getPlanDate()) == year &&
                    TimeUtils.getMonth(item.getPlanDate()) > month + 1) {
                return true;
            }
        }
        return false;
    }

    private boolean isContinuous(int year, int month) {
        return isContinuous(year, month, 0);
    }

    /**
     * Month is 0-based, as in Calendar. The limit day itself is excluded (day < cDay). Day 0 makes
     * a month-level check pass for the month that holds mCalMax: with mCalMax on 15 March,
     * isContinuous(y, 2) is true.
     */
    private boolean isContinuous(int year, int month, int day) {
        // Continuous with no limit means every date counts as continuous. Continuous without the
        // olderDay overload keeps any mCalMax set by an earlier call.
        if (mIsContinuous && mCalMax == null) {
            return true;
        }
        if (mCalMax == null) {
            return false;
        }
        int cYear = mCalMax.get(Calendar.YEAR), cMonth = mCalMax.get(Calendar.MONTH), cDay = mCalMax.get(Calendar.DATE);
        if (year < cYear) {  // less then year
            return true;
        } else if ((year == cYear) && (month < cMonth)) {  // in cYear less then Month
            return true;
        } else
            return (year == cYear) && (month == cMonth) && (day < cDay);
    }

    /**
     * 创建一个当前星期的layout
     *
     * @param context context
     * @return LinearLayout
     */
    private LinearLayout createLayout(int direction, Context context) {
        LinearLayout layout = new LinearLayout(context);
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(mParams);
        layout.setOrientation(direction);
        return layout;
    }

    /**
     * 为日历创建一个头 日历头显示 日 一 二 三 四 五 六
     *
     * @param context
     * @return View
     */
    private View generateCalendarHeader(Context context) {
        // 包含第一行数据的一个水平layout
        LinearLayout layout = createLayout(LinearLayout.HORIZONTAL, context);
        for (int day = 0; day < 7; day++) {
            // “日 一 二 ...”这样每天的头显示
            DateWidgetDayHeader day_header = new DateWidgetDayHeader(context, DayStyle.getWeekDay(day, mFirstDayOfWeek));
            layout.addView(day_header);
        }
        return layout;
    }

    /**
     * 增加主展示用的部分
     *
     * @param context
     * @param lastDayWeeks
     */
    private void generateCalendarMain(Context context, int lastDayWeeks) {
        mLayoutContent.removeAllViews();
        mLayoutContent.addView(generateCalendarHeader(context));
        mDayCellList.clear();
        for (int row = 0; row < lastDayWeeks; row++) {
            mLayoutContent.addView(generateCalendarRow(context));
            // row never equals lastDayWeeks inside the loop, so a 1px divider follows every row,
            // including the last.
            if (row != lastDayWeeks) {
                View view = new View(context);
                LayoutParams params = new LayoutParams(
                        LayoutParams.MATCH_PARENT, 1);
                view.setLayoutParams(params);
                view.setBackgroundColor(context.getResources().getColor(R.color.special_gray));
                mLayoutContent.addView(view);
            }
        }
    }

    /**
     * 创建日历的某一行
     *
     * @param context context
     * @return View
     */
    private View generateCalendarRow(Context context) {
        LinearLayout layout = createLayout(LinearLayout.HORIZONTAL, context);
        layout.setBackgroundResource(R.color.transparent);
        for (int day = 0; day < 7; day++) {
            LinearLayout.LayoutParams cellParams = new LayoutParams(
                    0, LayoutParams.WRAP_CONTENT);
            cellParams.weight = 1;
            // 每一天的格子按权重平分一行
            DateWidgetDayCell dayCell = new DateWidgetDayCell(context);
            dayCell.setLayoutParams(cellParams);
            // The listener is copied into each cell when it is built. setOnItemClickListener must
            // be called before createCalendar, or it takes effect only after the next month change
            // rebuilds the cells.
            dayCell.setItemClickListener(mOnItemClickListener);
            // Cells are added row by row, seven per row, matching the day-by-day walk from
            // mCalStartDate in updateCalendar.
            mDayCellList.add(dayCell);
            layout.addView(dayCell);
            if (day != 6) {
                View view = new View(context);
                LayoutParams params = new LayoutParams(1, LayoutParams.MATCH_PARENT);
                view.setLayoutParams(params);
                view.setBackgroundColor(context.getResources().getColor(
                        R.color.special_gray));
                layout.addView(view);
            }
        }
        return layout;
    }

    /**
     * 获取Calendar_mCal_StartDate，并对其赋值，返回值是当前格子显示的开始日期
     *
     * @param mdate 日期字符串 (yyyy-MM-dd)
     * @return 返回当前格子显示的开始日期
     */
    private Calendar getCalendarStartDate(String mdate) {
        long date = 0;
        // 对日期进行格式化
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // On a parse failure date stays 0, and the current time is used instead.
            date = format.parse(mdate).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        mCalToday.setTimeInMillis(System.currentTimeMillis()); //系统的时间
        mCalToday.setFirstDayOfWeek(mFirstDayOfWeek); //设置一个星期的第一天
        // 获取日期中的天数
        // 有指定日期则显示指定日期，否则显示选择的日期，没有选的话显示当天日期
        if (date != 0 || mCalSelected.getTimeInMillis() == 0 || (mCalSelected.get(Calendar.DATE) == Calendar.getInstance().get(
                Calendar.DATE) && mCalSelected.get(Calendar.MONTH) == Calendar.getInstance().get(Calendar.MONTH))) {
            mCalStartDate.setTimeInMillis(date == 0 ? System.currentTimeMillis() : date);    // 用户指定显示日期
            mCalStartDate.setFirstDayOfWeek(mFirstDayOfWeek);
        } else {  // 否则显示选择天
            mCalStartDate.setTimeInMillis(mCalSelected.getTimeInMillis());
            mCalStartDate.setFirstDayOfWeek(mFirstDayOfWeek);
        }
        // updateStartDateForMonth用当前的日期更新起始日期
        updateStartDateForMonth();
        return mCalStartDate;
    }

    /**
     * 设置mCalStartDate的值，这个值就是一个月开始的格子的起始日，例如2013-01-01之类的
     */
    private void updateStartDateForMonth() {
        // Month and year are read before the date is set to 1 and shifted back, because the shift
        // can land in the previous month or year.
        mCurrentMonth = mCalStartDate.get(Calendar.MONTH);
        mCurrentYear = mCalStartDate.get(Calendar.YEAR);
        mCalStartDate.set(Calendar.DATE, 1);    // 一个月开始的第一天
        mCalStartDate.set(Calendar.HOUR_OF_DAY, 0);
        mCalStartDate.set(Calendar.MINUTE, 0);
        mCalStartDate.set(Calendar.SECOND, 0);
        //更新当前月份的显示
        updateCurrentMonthDisplay();
        int day = 0;
        if (mFirstDayOfWeek == Calendar.MONDAY) {
            day = mCalStartDate.get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY;
            if (day < 0) {
                day = 6;
            }
        }
        if (mFirstDayOfWeek == Calendar.SUNDAY) {
            day = mCalStartDate.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
            if (day < 0) {
                day = 6;
            }
        }
        // This backs the start up to the first column of the week that holds the 1st. For example,
        // if the 1st is a Wednesday (DAY_OF_WEEK 4) and weeks start on Sunday, day is 3, so the
        // grid starts three days earlier in the previous month.
        mCalStartDate.add(Calendar.DAY_OF_WEEK, -day);
    }

    /**
     * Returns null when no cell is selected.
     */
    public DateWidgetDayCell updateCalendar() {
        DateWidgetDayCell daySelected = null;
        boolean hasSelected = !(mCalSelected.getTimeInMillis() == 0);
        int selectedDay = mCalSelected.get(Calendar.DATE);
        int selectedDayYear = mCalSelected.get(Calendar.YEAR);
        int selectedDayMonth = mCalSelected.get(Calendar.MONTH);
        mCalCalendar.setTimeInMillis(mCalStartDate.getTimeInMillis());
        for (int i = 0; i < mDayCellList.size(); i++) {
            int iYear = mCalCalendar.get(Calendar.YEAR);
            int iMonth = mCalCalendar.get(Calendar.MONTH);
            int iDay = mCalCalendar.get(Calendar.DATE);
            DateWidgetDayCell dayCell = mDayCellList.get(i);
            dayCell.setData(iYear, iMonth, iDay, false, mCurrentMonth, mProductPlanDates, isContinuous(iYear, iMonth, iDay), mIsAdultPriceDisplay);
            boolean isToday = false;
            if ((mCalToday.get(Calendar.YEAR) == iYear)
                    && (mCalToday.get(Calendar.MONTH) == iMonth)) {
                isToday = (mCalToday.get(Calendar.DATE) == iDay);
            }
            // A date is highlighted only in a cell of the active month, so the same date shown as
            // padding from a neighbouring month stays unselected.
            boolean isSelected = hasSelected & (selectedDay == iDay)
                    && (selectedDayMonth == iMonth && (selectedDayYear == iYear))
                    && dayCell.isActiveMonth();
            dayCell.setSelected(isSelected);
            if (isSelected) {
                daySelected = dayCell;
            }
            // 前进到下一天
            mCalCalendar.add(Calendar.DATE, 1);
        }
        mLayoutContent.invalidate();
        // 返回当前选中的日期格子
        return daySelected;
    }

    /**
     * 将点击的日期设置为选中日期mCalSelected
     *
     * @param curDate curDate
     */
    public void resetCalSeleted(DateWidgetDayCell curDate) {
        // This only stores the selection; call updateCalendar to move the highlight.
        mCalSelected.setTimeInMillis(curDate.getDate().getTimeInMillis());
    }

    /**
     * 更新当前月的显示 就是那个2013年11月
     */
    private void updateCurrentMonthDisplay() {
        String showMonthStr = getResources().getString(R.string.year_and_month, mCalStartDate.get(Calendar.YEAR), mCalStartDate.get(Calendar.MONTH) + 1);
        mTopDateView.setText(showMonthStr);
    }

    /**
     * 获取今天的日期，时分秒设置为0；
     *
     * @return
     */
    private Calendar GetTodayDate() {
        Calendar todayDate = Calendar.getInstance();
        todayDate.set(Calendar.HOUR_OF_DAY, 0);
        todayDate.set(Calendar.MINUTE, 0);
        todayDate.set(Calendar.SECOND, 0);
        // The first day of week does not change the YEAR, MONTH and DATE fields used in the today
        // comparison.
        todayDate.setFirstDayOfWeek(Calendar.MONDAY);
        return todayDate;
    }

    class Pre_MonthOnClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            mCurrentMonth--;
            // Leaving January wraps to December of the previous year.
            if (mCurrentMonth == -1) {
                mCurrentMonth = Calendar.DECEMBER;
                mCurrentYear--;
            }
            // The day is set to 1 before the month. Otherwise a grid start such as the 30th or
            // 31st could overflow when set into a shorter month and land one month too far.
            mCalStartDate.set(Calendar.DATE, 1);
            mCalStartDate.set(Calendar.MONTH, mCurrentMonth);
            mCalStartDate.set(Calendar.YEAR, mCurrentYear);
            mCalStartDate.set(Calendar.HOUR_OF_DAY, 0);
            mCalStartDate.set(Calendar.MINUTE, 0);
            mCalStartDate.set(Calendar.SECOND, 0);
            mCalStartDate.set(Calendar.MILLISECOND, 0);
            // Row count must be taken while mCalStartDate is still on the 1st of the target month,
            // before updateStartDateForMonth moves it back into the previous month.
            int lastDayWeeks = initWeeks(mCalStartDate.getTime());
            generateCalendarMain(getContext(), lastDayWeeks);
            //重新设置起始日期
            updateStartDateForMonth();
            updateCalendar();
            // mCurrentMonth is 0-based here.
            setPreNextButtonState(mCurrentYear, mCurrentMonth, mProductPlanDates);
        }
    }

    class Next_MonthOnClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            mCurrentMonth++;
            // Leaving December wraps to January of the next year.
            if (mCurrentMonth == 12) {
                mCurrentMonth = Calendar.JANUARY;
                mCurrentYear++;
            }
            mCalStartDate.set(Calendar.DATE, 1);
            mCalStartDate.set(Calendar.MONTH, mCurrentMonth);
            mCalStartDate.set(Calendar.YEAR, mCurrentYear);
            int lastDayWeeks = initWeeks(mCalStartDate.getTime());
            generateCalendarMain(getContext(), lastDayWeeks);
            //重新设置起始日期
            updateStartDateForMonth();
            updateCalendar();
            setPreNextButtonState(mCurrentYear, mCurrentMonth, mProductPlanDates);
        }
    }
}
