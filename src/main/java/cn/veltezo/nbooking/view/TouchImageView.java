/*
 * An image view that draws through its own Matrix. fitCenter resets the matrix whenever the
 * drawable or the view size changes. Pinch and double-tap go through zoom, which clamps the scale
 * relative to the fitted size. fixTranslation runs after every scale or drag to centre the image
 * or keep its edges flush. onTouchEvent feeds both gesture detectors and handles one-finger
 * dragging only while zoomed in. Single tap and long press are forwarded as ordinary click and
 * long click.
 */
package cn.veltezo.nbooking.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放、拖动、双击放大的图片控件；单击和长按仍交给普通的点击和长按（上下文菜单）处理
 */
public class TouchImageView extends ImageView {

    /**
     * Both limits are multiples of the fitted size, not of the drawable's pixel size. At 1 the
     * whole image is visible.
     */
    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 3f;

    private Matrix matrix = new Matrix();
    private float saveScale = 1f; // 相对适配屏幕时的缩放倍数
    private float lastX, lastY;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Only in MATRIX mode does setImageMatrix decide how the drawable is drawn.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // This fires only once a double tap has been ruled out, so clicks arrive slightly
                // delayed.
                return performClick();
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }

            // For example, at saveScale 2.5 the factor is 1 / 2.5 = 0.4, which returns to 1. At
            // the fitted size the factor is 2.
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // 双击在原始大小和2倍之间切换
                zoom(saveScale > MIN_SCALE ? MIN_SCALE / saveScale : 2f, e.getX(), e.getY());
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new drawable discards any current zoom. While the view still has no size, as during
        // construction, fitCenter returns before touching the matrix.
        fitCenter();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A size change also resets the zoom, because the fitted scale depends on the view's
        // dimensions.
        fitCenter();
    }

    // 图片等比缩放到控件内并居中
    private void fitCenter() {
        Drawable d = getDrawable();
        // Drawables without an intrinsic size report a non-positive width or height and are left
        // unfitted.
        if (d == null || getWidth() == 0 || getHeight() == 0
                || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        RectF dst = new RectF(0, 0, getWidth(), getHeight());
        // CENTER keeps the aspect ratio and centres the result. For example, a 2000×1000 drawable
        // in a 1000×1000 view is scaled by 0.5 to 1000×500 and moved down by 250.
        matrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        saveScale = 1f;
        setImageMatrix(matrix);
    }

    private void zoom(float factor, float focusX, float focusY) {
        // For example, with saveScale 2.5 and a gesture factor of 1.6, 4.0 is clamped to 3. The
        // factor actually applied becomes 3 / 2.5 = 1.2, so matrix and saveScale stay in step.
        float newScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, saveScale * factor));
        factor = newScale / saveScale;
        saveScale = newScale;
        // Scaling about the focus point keeps the spot under the fingers or the tap in place.
        matrix.postScale(factor, factor, focusX, focusY);
        fixTranslation();
    }

    // 图片比控件小的方向居中，比控件大的方向不露出空白
    private void fixTranslation() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        // Maps the drawable's bounds through the matrix to get the image's current on-screen
        // rectangle.
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(rect);
        float dx = 0, dy = 0;
        if (rect.width() <= getWidth()) {
            // For example, a view 1000 wide with a 600-wide image whose left edge sits at 100
            // gives dx = 200 − 100 = 100, which centres it.
            dx = (getWidth() - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            // A wider image that has drifted right is pulled back so its left edge meets the
            // view's edge. The next branch does the same for the right edge.
            dx = -rect.left;
        } else if (rect.right < getWidth()) {
            dx = getWidth() - rect.right;
        }
        if (rect.height() <= getHeight()) {
            dy = (getHeight() - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < getHeight()) {
            dy = getHeight() - rect.bottom;
        }
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event before the drag logic. Returning true below keeps the
        // whole gesture coming to this view.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // 放大后单指拖动
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1 && saveScale > MIN_SCALE) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    fixTranslation();
                }
                // The last point is updated even when no drag happens, so a drag after a pinch
                // starts from the finger's current place without a jump.
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // 抬起一根手指后以剩下的手指为拖动起点
                int index = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(index);
                lastY = event.getY(index);
                break;
        }
        return true;
    }
}
