package cn.veltezo.nbooking.view.pulltoreflesh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Adapter;
import android.widget.ListView;

/**
 * Pull to refresh around a ListView. With scroll load enabled a footer is added to the list and
 * the next page is loaded when the list comes to rest at its end.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements OnScrollListener {

	private ListView mListView;
	private LoadingLayout mLoadMoreFooterLayout;

	public PullToRefreshListView(Context context) {
		this(context, null);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		mListView = new ListView(context);
		mListView.setOnScrollListener(this);
		return mListView;
	}

	@Override
	public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
		super.setScrollLoadEnabled(scrollLoadEnabled);
		mLoadMoreFooterLayout = setLoadMoreFooter(mListView, mLoadMoreFooterLayout, scrollLoadEnabled);
	}

	@Override
	public LoadingLayout getFooterLoadingLayout() {
		return isScrollLoadEnabled() ? mLoadMoreFooterLayout : super.getFooterLoadingLayout();
	}

	@Override
	protected boolean isReadyForPullDown() {
		return isFirstItemVisible(mListView);
	}

	@Override
	protected boolean isReadyForPullUp() {
		return isLastItemVisible(mListView);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (isScrollLoadEnabled() && scrollState != SCROLL_STATE_TOUCH_SCROLL && isReadyForPullUp()) {
			startLoading();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	/** Adds (enabled) or removes the list's load-more footer; returns the footer in use. */
	static LoadingLayout setLoadMoreFooter(ListView listView, LoadingLayout footer, boolean enabled) {
		if (enabled && footer == null) {
			footer = new FooterLoadingLayout(listView.getContext());
			listView.addFooterView(footer, null, false);
		} else if (!enabled && footer != null) {
			listView.removeFooterView(footer);
			footer = null;
		}
		return footer;
	}

	/** The first row is shown from its top (an empty list counts as shown). */
	static boolean isFirstItemVisible(ListView listView) {
		Adapter adapter = listView.getAdapter();
		if (adapter == null || adapter.isEmpty() || listView.getChildCount() == 0) {
			return true;
		}
		return listView.getFirstVisiblePosition() == 0
				&& listView.getChildAt(0).getTop() >= listView.getPaddingTop();
	}

	/** The last row (footer included) is shown to its bottom (an empty list counts as shown). */
	static boolean isLastItemVisible(ListView listView) {
		Adapter adapter = listView.getAdapter();
		if (adapter == null || adapter.isEmpty() || listView.getChildCount() == 0) {
			return true;
		}
		int lastPosition = adapter.getCount() - 1;
		if (listView.getLastVisiblePosition() < lastPosition) {
			return false;
		}
		View lastChild = listView.getChildAt(listView.getChildCount() - 1);
		return lastChild.getBottom() <= listView.getHeight() - listView.getPaddingBottom();
	}
}
