/*
 * A horizontal pager: each child is measured at the container's full size and laid out side by
 * side, and pages show by scrolling. Touches past the slop are intercepted and scroll the content.
 * On release, velocity or the nearest page picks a target, and snapToScreen starts a Scroller that
 * computeScroll steps each frame. currentScreen is the page index that layout, touch and snapping
 * all read. On the last page, a further left swipe can start nextActivity.
 */
package cn.veltezo.nbooking.view.guideview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 横向滑动翻页的容器（引导页）：每个子View占满一屏，左右滑动切换，
 * 可设置在最后一页继续左滑时打开下一个Activity
 */
public class SwitchLayout extends ViewGroup {

    /**
     * This is compared with the velocity from computeCurrentVelocity(1000), so it is in pixels per
     * second.
     */
    private static final int SNAP_VELOCITY = 600;

    private Scroller scroller;
    private VelocityTracker velocityTracker;
    private int touchSlop;
    private int currentScreen = 0;
    private float lastMotionX;
    private float downX;
    private boolean dragging;

    private boolean autoNext = false;
    private Class<?> nextActivity;
    private OnViewChangeListener onViewChangeListener;

    public SwitchLayout(Context context) {
        super(context);
        init(context);
    }

    public SwitchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * autoNext为true时，在最后一页继续左滑会打开nextActivity并关闭当前页面
     */
    public void setAUtuorNextAcitvity(boolean autoNext, Class<?> nextActivity) {
        this.autoNext = autoNext;
        this.nextActivity = nextActivity;
    }

    public void setOnViewChangeListener(OnViewChangeListener listener) {
        this.onViewChangeListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            // Passing the container's own specs gives every child the full page size.
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                // Children in the GONE state take no slot; each visible child is placed one width
                // to the right of the last.
                child.layout(left, 0, left + width, b - t);
                left += width;
            }
        }
        // Keeps the current page in view after a relayout: width 1080 and page 2 scroll to x =
        // 2160.
        scrollTo(currentScreen * width, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastMotionX = downX = ev.getX();
                // A DOWN during a running snap is taken at once, so the finger can catch the
                // moving page.
                dragging = !scroller.isFinished();
                break;
            case MotionEvent.ACTION_MOVE:
                // Once the finger moves horizontally past the touch slop, the gesture is taken
                // from the child and onTouchEvent scrolls.
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The tracker is created on the first event and recycled on UP or CANCEL.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastMotionX = downX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                // deltaX is positive when the finger moves left, which scrolls toward later pages.
                int deltaX = (int) (lastMotionX - x);
                lastMotionX = x;
                // 不能拖出第一页左边和最后一页右边太远
                int maxScroll = (getChildCount() - 1) * getWidth();
                int target = getScrollX() + deltaX;
                // Overscroll is capped at a quarter width past either end: width 1000 with 3 pages
                // allows scrollX from -250 to 2250.
                if (target < -getWidth() / 4) {
                    deltaX = -getWidth() / 4 - getScrollX();
                } else if (target > maxScroll + getWidth() / 4) {
                    deltaX = maxScroll + getWidth() / 4 - getScrollX();
                }
                scrollBy(deltaX, 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                int velocityX = (int) velocityTracker.getXVelocity();
                // A positive velocity means the finger moved right, which goes back a page.
                if (velocityX > SNAP_VELOCITY && currentScreen > 0) {
                    snapToScreen(currentScreen - 1);
                } else if (velocityX < -SNAP_VELOCITY && currentScreen < getChildCount() - 1) {
                    snapToScreen(currentScreen + 1);
                } else {
                    // 最后一页继续左滑时打开下一个页面
                    if (autoNext && nextActivity != null && currentScreen == getChildCount() - 1
                            && (velocityX < -SNAP_VELOCITY || downX - x > getWidth() / 3)) {
                        // The cast below needs getContext() to be an Activity. The trigger is a
                        // left fling or a left drag over a third of the width, e.g. more than 360
                        // px at width 1080.
                        getContext().startActivity(new Intent(getContext(), nextActivity));
                        ((Activity) getContext()).finish();
                    }
                    snapToDestination();
                }
                velocityTracker.recycle();
                velocityTracker = null;
                dragging = false;
                break;
        }
        return true;
    }

    // 滑到离当前位置最近的一页
    private void snapToDestination() {
        int width = getWidth();
        // Adding half a width rounds to the nearest page: width 1000 and scrollX 1600 give (1600 +
        // 500) / 1000 = 2.
        snapToScreen((getScrollX() + width / 2) / width);
    }

    private void snapToScreen(int whichScreen) {
        whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
        int delta = whichScreen * getWidth() - getScrollX();
        // The duration is 2 ms per pixel, so a 600 px snap lasts 1200 ms.
        scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
        // The listener hears only real page changes, not snaps back to the same page.
        if (currentScreen != whichScreen) {
            currentScreen = whichScreen;
            if (onViewChangeListener != null) {
                onViewChangeListener.onViewChange(currentScreen);
            }
        }
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Each frame moves to the Scroller's next position and asks for another frame until the
        // scroll finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }
}
