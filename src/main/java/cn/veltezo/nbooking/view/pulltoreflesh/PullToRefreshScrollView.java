/*
 * Wraps a ScrollView for PullToRefreshBase, which calls these two checks to decide whether a pull
 * may bring the header or footer in.
 */
package cn.veltezo.nbooking.view.pulltoreflesh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/** Pull to refresh around a ScrollView; callers add the content to getRefreshableView(). */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	public PullToRefreshScrollView(Context context) {
		this(context, null);
	}

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		return new ScrollView(context);
	}

	@Override
	protected boolean isReadyForPullDown() {
		return mRefreshableView.getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullUp() {
		// With no child, the view counts as being at its end. Otherwise it is at the end once the
		// scroll offset reaches content height minus view height, for example 1500 - 800 = 700.
		View content = mRefreshableView.getChildAt(0);
		return content == null
				|| mRefreshableView.getScrollY() >= content.getHeight() - mRefreshableView.getHeight();
	}
}
