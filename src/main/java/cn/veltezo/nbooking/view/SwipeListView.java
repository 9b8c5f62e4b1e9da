package cn.veltezo.nbooking.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import cn.veltezo.nbooking.activity.R;

/**
 * ListView whose rows hide an action view on their right: a row is as wide as the list plus
 * getRightViewWidth() (its adapter lays it out so), and swiping it left scrolls the action view in.
 * A touch anywhere else while a row is open closes it again.
 */
public class SwipeListView extends ListView {

	/** Asked before a row is swiped open; false keeps it closed. */
	public interface PreShowRightListener {
		boolean preCheck();
	}

	private static final int ANIMATION_DURATION = 200;

	private int mRightViewWidth;
	private int mTouchSlop;
	private PreShowRightListener mPreShowRightListener;
	// row under the last touch, and its position
	private View mCurrentItemView;
	private int mCurrentItemViewPosition = INVALID_POSITION;
	// row whose right view is out
	private View mShownItemView;
	// the last touch only closed an open row
	private boolean mPerformHiddenAction;
	private boolean mSwiping;
	// the listener refused to open the row under this touch
	private boolean mSwipeRefused;
	private float mDownX;
	private float mDownY;

	public SwipeListView(Context context) {
		super(context);
		mRightViewWidth = getResources().getDimensionPixelSize(R.dimen.swipe_list_right_view_width);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setmPreShowRightListener(PreShowRightListener preShowRightListener) {
		mPreShowRightListener = preShowRightListener;
	}

	public int getRightViewWidth() {
		return mRightViewWidth;
	}

	public View getmCurrentItemView() {
		return mCurrentItemView;
	}

	public int getmCurrentItemViewPosition() {
		return mCurrentItemViewPosition;
	}

	public boolean isPerformHiddenAction() {
		return mPerformHiddenAction;
	}

	/** Closes the open row, if any. */
	public void hiddenCurrentRightView() {
		if (mShownItemView != null) {
			scrollItem(mShownItemView, 0);
			mShownItemView = null;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mSwiping = false;
			mSwipeRefused = false;
			mPerformHiddenAction = false;
			int position = pointToPosition((int) mDownX, (int) mDownY);
			View itemView = position == INVALID_POSITION ? null
					: getChildAt(position - getFirstVisiblePosition());
			// a tap on the open row's action view goes to that view; any other touch closes the row
			boolean onShownRightView = itemView != null && itemView == mShownItemView
					&& mDownX >= getWidth() - mRightViewWidth;
			if (position < getCount() - getFooterViewsCount()) {
				mCurrentItemView = itemView;
				mCurrentItemViewPosition = position;
			} else {
				mCurrentItemView = null;
				mCurrentItemViewPosition = INVALID_POSITION;
			}
			if (mShownItemView != null && !onShownRightView) {
				hiddenCurrentRightView();
				mPerformHiddenAction = true;
				return true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (startSwipe(ev)) {
				return true;
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mSwiping && ev.getActionMasked() == MotionEvent.ACTION_MOVE && !mPerformHiddenAction) {
			startSwipe(ev);
		}
		if (!mSwiping) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			int scrollX = (int) Math.max(0, Math.min(mRightViewWidth, mDownX - ev.getX()));
			mCurrentItemView.scrollTo(scrollX, 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mSwiping = false;
			if (mCurrentItemView.getScrollX() > mRightViewWidth / 2) {
				scrollItem(mCurrentItemView, mRightViewWidth);
				mShownItemView = mCurrentItemView;
			} else {
				scrollItem(mCurrentItemView, 0);
				if (mShownItemView == mCurrentItemView) {
					mShownItemView = null;
				}
			}
			break;
		}
		return true;
	}

	// a leftward move on a row, and the listener agrees: the row follows the finger from now on
	private boolean startSwipe(MotionEvent ev) {
		float dx = ev.getX() - mDownX;
		float dy = ev.getY() - mDownY;
		if (mCurrentItemView == null || mSwipeRefused || -dx <= mTouchSlop
				|| Math.abs(dx) <= Math.abs(dy)) {
			return false;
		}
		if (mPreShowRightListener != null && !mPreShowRightListener.preCheck()) {
			mSwipeRefused = true;
			return false;
		}
		mSwiping = true;
		getParent().requestDisallowInterceptTouchEvent(true);
		// the list lets go of the press or scroll it had begun
		MotionEvent cancel = MotionEvent.obtain(ev);
		cancel.setAction(MotionEvent.ACTION_CANCEL);
		super.onTouchEvent(cancel);
		cancel.recycle();
		return true;
	}

	private void scrollItem(final View itemView, int toX) {
		ValueAnimator animator = ValueAnimator.ofInt(itemView.getScrollX(), toX);
		animator.setDuration(ANIMATION_DURATION);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				itemView.scrollTo((Integer) animation.getAnimatedValue(), 0);
			}
		});
		animator.start();
	}
}
