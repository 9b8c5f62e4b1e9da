/*
 * Data and control run in a loop here. The adapter reports a pinned-header state for a position,
 * and configureHeaderView places the header to match; onLayout runs it again after each layout.
 * dispatchDraw then paints the header and the index bar over the rows. Touches go to the index bar
 * first, in its own coordinates, and the bar calls back into filterList.
 */
package cn.veltezo.nbooking.dependency.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView that keeps the header of the current section pinned at its top (pushed up by the
 * next section's header) and draws an {@link IndexBarView} along its right edge. Neither view is
 * a child: both are measured, laid out and drawn here. The adapter must implement
 * {@link IPinnedHeader} and call {@link #configureHeaderView(int)} while scrolling.
 */
public class PinnedHeaderListView extends ListView implements IIndexBarFilter {

    /**
     * The same object as the list's adapter, kept under the IPinnedHeader type.
     */
    private IPinnedHeader mAdapter;

    private View mHeaderView;

    private boolean mHeaderVisible;

    private IndexBarView mIndexBarView;

    private boolean mIndexBarVisible = true;

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPinnedHeaderView(View header) {
        mHeaderView = header;
        requestLayout();
    }

    public void setIndexBarView(IndexBarView indexBarView) {
        mIndexBarView = indexBarView;
        requestLayout();
    }

    public void setIndexBarVisibility(boolean isVisible) {
        mIndexBarVisible = isVisible;
        invalidate();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // An adapter that does not implement IPinnedHeader fails this cast before the list ever
        // sees it. A null adapter passes, and configureHeaderView then returns early.
        mAdapter = (IPinnedHeader) adapter;
        super.setAdapter(adapter);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView != null) {
            measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
        }
        if (mIndexBarView != null) {
            // The bar's width comes straight from its layout params, so they must hold a pixel
            // width. Its height is forced to the list's measured height.
            int width = mIndexBarView.getLayoutParams().width;
            mIndexBarView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mHeaderView != null) {
            // The header starts at the top at its full measured size and is then set up for the
            // current first position, so a new layout does not leave it stale.
            mHeaderView.layout(0, 0, mHeaderView.getMeasuredWidth(), mHeaderView.getMeasuredHeight());
            configureHeaderView(getFirstVisiblePosition());
        }
        if (mIndexBarView != null) {
            // The bar fills the rightmost strip: with a list 1080 wide and a bar 60 wide, it spans
            // x 1020 to 1080.
            mIndexBarView.layout(getMeasuredWidth() - mIndexBarView.getMeasuredWidth(), 0,
                    getMeasuredWidth(), getMeasuredHeight());
        }
    }

    /** Shows, fills or pushes up the pinned header for the first visible position. */
    public void configureHeaderView(int position) {
        if (mHeaderView == null || mAdapter == null) {
            return;
        }
        switch (mAdapter.getPinnedHeaderState(position)) {
            case IPinnedHeader.PINNED_HEADER_VISIBLE:
                mAdapter.configurePinnedHeader(mHeaderView, position);
                // The header is laid out again only when it has moved, which avoids a layout pass
                // on every scroll.
                if (mHeaderView.getTop() != 0) {
                    mHeaderView.layout(0, 0, mHeaderView.getMeasuredWidth(), mHeaderView.getMeasuredHeight());
                }
                mHeaderVisible = true;
                break;
            case IPinnedHeader.PINNED_HEADER_PUSHED_UP:
                View firstView = getChildAt(0);
                int headerHeight = mHeaderView.getHeight();
                int y = 0;
                // Example: header 100 high, first row's bottom at 40, so y = -60. The header spans
                // -60 to 40, and its bottom follows the first row's bottom as that row scrolls
                // away.
                if (firstView != null && firstView.getBottom() < headerHeight) {
                    y = firstView.getBottom() - headerHeight;
                }
                mAdapter.configurePinnedHeader(mHeaderView, position);
                if (mHeaderView.getTop() != y) {
                    mHeaderView.layout(0, y, mHeaderView.getMeasuredWidth(), mHeaderView.getMeasuredHeight() + y);
                }
                mHeaderVisible = true;
                break;
            default:
                // In any other state the header is not drawn.
                mHeaderVisible = false;
                break;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Header and bar are drawn after the rows, so they sit on top of them.
        super.dispatchDraw(canvas);
        if (mHeaderView != null && mHeaderVisible) {
            drawChild(canvas, mHeaderView, getDrawingTime());
        }
        if (mIndexBarView != null && mIndexBarVisible) {
            drawChild(canvas, mIndexBarView, getDrawingTime());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mIndexBarView != null && mIndexBarVisible) {
            // A copy is offset into the bar's coordinates, which leaves the original event
            // unchanged for super. The copy is recycled right after use.
            MotionEvent event = MotionEvent.obtain(ev);
            event.offsetLocation(-mIndexBarView.getLeft(), -mIndexBarView.getTop());
            boolean handled = mIndexBarView.onTouchEvent(event);
            event.recycle();
            // Once the bar claims a gesture, the list neither scrolls nor sees clicks for it.
            if (handled) {
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /** Called by the index bar: jumps to the touched section. */
    @Override
    public void filterList(float times, int position, String filterString) {
        // Only the position is used; the touch y and the section text are ignored.
        setSelection(position);
    }
}
