package cn.veltezo.nbooking.view.pulltoreflesh;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.veltezo.nbooking.view.pulltoreflesh.ILoadingLayout.State;

/**
 * Vertical layout of header, refreshable view and footer. The header and footer lie outside the
 * visible area (negative padding); pulling the refreshable view past its top scrolls the header
 * in and, released far enough, starts a refresh (pull-down); past its bottom it does the same with
 * the footer (pull-up, load more).
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener<V extends View> {

		/** Pulled down: reload. */
		void onPullDownToRefresh(final PullToRefreshBase<V> refreshView);

		/** Pulled up (or scrolled to the end): load more. */
		void onPullUpToRefresh(final PullToRefreshBase<V> refreshView);
	}

	private static final int SCROLL_DURATION = 150;
	// how much stronger than the finger the view resists a pull
	private static final float OFFSET_RADIO = 2.5f;

	private OnRefreshListener<T> mRefreshListener;
	private LoadingLayout mHeaderLayout;
	private LoadingLayout mFooterLayout;
	private int mHeaderHeight;
	private int mFooterHeight;
	private boolean mPullRefreshEnabled = true;
	private boolean mPullLoadEnabled = false;
	private boolean mScrollLoadEnabled = false;
	private boolean mHasMoreData = true;
	private boolean mIsHandledTouchEvent = false;
	private float mLastMotionY;
	private int mTouchSlop;
	private State mPullDownState = State.NONE;
	private State mPullUpState = State.NONE;
	private SmoothScrollRunnable mSmoothScrollRunnable;

	T mRefreshableView;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		mHeaderLayout = new HeaderLoadingLayout(context);
		mFooterLayout = new FooterLoadingLayout(context);
		mRefreshableView = createRefreshableView(context, attrs);

		FrameLayout wrapper = new FrameLayout(context);
		wrapper.addView(mRefreshableView, new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(mHeaderLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		// the wrapper takes exactly the visible height: the negative padding hands the header's
		// and footer's heights back to it
		addView(wrapper, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		addView(mFooterLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));

		mHeaderHeight = mHeaderLayout.getContentSize();
		mFooterHeight = mFooterLayout.getContentSize();
		setPadding(getPaddingLeft(), -mHeaderHeight, getPaddingRight(), -mFooterHeight);
	}

	/** Creates the wrapped view (ListView, ScrollView ...). */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** True when the wrapped view shows its very top, so a pull down moves the header in. */
	protected abstract boolean isReadyForPullDown();

	/** True when the wrapped view shows its very bottom, so a pull up moves the footer in. */
	protected abstract boolean isReadyForPullUp();

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
		mRefreshListener = refreshListener;
	}

	public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
		mPullRefreshEnabled = pullRefreshEnabled;
	}

	public void setPullLoadEnabled(boolean pullLoadEnabled) {
		mPullLoadEnabled = pullLoadEnabled;
	}

	public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
		mScrollLoadEnabled = scrollLoadEnabled;
	}

	protected boolean isScrollLoadEnabled() {
		return mScrollLoadEnabled;
	}

	/** The footer that shows "load more" / "no more data". */
	public LoadingLayout getFooterLoadingLayout() {
		return mFooterLayout;
	}

	/** With false the footer shows "no more data" and no further load is started. */
	public void setHasMoreData(boolean hasMoreData) {
		mHasMoreData = hasMoreData;
		showHasMoreData(mFooterLayout);
		showHasMoreData(getFooterLoadingLayout());
	}

	private void showHasMoreData(LoadingLayout footer) {
		if (!mHasMoreData) {
			footer.setState(State.NO_MORE_DATA);
		} else if (footer.getState() == State.NO_MORE_DATA) {
			footer.setState(State.RESET);
		}
	}

	protected boolean hasMoreData() {
		return mHasMoreData;
	}

	protected boolean isPullRefreshing() {
		return mPullDownState == State.REFRESHING;
	}

	protected boolean isPullLoading() {
		return mPullUpState == State.REFRESHING;
	}

	/** Ends a pull-down refresh: the header goes back out of view. */
	public void onPullDownRefreshComplete() {
		if (isPullRefreshing()) {
			mPullDownState = State.RESET;
			mHeaderLayout.setState(State.RESET);
			smoothScrollTo(0, SCROLL_DURATION);
		}
	}

	/** Ends a pull-up load: the footer goes back out of view. */
	public void onPullUpRefreshComplete() {
		if (isPullLoading()) {
			mPullUpState = State.RESET;
			mFooterLayout.setState(mHasMoreData ? State.RESET : State.NO_MORE_DATA);
			getFooterLoadingLayout().setState(mHasMoreData ? State.RESET : State.NO_MORE_DATA);
			smoothScrollTo(0, SCROLL_DURATION);
		}
	}

	/** After delayMillis shows the header refreshing and calls onPullDownToRefresh. */
	public void doPullRefreshing(final boolean smoothScroll, final long delayMillis) {
		postDelayed(new Runnable() {
			@Override
			public void run() {
				// scroll first: a listener that completes at once scrolls the header back
				smoothScrollTo(-mHeaderHeight, smoothScroll ? SCROLL_DURATION : 0);
				startRefreshing();
			}
		}, delayMillis);
	}

	private void startRefreshing() {
		if (isPullRefreshing()) {
			return;
		}
		mPullDownState = State.REFRESHING;
		mHeaderLayout.setState(State.REFRESHING);
		if (mRefreshListener != null) {
			mRefreshListener.onPullDownToRefresh(this);
		}
	}

	/** Starts loading more (pull-up or scroll to the end), once, while there is more data. */
	protected void startLoading() {
		if (isPullLoading() || !mHasMoreData) {
			return;
		}
		mPullUpState = State.REFRESHING;
		mFooterLayout.setState(State.REFRESHING);
		getFooterLoadingLayout().setState(State.REFRESHING);
		if (mRefreshListener != null) {
			mRefreshListener.onPullUpToRefresh(this);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!mPullRefreshEnabled && !mPullLoadEnabled) {
			return false;
		}
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
			mIsHandledTouchEvent = false;
			return false;
		}
		if (action != MotionEvent.ACTION_DOWN && mIsHandledTouchEvent) {
			return true;
		}
		if (action == MotionEvent.ACTION_DOWN) {
			mLastMotionY = ev.getY();
			mIsHandledTouchEvent = false;
		} else if (action == MotionEvent.ACTION_MOVE) {
			float deltaY = ev.getY() - mLastMotionY;
			if (Math.abs(deltaY) > mTouchSlop || getScrollY() != 0) {
				mLastMotionY = ev.getY();
				mIsHandledTouchEvent = canPullDown(deltaY) || canPullUp(deltaY);
			}
		}
		return mIsHandledTouchEvent;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = ev.getY();
			return mPullRefreshEnabled || mPullLoadEnabled;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getY() - mLastMotionY;
			mLastMotionY = ev.getY();
			if (canPullDown(deltaY)) {
				pullHeaderLayout(deltaY / OFFSET_RADIO);
				mIsHandledTouchEvent = true;
			} else if (canPullUp(deltaY)) {
				pullFooterLayout(deltaY / OFFSET_RADIO);
				mIsHandledTouchEvent = true;
			} else {
				mIsHandledTouchEvent = false;
			}
			return mIsHandledTouchEvent;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!mIsHandledTouchEvent) {
				return false;
			}
			mIsHandledTouchEvent = false;
			if (getScrollY() < 0) {
				if (mPullDownState == State.RELEASE_TO_REFRESH) {
					startRefreshing();
				} else if (!isPullRefreshing()) {
					mPullDownState = State.RESET;
					mHeaderLayout.setState(State.RESET);
				}
				smoothScrollTo(isPullRefreshing() ? -mHeaderHeight : 0, SCROLL_DURATION);
			} else if (getScrollY() > 0) {
				if (mPullUpState == State.RELEASE_TO_REFRESH) {
					startLoading();
				}
				if (!isPullLoading()) {
					mPullUpState = State.RESET;
					mFooterLayout.setState(mHasMoreData ? State.RESET : State.NO_MORE_DATA);
				}
				smoothScrollTo(isPullLoading() ? mFooterHeight : 0, SCROLL_DURATION);
			}
			return true;
		}
		return false;
	}

	// the header is out, or the view is at its top and the finger goes down
	private boolean canPullDown(float deltaY) {
		return mPullRefreshEnabled && !isPullRefreshing()
				&& (getScrollY() < 0 || (getScrollY() == 0 && deltaY > 0 && isReadyForPullDown()));
	}

	// the footer is out, or the view is at its bottom and the finger goes up
	private boolean canPullUp(float deltaY) {
		return mPullLoadEnabled && !isPullLoading()
				&& (getScrollY() > 0 || (getScrollY() == 0 && deltaY < 0 && isReadyForPullUp()));
	}

	private void pullHeaderLayout(float delta) {
		int scrollY = Math.min(0, getScrollY() - (int) delta);
		scrollTo(0, scrollY);
		mHeaderLayout.onPull(mHeaderHeight == 0 ? 0 : -scrollY / (float) mHeaderHeight);
		if (scrollY == 0) {
			mPullDownState = State.RESET;
		} else {
			mPullDownState = -scrollY > mHeaderHeight ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH;
		}
		mHeaderLayout.setState(mPullDownState);
	}

	private void pullFooterLayout(float delta) {
		int scrollY = Math.max(0, getScrollY() - (int) delta);
		scrollTo(0, scrollY);
		mFooterLayout.onPull(mFooterHeight == 0 ? 0 : scrollY / (float) mFooterHeight);
		if (scrollY == 0 || !mHasMoreData) {
			mPullUpState = State.RESET;
			mFooterLayout.setState(mHasMoreData ? State.RESET : State.NO_MORE_DATA);
		} else {
			mPullUpState = scrollY > mFooterHeight ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH;
			mFooterLayout.setState(mPullUpState);
		}
	}

	private void smoothScrollTo(int newScrollY, long duration) {
		if (mSmoothScrollRunnable != null) {
			mSmoothScrollRunnable.stop();
		}
		if (duration <= 0 || getScrollY() == newScrollY) {
			scrollTo(0, newScrollY);
			return;
		}
		mSmoothScrollRunnable = new SmoothScrollRunnable(getScrollY(), newScrollY, duration);
		post(mSmoothScrollRunnable);
	}

	/** Moves the scroll position to a target over a duration, one frame per post. */
	private final class SmoothScrollRunnable implements Runnable {
		private final int mScrollFromY;
		private final int mScrollToY;
		private final long mDuration;
		private long mStartTime = -1;
		private boolean mContinueRunning = true;

		SmoothScrollRunnable(int fromY, int toY, long duration) {
			mScrollFromY = fromY;
			mScrollToY = toY;
			mDuration = duration;
		}

		@Override
		public void run() {
			if (!mContinueRunning) {
				return;
			}
			long now = SystemClock.uptimeMillis();
			if (mStartTime == -1) {
				mStartTime = now;
			}
			float fraction = Math.min(1f, (now - mStartTime) / (float) mDuration);
			scrollTo(0, mScrollFromY + Math.round((mScrollToY - mScrollFromY) * fraction));
			if (fraction < 1f) {
				postDelayed(this, 16);
			}
		}

		void stop() {
			mContinueRunning = false;
			removeCallbacks(this);
		}
	}
}
