/*
 * A square calendar day view that paints its background and day number and carries the prices of a
 * matching plan date. setData stores the date parts, with the month zero-based as Calendar uses
 * it, and scans the plan-date list once to decide whether the day is active; on a match it copies
 * the prices and plan-date string into fields that the getters return. onDraw reads those fields
 * together with the selected, focused and touched-down flags to pick colors and the text position.
 * A touch release on an active day, or a DPAD-center or Enter key on any day, passes the cell to
 * the registered click listener.
 */
package cn.veltezo.nbooking.view.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;

import cn.veltezo.nbooking.activity.R;
import cn.veltezo.nbooking.model.ProductPlanDates;
import cn.veltezo.nbooking.utils.TimeUtils;

import java.util.Calendar;
import java.util.List;

public class DateWidgetDayCell extends View {
    public interface OnItemClickListener {
        public void OnClick(DateWidgetDayCell item);
    }

    /**
     * Public, static and not final, so a change here alters the fade-in length, in milliseconds,
     * for every cell at once.
     */
    public static int ANIM_ALPHA_DURATION = 100;

    private OnItemClickListener itemClickListener = null;
    private Paint pt = new Paint();
    private RectF rect = new RectF();
    private String sDate = "";
    private int iDateYear = 0;
    private int iDateMonth = 0;
    private int iDateDay = 0;
    private boolean bSelected = false;
    private boolean bIsActiveMonth = false;
    private boolean bToday = false;
    /**
     * Set on ACTION_DOWN and cleared on ACTION_UP or ACTION_CANCEL; it only highlights the cell
     * while bIsActiveMonth is true.
     */
    private boolean bTouchedDown = false;
    private boolean isAdultPriceDisPlay;
    /**
     * The price fields and mPlanDate are written only when setData finds a matching plan date;
     * otherwise they keep whatever they held before.
     */
    private int mAdultPrice;
    /**
     * 对应planDate的childPrice
     */
    private int mChildPrice;
    /**
     * 对应planDate的roomplus
     */
    private int mRoomplusPrice;
    /**
     * 数据结构：2016-05-03
     */
    private String mPlanDate;
    /**
     * 对应planDate的售卖价
     */
    private int mPrice;
    /**
     * 当前月
     */
    private int mCurrentMonth;

    public DateWidgetDayCell(Context context) {
        super(context);
        setFocusable(true);
    }

    /**
     * 强制这个控件为正方形
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When both specs are identical, the superclass result stands; otherwise the height is
        // forced to the measured width, and a zero width leaves the superclass size untouched.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (widthMeasureSpec == heightMeasureSpec)
            return;
        int width = getMeasuredWidth();
        if (width > 0) {
            setMeasuredDimension(width, width);
        }
    }

    public Calendar getDate() {
        // clear() zeroes every field, including the time, so the result is midnight of the stored
        // day; for example, the fields 2016, 4 and 3 give 3 May 2016.
        Calendar date = Calendar.getInstance();
        date.clear();
        date.set(Calendar.YEAR, iDateYear);
        date.set(Calendar.MONTH, iDateMonth);
        date.set(Calendar.DAY_OF_MONTH, iDateDay);
        return date;
    }

    /**
     * The date fields must be assigned before isActiveMonth runs, because it reads iDateMonth and
     * iDateDay. beans is iterated whenever iMonth equals month, so it must not be null in that
     * case.
     */
    public void setData(int iYear, int iMonth, int iDay, Boolean bToday, int month, List<? extends ProductPlanDates> beans, boolean isResetDate, boolean isAdultPriceDisPlay) {
        iDateYear = iYear;
        iDateMonth = iMonth;
        iDateDay = iDay;
        mCurrentMonth = month;
        sDate = Integer.toString(iDateDay);
        bIsActiveMonth = isActiveMonth(beans, month, isResetDate);
        this.bToday = bToday;
        this.isAdultPriceDisPlay = isAdultPriceDisPlay;
    }

    /**
     * Same as the full overload with the price row switched off, so the day number is vertically
     * centred.
     */
    public void setData(int iYear, int iMonth, int iDay, Boolean bToday, int month, List<ProductPlanDates> beans, boolean isResetDate) {
        setData(iYear, iMonth, iDay, bToday, month, beans, isResetDate, false);
    }

