/*
 * Draws one month for CalendarPickerView. The constructor builds a title, a weekday header and a
 * fixed 6×7 grid of TextView cells once. bind refills that grid for any month, so a recycled view
 * can show a different one. Each filled cell keeps its Calendar in cellDays, and a tap hands it to
 * the picker, which updates the selection and redraws through its adapter. Colours depend on the
 * picker's cellState for each day.
 */
package cn.veltezo.nbooking.view.timessquare;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.veltezo.nbooking.activity.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * CalendarPickerView 中的一个月：标题、星期行和最多6行日期格子（周日开头）
 */
class MonthView extends LinearLayout {

    private final CalendarPickerView picker;
    private final TextView title;
    /**
     * Six rows cover the worst case. A month whose 1st falls on Saturday (offset 6) with 31 days
     * needs 37 cells, which spans six rows.
     */
    private final LinearLayout[] weeks = new LinearLayout[6];
    private final TextView[] cells = new TextView[42];
    private final Calendar[] cellDays = new Calendar[42];
    private final SimpleDateFormat titleFormat;

    MonthView(Context context, CalendarPickerView picker) {
        super(context);
        this.picker = picker;
        setOrientation(VERTICAL);
        // The title pattern comes from a string resource and is formatted in the default locale.
        titleFormat = new SimpleDateFormat(context.getString(R.string.views_calendar_month_title), Locale.getDefault());
        int cellHeight = dip(44);

        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setTextColor(getResources().getColor(R.color.views_text_dark));
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, cellHeight));

        LinearLayout header = new LinearLayout(context);
        // Each name gets weight 1, like the grid cells, so the columns line up. The array should
        // hold seven names starting with Sunday to match the grid.
        for (String name : getResources().getStringArray(R.array.views_calendar_weekdays)) {
            TextView tv = new TextView(context);
            tv.setGravity(Gravity.CENTER);
            tv.setText(name);
            tv.setTextColor(getResources().getColor(R.color.views_text_grey));
            header.addView(tv, new LayoutParams(0, dip(30), 1));
        }
        addView(header);

        for (int w = 0; w < 6; w++) {
            weeks[w] = new LinearLayout(context);
            for (int d = 0; d < 7; d++) {
                // The listener reads cellDays at click time, so after bind it reports the new
                // month's day. Blank cells hold null and are ignored.
                final int index = w * 7 + d;
                TextView cell = new TextView(context);
                cell.setGravity(Gravity.CENTER);
                cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (cellDays[index] != null) {
                            MonthView.this.picker.onDayClicked(cellDays[index]);
                        }
                    }
                });
                cells[index] = cell;
                weeks[w].addView(cell, new LayoutParams(0, cellHeight, 1));
            }
            addView(weeks[w]);
        }
    }

    // 显示 month（该月1号）所在月份
    void bind(Calendar month) {
        title.setText(titleFormat.format(month.getTime()));
        Calendar today = CalendarPickerView.startOfDay(new java.util.Date());
        Calendar day = (Calendar) month.clone();
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so offset is 0 to 6. If the 1st is a
        // Wednesday (4), the offset is 3, cells 0 to 2 stay blank, and cell 3 gets day 3 - 3 + 1 =
        // 1.
        int offset = day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY; // 1号前的空格数
        int daysInMonth = day.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < 42; i++) {
            TextView cell = cells[i];
            int dayOfMonth = i - offset + 1;
            if (dayOfMonth < 1 || dayOfMonth > daysInMonth) {
                cellDays[i] = null;
                cell.setText("");
                cell.setBackgroundColor(Color.TRANSPARENT);
                cell.setClickable(false);
                continue;
            }
            // The clone keeps the month's midnight time, so cellState's equality checks against
            // the selected days can match.
            Calendar cal = (Calendar) month.clone();
            cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            cellDays[i] = cal;
            cell.setText(String.valueOf(dayOfMonth));
            int state = picker.cellState(cal);
            // Only in-range days can be tapped; blank cells were made unclickable above.
            cell.setClickable(state != CalendarPickerView.CELL_DISABLED);
            switch (state) {
                case CalendarPickerView.CELL_DISABLED:
                    cell.setBackgroundColor(Color.TRANSPARENT);
                    cell.setTextColor(getResources().getColor(R.color.views_text_grey));
                    break;
                case CalendarPickerView.CELL_SELECTED:
                    cell.setBackgroundColor(getResources().getColor(R.color.views_theme));
                    cell.setTextColor(getResources().getColor(R.color.views_white));
                    break;
                case CalendarPickerView.CELL_RANGE_MIDDLE:
                    cell.setBackgroundColor(getResources().getColor(R.color.views_theme_light));
                    cell.setTextColor(getResources().getColor(R.color.views_text_dark));
                    break;
                default:
                    cell.setBackgroundColor(Color.TRANSPARENT);
                    // Today gets the theme colour only when it is not disabled, selected or inside
                    // a range.
                    cell.setTextColor(getResources().getColor(cal.equals(today)
                            ? R.color.views_theme : R.color.views_text_dark));
                    break;
            }
        }
        // 本月用不到的整行隐藏
        int rows = (offset + daysInMonth + 6) / 7;
        for (int w = 0; w < 6; w++) {
            weeks[w].setVisibility(w < rows ? VISIBLE : GONE);
        }
    }

    private int dip(float dip) {
        // Converts dp to pixels for the current screen density, truncating toward zero.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getResources().getDisplayMetrics());
    }
}
