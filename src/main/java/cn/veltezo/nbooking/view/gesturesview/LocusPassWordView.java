/*
 * Draws a 3×3 grid of Point objects and turns a finger trace across them into a digit string.
 * onSizeChanged lays out the points. Touches select points through hitPoint and select into the
 * ordered sPoints list, and lifting the finger copies their indices into pointList and reports to
 * the listener. onDraw paints the path, circles and arrows from the same shared state: point
 * states, sPoints, error and moving. A caller checks the string, then may call markError and
 * clearPassword, whose delayed task resets the grid.
 */
package cn.veltezo.nbooking.view.gesturesview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.veltezo.nbooking.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格手势密码：手指依次划过的点（编号1-9）连成密码串，如 "14789"
 */
public class LocusPassWordView extends View {

    public interface OnCompleteListener {
        // 划出的点数不少于 pwdMinLen 时回调，password 为各点编号依次相连
        void onComplete(String password);

        // 划出的点数少于 pwdMinLen 时回调
        void onSetPwdSize(int size);
    }

    /**
     * This field is static, so a change applies to every instance of the view; traces shorter than
     * this go to onSetPwdSize instead of onComplete.
     */
    public static int pwdMinLen = 4; // 密码最少的点数

    /**
     * The array holds nulls until the first onSizeChanged, which onDraw checks before painting.
     */
    private Point[] points = new Point[9];
    private List<Point> sPoints = new ArrayList<Point>(); // 本次划过的点，按顺序
    /**
     * getPointList hands out this same list, so a caller holding it sees it cleared and refilled
     * on the next finger lift.
     */
    private List<Integer> pointList = new ArrayList<Integer>(); // 最近一次完成的点编号
    private float radius;
    private float moveX, moveY;
    private boolean moving = false;
    private boolean error = false;
    private boolean needArrow = true;
    private boolean showLine = true;
    private OnCompleteListener onCompleteListener;

    private Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Runnable clearTask = new Runnable() {
        @Override
        public void run() {
            reset();
            invalidate();
        }
    };

    public LocusPassWordView(Context context) {
        super(context);
    }

    public LocusPassWordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCompleteListener(OnCompleteListener onCompleteListener) {
        this.onCompleteListener = onCompleteListener;
    }

    // 是否在连线上画方向箭头
    public void setNeedArrow(boolean needArrow) {
        this.needArrow = needArrow;
        invalidate();
    }

    // 是否显示划过的轨迹
    public void setShowLine(boolean showLine) {
        this.showLine = showLine;
        invalidate();
    }

    // 把当前轨迹标为错误（红色）
    public void markError() {
        error = true;
        for (Point p : sPoints) {
            p.state = Point.STATE_CHECK_ERROR;
        }
        invalidate();
    }

    // 延时清除轨迹
    public void clearPassword(long delayMillis) {
        // Removing a pending clear first means only the latest delay counts.
        removeCallbacks(clearTask);
        postDelayed(clearTask, delayMillis);
    }

    // 清空最近一次记录的点编号
    public void clearList() {
        pointList.clear();
    }

    public List<Integer> getPointList() {
        return pointList;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The grid is a square centered in the view. For 900×1200 the side is 900, offsetY is 150
        // and each cell is 300, so radius is 90 and point 5 (i = 4) sits at (450, 600).
        float side = Math.min(w, h);
        float offsetX = (w - side) / 2;
        float offsetY = (h - side) / 2;
        float cell = side / 3;
        radius = cell * 0.3f;
        for (int i = 0; i < 9; i++) {
            points[i] = new Point(offsetX + cell * (i % 3 + 0.5f), offsetY + cell * (i / 3 + 0.5f), i + 1);
        }
        // The old Point objects were replaced above, so a trace still pointing at them is dropped.
        sPoints.clear();
    }

    private void reset() {
        // Cancelling the delayed clear keeps it from wiping a trace started after clearPassword.
        removeCallbacks(clearTask);
        for (Point p : points) {
            p.state = Point.STATE_NORMAL;
        }
        sPoints.clear();
        error = false;
        moving = false;
    }

    // 手指位置所在的点，没有则为null
    private Point hitPoint(float x, float y) {
        for (Point p : points) {
            float dx = p.x - x;
            float dy = p.y - y;
            // Comparing squared distances avoids a square root. 1.44 is 1.2 squared, so a touch
            // counts within 1.2 radii, e.g. 108 px for radius 90.
            if (dx * dx + dy * dy <= radius * radius * 1.44f) {
                return p;
            }
        }
        return null;
    }

