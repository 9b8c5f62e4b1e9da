/*
 * Draws a 3×3 grid of small dots that mirrors a gesture password, filling the dots whose numbers
 * (1–9) a caller marks as selected. Dot positions are computed once, on the first draw, when the
 * view's size is known, and kept in mPoints; isCache stops them from being recomputed.
 * setPointState and initState only change each Point's state and then request a redraw, which
 * repaints from mPoints. Because the Point objects are created during the first draw, both state
 * methods need the view to have drawn at least once.
 */
package cn.veltezo.nbooking.view.gesturesview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import cn.veltezo.nbooking.activity.R;
import cn.veltezo.nbooking.utils.CommonUtils;

import java.util.List;

// 手势密码小圆点图案
public class SmallPwdView extends View {

    private static Canvas mcanvas;

    private float width = 0f; // 图案宽度
    private float height = 0f; // 图案高度

    private Paint mPaint; // 未选中密码点的画笔

    /**
     * Grid is row-major and numbered left to right, top to bottom: [0][0] is 1, [1][1] is 5,
     * [2][2] is 9, matching the numbers setPointState receives.
     */
    private Point[][] mPoints = new Point[3][3]; // 存放所有的点坐标

    private float dotRadius = 0; // 点小圆点半径

    private Paint paintSelect; // 密码点被选中时的画笔

    /**
     * Set once the first layout is done; after that, size changes do not move the dots.
     */
    private boolean isCache = false;

    public SmallPwdView(Context context) {
        super(context);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintSelect = new Paint();
    }

