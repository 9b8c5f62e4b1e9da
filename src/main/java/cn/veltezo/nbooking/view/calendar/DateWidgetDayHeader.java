/*
 * Draws a single weekday title cell: a white rectangle with the bold, dark-gray day name centred
 * in it. The constructor gives the view zero width with weight 1, so sibling headers in a
 * horizontal LinearLayout share the row equally, and the height comes from a dimension resource.
 * The name comes from DayStyle.getWeekDayName using the Calendar day-of-week number stored at
 * construction.
 */
package cn.veltezo.nbooking.view.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.widget.LinearLayout;

import cn.veltezo.nbooking.activity.R;

/**
 * 日历的星期标题栏
 */
public class DateWidgetDayHeader extends View {
    private Paint pt = new Paint();
    private RectF rect = new RectF();
    /**
     * Holds a Calendar day-of-week number; only 1 to 7 have names in DayStyle, and the constructor
     * always overwrites the -1.
     */
    private int mWeekDay = -1;

    public DateWidgetDayHeader(Context context, int iDayOfWeek) {
        super(context);

        mWeekDay = iDayOfWeek;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, context.getResources().getDimensionPixelSize(R.dimen.pop_calendar_week_day_height));
        params.weight = 1;
        setLayoutParams(params);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 计算一个矩形出来
        rect.set(0, 0, getWidth(), getHeight());
        // first let's draw a cell
        drawDayHeader(canvas);
    }

    private void drawDayHeader(Canvas canvas) {
        pt.setARGB(255, 255, 255, 255);
        canvas.drawRect(rect, pt);
        pt.setTypeface(null);
        pt.setTextSize(getResources().getDimensionPixelSize(R.dimen.pop_calendar_header_size));
        pt.setAntiAlias(true);
        pt.setFakeBoldText(true);
        pt.setColor(getResources().getColor(R.color.dark_gray));

        String output_day = DayStyle.getWeekDayName(mWeekDay, getContext());
        // calculate the center for the String
        int textX = (int) rect.left + ((int) rect.width() >> 1) - ((int) pt.measureText(output_day) >> 1);
        //pt.ascent() * -1 + pt.descent()=FontMetrics的height
        float top = getHeight() - (getHeight() - getTextHeight()) / 2;
        float bottom = pt.getFontMetrics().bottom;
        int textY = (int) (top - bottom);
        // draw at (textX,textY)
        canvas.drawText(output_day, textX, textY, pt);
    }

    /**
     * 获取文字高度
     */
    private int getTextHeight() {
        return (int) (-pt.ascent() + pt.descent());
    }
}
