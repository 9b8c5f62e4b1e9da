/*
 * Builds the footer's view from a layout, reports its height from a dimension resource, and on
 * each state change shows the progress bar and a matching hint.
 */
package cn.veltezo.nbooking.view.pulltoreflesh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.veltezo.nbooking.activity.R;

/** Footer below the refreshable view (or at the end of a list): "load more" hint and progress. */
public class FooterLoadingLayout extends LoadingLayout {

	private ProgressBar mProgressBar;
	private TextView mHintTextView;

	public FooterLoadingLayout(Context context) {
		super(context);
	}

	@Override
	protected View createLoadingView(Context context, AttributeSet attrs) {
		View container = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_footer, null);
		mProgressBar = (ProgressBar) container.findViewById(R.id.pull_to_refresh_footer_progressbar);
		mHintTextView = (TextView) container.findViewById(R.id.pull_to_refresh_footer_hint_textview);
		return container;
	}

	@Override
	public int getContentSize() {
		// getDimensionPixelSize rounds the dimension to whole pixels, giving at least 1 for a
		// nonzero size.
		return getResources().getDimensionPixelSize(R.dimen.pull_to_refresh_footer_height);
	}

	@Override
	protected void onStateChanged(State state) {
		// The progress bar shows only while REFRESHING and is GONE otherwise, so it takes no
		// space.
		mProgressBar.setVisibility(state == State.REFRESHING ? View.VISIBLE : View.GONE);
		switch (state) {
		case RELEASE_TO_REFRESH:
			mHintTextView.setText(R.string.pull_to_refresh_footer_hint_ready);
			break;
		case REFRESHING:
			mHintTextView.setText(R.string.pull_to_refresh_footer_hint_loading);
			break;
		case NO_MORE_DATA:
			mHintTextView.setText(R.string.pull_to_refresh_footer_hint_no_more_data);
			break;
		// Every state not listed above falls back to the normal hint.
		default:
			mHintTextView.setText(R.string.pull_to_refresh_footer_hint_normal);
			break;
		}
	}
}
