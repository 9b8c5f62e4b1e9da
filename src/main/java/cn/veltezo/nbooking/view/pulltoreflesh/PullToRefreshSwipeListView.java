/*
 * Wraps a SwipeListView for PullToRefreshBase and reuses the static helpers of
 * PullToRefreshListView for the edge checks and the load-more footer. The public getters and
 * hiddenCurrentRightView forward to the list, so callers reach the swipe rows through this
 * wrapper. The list reports its scroll state back here, and that starts a load at the end when
 * scroll load is on.
 */
package cn.veltezo.nbooking.view.pulltoreflesh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import cn.veltezo.nbooking.view.SwipeListView;

/** Pull to refresh around a SwipeListView (rows swiped left show an action view). */
public class PullToRefreshSwipeListView extends PullToRefreshBase<SwipeListView> implements OnScrollListener {

	/**
	 * Assigned in createRefreshableView, which the PullToRefreshBase constructor calls before this
	 * class's field initializers run, so neither field may have an initializer. The footer stays
	 * null until scroll load is turned on.
	 */
	private SwipeListView mListView;
	private LoadingLayout mLoadMoreFooterLayout;

	public PullToRefreshSwipeListView(Context context) {
		this(context, null);
	}

	public PullToRefreshSwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected SwipeListView createRefreshableView(Context context, AttributeSet attrs) {
		mListView = new SwipeListView(context);
		mListView.setOnScrollListener(this);
		return mListView;
	}

	public SwipeListView getmListView() {
		return mListView;
	}

	public int getRightViewWidth() {
		return mListView.getRightViewWidth();
	}

	public View getmCurrentItemView() {
		return mListView.getmCurrentItemView();
	}

	public int getmCurrentItemViewPosition() {
		return mListView.getmCurrentItemViewPosition();
	}

	public void hiddenCurrentRightView() {
		mListView.hiddenCurrentRightView();
	}

	public boolean isPerformHiddenAction() {
		return mListView.isPerformHiddenAction();
	}

	@Override
	public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
		super.setScrollLoadEnabled(scrollLoadEnabled);
		// The footer is added only on the first enable and removed on disable. The returned value
		// is kept so that the next call sees whether a footer is attached.
		mLoadMoreFooterLayout = PullToRefreshListView.setLoadMoreFooter(mListView,
				mLoadMoreFooterLayout, scrollLoadEnabled);
	}

	@Override
	public LoadingLayout getFooterLoadingLayout() {
		// While scroll load is on, startLoading and setHasMoreData in the base class drive this
		// list footer instead of the pull-up footer.
		return isScrollLoadEnabled() ? mLoadMoreFooterLayout : super.getFooterLoadingLayout();
	}

	@Override
	protected boolean isReadyForPullDown() {
		return PullToRefreshListView.isFirstItemVisible(mListView);
	}

	@Override
	protected boolean isReadyForPullUp() {
		return PullToRefreshListView.isLastItemVisible(mListView);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Fires when the list settles or flings, meaning any state but touch scroll, with the last
		// row fully shown. startLoading itself ignores calls while a load runs or when there is no
		// more data.
		if (isScrollLoadEnabled() && scrollState != SCROLL_STATE_TOUCH_SCROLL && isReadyForPullUp()) {
			startLoading();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
