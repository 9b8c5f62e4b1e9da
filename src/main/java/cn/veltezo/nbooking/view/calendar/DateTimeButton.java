/*
 * A button that holds one Date, parsed from or formatted to "yyyy-MM-dd HH:mm:ss" while its label
 * shows the hour with ":00". A click opens a date dialog seeded from the stored date, or from now
 * if none is stored. Confirming it opens a 24-hour time dialog. The stored date and the label
 * change only when the time dialog is confirmed, and minutes and smaller fields are zeroed.
 */
package cn.veltezo.nbooking.view.calendar;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间按钮：点击依次选择日期和整点小时，按钮显示 "yyyy-MM-dd HH:00"，
 * getDateString 返回 "yyyy-MM-dd HH:mm:ss"（未设置时为空串）
 */
public class DateTimeButton extends Button implements View.OnClickListener {

    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    /**
     * "00" is not a pattern letter, so SimpleDateFormat prints it literally whatever the minutes
     * are.
     */
    private final SimpleDateFormat textFormat = new SimpleDateFormat("yyyy-MM-dd HH:00", Locale.getDefault());

    private Date date;

    public DateTimeButton(Context context) {
        super(context);
        setOnClickListener(this);
    }

    public DateTimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    /**
     * 设置日期，格式 "yyyy-MM-dd HH:mm:ss"；无法解析时视为未设置
     */
    public void setDate(String dateString) {
        try {
            date = dateFormat.parse(dateString);
        } catch (ParseException e) {
            date = null;
        }
        // The label drops the parsed minutes, but getDateString still returns them unchanged.
        setText(date == null ? "" : textFormat.format(date));
    }

    public String getDateString() {
        return date == null ? "" : dateFormat.format(date);
    }

    @Override
    public void onClick(View v) {
        // With no stored date, the calendar keeps the current time, so both dialogs start at now.
        final Calendar cal = Calendar.getInstance();
        if (date != null) {
            cal.setTime(date);
        }
        new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The DatePicker month is zero-based like Calendar's, so it is passed straight
                // through. The hour carried over from before becomes the time dialog's initial
                // hour.
                cal.set(year, month, dayOfMonth);
                new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // 只取整点
                        cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        // The minute the user picks is ignored.
                        cal.set(Calendar.MINUTE, 0);
                        cal.set(Calendar.SECOND, 0);
                        cal.set(Calendar.MILLISECOND, 0);
                        // Cancelling the time dialog leaves the stored date untouched, because cal
                        // is local to this click.
                        date = cal.getTime();
                        setText(textFormat.format(date));
                    }
                }, cal.get(Calendar.HOUR_OF_DAY), 0, true).show();
            }
        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show();
    }
}
