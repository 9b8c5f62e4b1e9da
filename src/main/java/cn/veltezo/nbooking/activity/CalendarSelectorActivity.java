/*
 * Lets the user choose a date range within one year either side of today, with today preselected.
 * The finish action returns the first and last selected dates as formatted strings under result
 * code 999, then closes; back closes with no result.
 */
package cn.veltezo.nbooking.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.veltezo.nbooking.R;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.TimeUtils;
import cn.veltezo.nbooking.view.timessquare.CalendarPickerView;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 基础时间选择器
 *
 */
public class CalendarSelectorActivity extends BaseActivity implements View.OnClickListener {

    private CalendarPickerView calendar;
    private TextView          tvBack;
    private TextView          tvTitle;
    private TextView          tvAct;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acvitity_calendar_selector);
        calendar = (CalendarPickerView) findViewById(R.id.calendar_view);
        tvBack = (TextView) findViewById(R.id.tv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvAct = (TextView) findViewById(R.id.tv_act);
        tvTitle.setText(CommonUtils.curseLanguageVa(this, "choice_date"));
        tvAct.setText(CommonUtils.curseLanguageVa(this, "finish"));
        initListener();

        final Calendar nextYear = Calendar.getInstance();
        nextYear.add(Calendar.YEAR, 1);

        Calendar lastYear = Calendar.getInstance();
        lastYear.add(Calendar.YEAR, -1);
        // RANGE mode lets a selection span several days; the bounds run from one year ago to one
        // year ahead of now.
        calendar.init(lastYear.getTime(), nextYear.getTime()).inMode(CalendarPickerView.SelectionMode.RANGE).withSelectedDate(new Date());

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void initListener() {
        tvBack.setOnClickListener(this);
        tvAct.setOnClickListener(this);
    }

    @Override
    public void onClick( View v ) {
        switch (v.getId()) {
        case R.id.tv_back:
            finish();
            break;
        case R.id.tv_act:
            // The first and last entries become begin and end, so selecting one day gives the same
            // value for both.
            List<Date> list = calendar.getSelectedDates();
            String start = "", end = "";
            if (null != list && list.size() > 0) {
                start = TimeUtils.getDateString(list.get(0));
                end = TimeUtils.getDateString(list.get(list.size() - 1));
                Intent intent = new Intent();
                intent.putExtra("begin_date", start);
                intent.putExtra("end_date", end);
                // Callers must check for 999. With nothing selected, setResult is never called and
                // the caller gets the default cancelled result.
                setResult(999, intent);
            }
            finish();
            break;

        default:
            break;
        }
    }

}