    /**
     * A cell outside the displayed month is inactive without looking at the list; otherwise the
     * first bean that matches wins, so in reset mode the list order decides which prices are
     * copied.
     */
    private boolean isActiveMonth(List<? extends ProductPlanDates> productPlanDates, int month, boolean isResetDate) {
        //显示日期在当前月
        if (iDateMonth != month) {
            return false;
        }
        for (ProductPlanDates productPlanDate : productPlanDates) {
            if (isActivityDay(productPlanDate, isResetDate)) {
                mAdultPrice = productPlanDate.getAdultPrice();
                mChildPrice = productPlanDate.getChildPrice();
                mRoomplusPrice = productPlanDate.getRoomPlus();
                if (isResetDate) {
                    // In reset mode the stored date comes from the cell's own day, not from the
                    // matched bean, because a bean can match many later days.
                    mPlanDate = resetPlanDate();
                } else {
                    mPlanDate = productPlanDate.getPlanDate();
                }

                mPrice = productPlanDate.getPrice();
                return true;
            }
        }
        return false;
    }

    private String resetPlanDate() {
        //月份+1，得到实际月份
        int month = iDateMonth + 1;
        // The month and day are zero-padded to two digits, so year 2016, iDateMonth 4 and day 3
        // give "2016-05-03".
        String monthStr = month < 10 ? "0" + month : String.valueOf(month);
        String date = iDateDay < 10 ? "0" + iDateDay : String.valueOf(iDateDay);
        return iDateYear + "-" + monthStr + "-" + date;
    }

    private boolean isActivityDay(ProductPlanDates bean, boolean isResetDate) {
        if (isResetDate) {
            // The -1 converts the value from TimeUtils.getMonth to the zero-based iDateMonth. In
            // reset mode, any later month matches, or the same month on or after the plan day; the
            // year is never compared. Outside reset mode only the exact month and day match.
            if (iDateMonth > TimeUtils.getMonth(bean.getPlanDate()) - 1) {
                return true;
            } else {
                return iDateMonth == TimeUtils.getMonth(bean.getPlanDate()) - 1 && iDateDay >= TimeUtils.getDate(bean.getPlanDate());
            }
        } else {
            return iDateMonth == TimeUtils.getMonth(bean.getPlanDate()) - 1 && iDateDay == TimeUtils.getDate(bean.getPlanDate());
        }
    }

    public int getAdultPrice() {
        return mAdultPrice;
    }

    public int getChildPrice() {
        return mChildPrice;
    }

    public int getRoomplusPrice() {
        return mRoomplusPrice;
    }

    public String getPlanDate() {
        return mPlanDate;
    }

    public int getPrice() {
        return mPrice;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 计算一个矩形出来
        rect.set(0, 0, getWidth(), getHeight());
        // A cell counts as highlighted when it has focus, or when it is pressed and belongs to the
        // active month.
        boolean bHighLighted = IsViewFocused();

        // first let's draw a cell
        drawDayView(canvas, bHighLighted);
        // then let's write in a day
        drawDayNumber(canvas, bHighLighted);
    }

    public boolean IsViewFocused() {
        return isFocused() || (bTouchedDown && bIsActiveMonth);
    }

    private void drawDayView(Canvas canvas, boolean bHighLighted) {
        // Background precedence: green when selected or highlighted, otherwise white for active
        // days and light_black for the rest.
        if (bSelected || bHighLighted) {
            pt.setColor(getResources().getColor(R.color.green_light_2));
            canvas.drawRect(rect, pt);
        } else {
            if (bIsActiveMonth) {
                pt.setColor(getResources().getColor(R.color.white));
                canvas.drawRect(rect, pt);
            } else {
                pt.setColor(getResources().getColor(R.color.light_black));
                canvas.drawRect(rect, pt);
            }
        }
    }