    public SmallPwdView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintSelect = new Paint();
    }

    /**
     * Layout waits until draw because getWidth and getHeight are still zero in the constructors.
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        mcanvas = canvas;
        if (!isCache)
            initCanvas();

        drawToCanvas(canvas);
    }

    // 初始化
    private void initCanvas() {
        width = getWidth();
        height = getHeight();

        float offsetX;
        float offsetY;
        // Shrinks the area to a centred square. For example, 300×200 gives offsetX = (300−200)/2 =
        // 50, width = 200 and offsetY = 0.
        if (width > height) {
            offsetX = (width - height) / 2;
            width = height;
            offsetY = 0f;
        } else {
            offsetY = (height - width) / 2;
            height = width;
            offsetX = 0f;
        }

        int padding = CommonUtils.getLength(75, 1);
        // Distance between neighbouring dot centres. For example, with width 300 and padding 60,
        // space = 300/3 − 60 + 25 = 65, so the columns sit at centre−65, centre and centre+65.
        float space = width / 3 - padding + 25; // 点之间的间距
        // 表格点坐标
        mPoints[0][0] = new Point(offsetX + width / 2 - space, offsetY + height / 2 - space, 1);
        mPoints[0][1] = new Point(offsetX + width / 2, offsetY + height / 2 - space, 2);
        mPoints[0][2] = new Point(offsetX + width / 2 + space, offsetY + height / 2 - space, 3);

        mPoints[1][0] = new Point(offsetX + width / 2 - space, offsetY + height / 2, 4);
        mPoints[1][1] = new Point(offsetX + width / 2, offsetY + height / 2, 5);
        mPoints[1][2] = new Point(offsetX + width / 2 + space, offsetY + height / 2, 6);

        mPoints[2][0] = new Point(offsetX + width / 2 - space, offsetY + height / 2 + space, 7);
        mPoints[2][1] = new Point(offsetX + width / 2, offsetY + height / 2 + space, 8);
        mPoints[2][2] = new Point(offsetX + width / 2 + space, offsetY + height / 2 + space, 9);

        Log.d("SmallPwdView", "canvas width:" + width);

        // Fixed radius in raw pixels, not scaled by the square's size.
        dotRadius = 10;

        isCache = true;

        // Replaces the paints made in the constructors with stroke and fill styles; colours are
        // set on each draw.
        initPaint();
    }

    // 初始化paint，未设置颜色
    private void initPaint() {
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);

        paintSelect = new Paint();
        paintSelect.setStyle(Paint.Style.FILL);
        paintSelect.setAntiAlias(true);
    }

    // 绘制所有密码点
    private void drawToCanvas(Canvas canvas) {
        // 进行绘图
        for (int i = 0; i < mPoints.length; i++) {
            for (int j = 0; j < mPoints[i].length; j++) {
                Point cp = mPoints[i][j];
                // Selected dots are drawn as filled circles in the theme colour, and the others as
                // grey outlines.
                if (cp.state == Point.STATE_CHECK) {
                    // 绘制选中的密码点
                    paintSelect.setColor(getResources().getColor(R.color.global_theme_color));
                    canvas.drawCircle(cp.x, cp.y, dotRadius, paintSelect);
                } else {
                    // 绘制未选中的密码点
                    mPaint.setColor(getResources().getColor(R.color.greypwd));
                    canvas.drawCircle(cp.x, cp.y, dotRadius, mPaint);
                }
            }
        }

    }

    // 设置密码点样式，Right为选中的密码点编号
    public void setPointState(List<Integer> Right) {

        // A null or empty list changes nothing and triggers no redraw, so clearing the grid needs
        // initState.
        if (Right != null && Right.size() > 0) {
            // 密码点选中状态
            if (Right.contains(1)) {
                mPoints[0][0].state = Point.STATE_CHECK;
            } else {
                mPoints[0][0].state = Point.STATE_NORMAL;
            }
            if (Right.contains(2)) {
                mPoints[0][1].state = Point.STATE_CHECK;
            } else {
                mPoints[0][1].state = Point.STATE_NORMAL;
            }
            if (Right.contains(3)) {
                mPoints[0][2].state = Point.STATE_CHECK;
            } else {
                mPoints[0][2].state = Point.STATE_NORMAL;
            }
            if (Right.contains(4)) {
                mPoints[1][0].state = Point.STATE_CHECK;
            } else {
                mPoints[1][0].state = Point.STATE_NORMAL;
            }
            if (Right.contains(5)) {
                mPoints[1][1].state = Point.STATE_CHECK;
            } else {
                mPoints[1][1].state = Point.STATE_NORMAL;
            }
            if (Right.contains(6)) {
                mPoints[1][2].state = Point.STATE_CHECK;
            } else {
                mPoints[1][2].state = Point.STATE_NORMAL;
            }
            if (Right.contains(7)) {
                mPoints[2][0].state = Point.STATE_CHECK;
            } else {
                mPoints[2][0].state = Point.STATE_NORMAL;
            }
            if (Right.contains(8)) {
                mPoints[2][1].state = Point.STATE_CHECK;
            } else {
                mPoints[2][1].state = Point.STATE_NORMAL;
            }
            if (Right.contains(9)) {
                mPoints[2][2].state = Point.STATE_CHECK;
            } else {
                mPoints[2][2].state = Point.STATE_NORMAL;
            }

            // postInvalidate queues the redraw, so this method can be called from a thread other
            // than the UI thread.
            postInvalidate();
        }
    }

    /**
     * Sets all nine dots back to unselected and redraws the grid.
     */
    public void initState() {
        // 初始化点状态
        mPoints[0][0].state = Point.STATE_NORMAL;
        mPoints[0][1].state = Point.STATE_NORMAL;
        mPoints[0][2].state = Point.STATE_NORMAL;
        mPoints[1][0].state = Point.STATE_NORMAL;
        mPoints[1][1].state = Point.STATE_NORMAL;
        mPoints[1][2].state = Point.STATE_NORMAL;
        mPoints[2][0].state = Point.STATE_NORMAL;
        mPoints[2][1].state = Point.STATE_NORMAL;
        mPoints[2][2].state = Point.STATE_NORMAL;

        postInvalidate();
    }
}
