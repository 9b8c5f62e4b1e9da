/*
 * Vertical list of months for picking days. init rounds both bounds to midnight, builds one
 * first-of-month Calendar per month up to maxDate, and attaches MonthAdapter. Each MonthView row
 * asks cellState how to draw a day and reports taps to onDayClicked. The selection lives in
 * selectedCals, and every change calls notifyDataSetChanged so the shown months redraw. init
 * resets mode and selection, so FluentInitializer calls must follow it. inMode clears the
 * selection again, so call it before withSelectedDate.
 */
package cn.veltezo.nbooking.view.timessquare;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 按月纵向排列的日历选择器。用 init(minDate, maxDate) 设定可选范围（maxDate 不含），
 * 再用返回的 FluentInitializer 设定选择模式和初始选中的日期
 */
public class CalendarPickerView extends ListView {

    public enum SelectionMode {
        SINGLE, MULTIPLE, RANGE
    }

    // 日期格子的显示状态
    static final int CELL_NORMAL = 0;
    static final int CELL_DISABLED = 1;
    static final int CELL_SELECTED = 2;
    static final int CELL_RANGE_MIDDLE = 3;

    /**
     * All entries are at midnight, built by startOfDay or cloned from such values. contains and
     * remove on selectedCals rely on Calendar.equals, so a day with another time of day would
     * never match.
     */
    private final List<Calendar> months = new ArrayList<Calendar>(); // 每月1号
    private final List<Calendar> selectedCals = new ArrayList<Calendar>();
    private Calendar minCal;
    private Calendar maxCal;
    private SelectionMode selectionMode = SelectionMode.SINGLE;
    private final MonthAdapter adapter = new MonthAdapter();

    public CalendarPickerView(Context context) {
        super(context);
        init();
    }

    public CalendarPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setDivider(null);
        setDividerHeight(0);
        setCacheColorHint(Color.TRANSPARENT);
        setBackgroundColor(Color.WHITE);
    }

    public FluentInitializer init(Date minDate, Date maxDate) {
        Logr.d("init: min %s, max %s", minDate, maxDate);
        minCal = startOfDay(minDate);
        maxCal = startOfDay(maxDate);
        selectedCals.clear();
        selectionMode = SelectionMode.SINGLE;
        months.clear();
        Calendar month = (Calendar) minCal.clone();
        month.set(Calendar.DAY_OF_MONTH, 1);
        // For example, with min on the 15th of a month and max on the 2nd two months later, three
        // months are added. With max on the 1st of that month, only two are added, because that
        // 1st is not before max.
        while (month.before(maxCal)) {
            months.add((Calendar) month.clone());
            month.add(Calendar.MONTH, 1);
        }
        setAdapter(adapter);
        return new FluentInitializer();
    }

    public class FluentInitializer {

        public FluentInitializer inMode(SelectionMode mode) {
            selectionMode = mode;
            selectedCals.clear();
            adapter.notifyDataSetChanged();
            return this;
        }

        // 选中该日期并滚动到它所在的月份
        public FluentInitializer withSelectedDate(Date selectedDate) {
            Calendar cal = startOfDay(selectedDate);
            onDayClicked(cal);
            for (int i = 0; i < months.size(); i++) {
                Calendar m = months.get(i);
                // Matching year and month finds the row to scroll to. If the date lies outside the
                // range, onDayClicked ignores it, but the list still scrolls when its month is
                // listed.
                if (m.get(Calendar.YEAR) == cal.get(Calendar.YEAR) && m.get(Calendar.MONTH) == cal.get(Calendar.MONTH)) {
                    setSelection(i);
                    break;
                }
            }
            return this;
        }
    }

    /**
     * 选中的日期，按先后排序；RANGE 模式下为起止日之间（含两端）的每一天
     */
    public List<Date> getSelectedDates() {
        List<Date> dates = new ArrayList<Date>();
        // Two picks expand to each day between them, both ends included. For example, the 30th of
        // a 31-day month through the 2nd of the next gives four dates. A single pick falls through
        // and returns just that day.
        if (selectionMode == SelectionMode.RANGE && selectedCals.size() == 2) {
            Calendar day = (Calendar) selectedCals.get(0).clone();
            while (!day.after(selectedCals.get(1))) {
                dates.add(day.getTime());
                day.add(Calendar.DAY_OF_MONTH, 1);
            }
        } else {
            for (Calendar cal : selectedCals) {
                dates.add(cal.getTime());
            }
            Collections.sort(dates);
        }
        return dates;
    }

    // 点击某天：不在可选范围内的忽略
    void onDayClicked(Calendar day) {
        if (day.before(minCal) || !day.before(maxCal)) {
            return;
        }
        Logr.d("day clicked: %s", day.getTime());
        switch (selectionMode) {
            case SINGLE:
                selectedCals.clear();
                selectedCals.add(day);
                break;
            case MULTIPLE:
                // remove returns false when the day is absent, so tapping a day toggles it in and
                // out.
                if (!selectedCals.remove(day)) {
                    selectedCals.add(day);
                }
                break;
            case RANGE:
                // 已选一天且点在它之后则作为结束日，否则重新从这一天开始
                if (selectedCals.size() == 1 && day.after(selectedCals.get(0))) {
                    selectedCals.add(day);
                } else {
                    selectedCals.clear();
                    selectedCals.add(day);
                }
                break;
        }
        adapter.notifyDataSetChanged();
    }

    // 某天的显示状态
    int cellState(Calendar day) {
        // The bounds match onDayClicked: min is included and max is excluded, so disabled cells
        // can never be selected.
        if (day.before(minCal) || !day.before(maxCal)) {
            return CELL_DISABLED;
        }
        if (selectedCals.contains(day)) {
            return CELL_SELECTED;
        }
        // The two ends already return CELL_SELECTED through contains. Only days strictly between
        // them get the middle style.
        if (selectionMode == SelectionMode.RANGE && selectedCals.size() == 2
                && day.after(selectedCals.get(0)) && day.before(selectedCals.get(1))) {
            return CELL_RANGE_MIDDLE;
        }
        return CELL_NORMAL;
    }

    /**
     * Uses the default time zone. Every day compared in this class passes through here or is
     * cloned from such a value.
     */
    static Calendar startOfDay(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal;
    }

    private class MonthAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return months.size();
        }

        @Override
        public Object getItem(int position) {
            return months.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused. bind rewrites all 42 cells, so nothing from the previous
            // month remains.
            MonthView monthView = (MonthView) convertView;
            if (monthView == null) {
                monthView = new MonthView(getContext(), CalendarPickerView.this);
            }
            monthView.bind(months.get(position));
            return monthView;
        }
    }
}