    public void drawDayNumber(Canvas canvas, boolean bHighLighted) {
        // pt is shared with drawDayView and CreateReminder, so the text attributes are reset on
        // every draw.
        pt.setTypeface(null);
        pt.setAntiAlias(true);
        pt.setShader(null);
        pt.setFakeBoldText(false);
        pt.setTextSize(getResources().getDimensionPixelSize(R.dimen.pop_calendar_number_size));
        pt.setColor(getResources().getColor(R.color.black));
        pt.setUnderlineText(false);
        String output_day = sDate;
        // Later assignments override earlier ones: white when highlighted or selected, otherwise
        // gray when inactive, otherwise black.
        if (!bIsActiveMonth) {
            pt.setColor(getResources().getColor(R.color.gray));
        }
        if (bHighLighted) {
            pt.setColor(getResources().getColor(R.color.white));
        }
        if (bSelected) {
            pt.setColor(getResources().getColor(R.color.white));
        }
        // calculate the center for the String
        int textX = (int) rect.left + ((int) rect.width() >> 1) - ((int) pt.measureText(output_day) >> 1);
        //pt.ascent() * -1 + pt.descent()=FontMetrics的height
        // 根据有无第二行价格显示情况，调整日期文字位置
        int textY;
        // With prices shown, the number is centred in the upper half. For a height of 100 and a
        // text height of 20, top = 50 - (50 - 20) / 2 = 35, and half of the font bottom is
        // subtracted. Otherwise top = 100 - 40 = 60 and the full bottom is subtracted, which
        // centres the number in the whole cell. The divisions are integer divisions.
        if (bIsActiveMonth && isAdultPriceDisPlay) {
            float top = getHeight() / 2 - (getHeight() / 2 - getTextHeight()) / 2;
            float bottom = pt.getFontMetrics().bottom / 2;
            textY = (int) (top - bottom);
        } else {
            float top = getHeight() - (getHeight() - getTextHeight()) / 2;
            float bottom = pt.getFontMetrics().bottom;
            textY = (int) (top - bottom);
        }
        // draw at (textX,textY)
        // 对超过本月的日期，也会显示在某个月，所以需要再次判断是否是同一个月，如果不是同一个月就不绘制
        if (iDateMonth == this.mCurrentMonth) {
            canvas.drawText(output_day, textX, textY, pt);
        }
    }

    /**
     * 获取文字高度
     */
    private int getTextHeight() {
        // ascent() is negative, so this is ascent plus descent truncated to an int; it depends on
        // the current text size, so setTextSize must come first.
        return (int) (-pt.ascent() + pt.descent());
    }

    @Override
    public void setSelected(boolean bSelected) {
        // Redraws only on an actual change, so repeated calls with the same value cost nothing.
        if (this.bSelected != bSelected) {
            this.bSelected = bSelected;
            invalidate();
        }
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void doItemClick() {
        if (itemClickListener != null) {
            itemClickListener.OnClick(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // DOWN, UP and CANCEL are consumed and return true; any other action, such as MOVE,
        // returns false. The click fires on UP for active days whether or not the finger is still
        // inside the cell.
        boolean bDone = false;
        if (event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
            bTouchedDown = true;
            if (bIsActiveMonth) {
                invalidate();
                startAlphaAnimIn(this);
            }
            bDone = true;
        }
        if (event.getAction() == android.view.MotionEvent.ACTION_CANCEL) {
            bTouchedDown = false;
            invalidate();
            bDone = true;
        }
        if (event.getAction() == android.view.MotionEvent.ACTION_UP) {
            bTouchedDown = false;
            invalidate();
            if (bIsActiveMonth) {
                doItemClick();
            }
            bDone = true;
        }
        return bDone;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The superclass result is returned unchanged, but DPAD-center and Enter still fire the
        // listener, even on inactive days.
        boolean bHandled = super.onKeyDown(keyCode, event);

        if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER)
                || (keyCode == KeyEvent.KEYCODE_ENTER)) {
            doItemClick();
        }
        return bHandled;
    }

    public static void startAlphaAnimIn(View view) {
        // The view fades from half to full opacity over ANIM_ALPHA_DURATION.
        AlphaAnimation anim = new AlphaAnimation(0.5f, 1.0f);
        anim.setDuration(ANIM_ALPHA_DURATION);
        anim.startNow();
        view.startAnimation(anim);
    }

    /**
     * Draws a filled triangle in the top-right corner, with legs one quarter of the width long,
     * using rect from the last onDraw; for a width of 100 the corners are (75,0), (100,0) and
     * (100,25). It leaves pt in FILL_AND_STROKE style.
     */
    public void CreateReminder(Canvas canvas, int color) {
        pt.setStyle(Paint.Style.FILL_AND_STROKE);
        pt.setColor(color);
        Path mPath = new Path();
        mPath.moveTo(rect.right - rect.width() / 4, rect.top);
        mPath.lineTo(rect.right, rect.top);
        mPath.lineTo(rect.right, rect.top + rect.width() / 4);
        mPath.lineTo(rect.right - rect.width() / 4, rect.top);
        mPath.close();
        canvas.drawPath(mPath, pt);
    }

    public boolean isActiveMonth() {
        return bIsActiveMonth;
    }
}