    private void select(Point p) {
        // A point already in the trace is ignored, so each index appears at most once.
        if (p.state != Point.STATE_NORMAL) {
            return;
        }
        // 跨过中间未选的点时（如1到3经过2）把中间点一并选上
        if (!sPoints.isEmpty()) {
            Point last = sPoints.get(sPoints.size() - 1);
            int a = last.index - 1;
            int b = p.index - 1;
            // A middle point exists only when both the column sum and the row sum are even. For 1
            // to 3, a = 0 and b = 2, so the middle is points[0/2*3 + 2/2] = points[1], index 2.
            // For 1 to 9 it is points[4], index 5. For 1 to 2 the column sum 1 is odd, so nothing
            // is added.
            if ((a % 3 + b % 3) % 2 == 0 && (a / 3 + b / 3) % 2 == 0) {
                Point middle = points[(a / 3 + b / 3) / 2 * 3 + (a % 3 + b % 3) / 2];
                if (middle.state == Point.STATE_NORMAL) {
                    middle.state = Point.STATE_CHECK;
                    // The middle point goes in before p, so the string keeps the order in which
                    // the finger crossed them.
                    sPoints.add(middle);
                }
            }
        }
        p.state = Point.STATE_CHECK;
        sPoints.add(p);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        Point p;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                reset();
                p = hitPoint(x, y);
                if (p != null) {
                    select(p);
                }
                moving = true;
                break;
            case MotionEvent.ACTION_MOVE:
                p = hitPoint(x, y);
                if (p != null) {
                    select(p);
                }
                break;
            case MotionEvent.ACTION_UP:
                moving = false;
                // A lift that crossed no point leaves pointList as it was and calls no listener.
                if (!sPoints.isEmpty()) {
                    pointList.clear();
                    StringBuilder password = new StringBuilder();
                    for (Point sp : sPoints) {
                        pointList.add(sp.index);
                        password.append(sp.index);
                    }
                    if (onCompleteListener != null) {
                        // With pwdMinLen 4, a trace 1-2-3 calls onSetPwdSize(3), while 1-4-7-8-9
                        // calls onComplete with "14789". Each index is one digit, so the string
                        // length equals the point count.
                        if (sPoints.size() < pwdMinLen) {
                            onCompleteListener.onSetPwdSize(sPoints.size());
                        } else {
                            onCompleteListener.onComplete(password.toString());
                        }
                    }
                }
                break;
        }
        moveX = x;
        moveY = y;
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (points[0] == null) {
            return;
        }
        int normalColor = getResources().getColor(R.color.views_point_normal);
        // One color serves the line and all selected points; it switches to the error color once
        // markError has run.
        int checkColor = getResources().getColor(error ? R.color.views_error : R.color.views_theme);

        // 连线
        if (showLine && !sPoints.isEmpty()) {
            linePaint.setColor(checkColor);
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setStrokeWidth(radius / 6);
            Path path = new Path();
            path.moveTo(sPoints.get(0).x, sPoints.get(0).y);
            for (int i = 1; i < sPoints.size(); i++) {
                path.lineTo(sPoints.get(i).x, sPoints.get(i).y);
            }
            if (moving) {
                path.lineTo(moveX, moveY);
            }
            canvas.drawPath(path, linePaint);
        }

        // 九个点
        for (Point p : points) {
            // With showLine off, selected points are drawn like unselected ones, so the trace
            // stays hidden.
            boolean checked = showLine && p.state != Point.STATE_NORMAL;
            circlePaint.setStyle(Paint.Style.STROKE);
            circlePaint.setStrokeWidth(radius / 12);
            circlePaint.setColor(checked ? checkColor : normalColor);
            canvas.drawCircle(p.x, p.y, radius, circlePaint);
            circlePaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(p.x, p.y, checked ? radius / 3 : radius / 6, circlePaint);
        }

        // 方向箭头：画在每段连线起点的圆内，指向下一个点
        if (showLine && needArrow) {
            linePaint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < sPoints.size() - 1; i++) {
                Point a = sPoints.get(i);
                Point b = sPoints.get(i + 1);
                // Each arrow is a triangle inside the circle at the segment's start. The tip is
                // 0.8 radius along the direction and the base is at 0.5 radius, with corners 0.2
                // radius to each side along (-sin, cos). For b straight right of a, the angle is 0
                // and the corners are at (a.x + 0.5r, a.y ± 0.2r).
                double angle = Math.atan2(b.y - a.y, b.x - a.x);
                float tipX = a.x + (float) Math.cos(angle) * radius * 0.8f;
                float tipY = a.y + (float) Math.sin(angle) * radius * 0.8f;
                float baseX = a.x + (float) Math.cos(angle) * radius * 0.5f;
                float baseY = a.y + (float) Math.sin(angle) * radius * 0.5f;
                float half = radius * 0.2f;
                Path arrow = new Path();
                arrow.moveTo(tipX, tipY);
                arrow.lineTo(baseX - (float) Math.sin(angle) * half, baseY + (float) Math.cos(angle) * half);
                arrow.lineTo(baseX + (float) Math.sin(angle) * half, baseY - (float) Math.cos(angle) * half);
                arrow.close();
                canvas.drawPath(arrow, linePaint);
            }
        }
    }
}
