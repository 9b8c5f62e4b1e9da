/*
 * Header that PullToRefreshBase places above the refreshable view. createLoadingView inflates the
 * layout and keeps its arrow, progress bar and hint. onPull turns the arrow as the header is
 * dragged, and onStateChanged swaps the arrow for the progress bar and sets the hint text for each
 * state.
 */
package cn.veltezo.nbooking.view.pulltoreflesh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.veltezo.nbooking.activity.R;

/** Header above the refreshable view: arrow and hint while pulled, progress while refreshing. */
public class HeaderLoadingLayout extends LoadingLayout {

	/**
	 * These fields must keep no initializers. createLoadingView assigns them from inside the
	 * LoadingLayout constructor, which runs before this class's field initializers; an initializer
	 * would reset them to null.
	 */
	private ImageView mArrowImageView;
	private ProgressBar mProgressBar;
	private TextView mHintTextView;

	public HeaderLoadingLayout(Context context) {
		super(context);
	}

	@Override
	protected View createLoadingView(Context context, AttributeSet attrs) {
		View container = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, null);
		mArrowImageView = (ImageView) container.findViewById(R.id.pull_to_refresh_header_arrow);
		mProgressBar = (ProgressBar) container.findViewById(R.id.pull_to_refresh_header_progressbar);
		mHintTextView = (TextView) container.findViewById(R.id.pull_to_refresh_header_hint_textview);
		return container;
	}

	@Override
	public int getContentSize() {
		// The LoadingLayout container gets this height. PullToRefreshBase also uses it as the
		// negative top padding and as the pull distance past which a release starts a refresh.
		return getResources().getDimensionPixelSize(R.dimen.pull_to_refresh_header_height);
	}

	@Override
	public void onPull(float pullOffset) {
		// the arrow turns over as the header comes fully into view
		if (getState() != State.REFRESHING) {
			// pullOffset is the pulled fraction of the header height. For example, 0.5 gives 90
			// degrees, and 1.4 is capped to 1, giving 180.
			mArrowImageView.setRotation(Math.min(pullOffset, 1f) * 180f);
		}
	}

	@Override
	protected void onStateChanged(State state) {
		boolean refreshing = state == State.REFRESHING;
		mArrowImageView.setVisibility(refreshing ? View.INVISIBLE : View.VISIBLE);
		mProgressBar.setVisibility(refreshing ? View.VISIBLE : View.INVISIBLE);
		switch (state) {
		case RELEASE_TO_REFRESH:
			mArrowImageView.setRotation(180f);
			mHintTextView.setText(R.string.pull_to_refresh_header_hint_ready);
			break;
		case REFRESHING:
			mHintTextView.setText(R.string.pull_to_refresh_header_hint_loading);
			break;
		// Covers every state other than the two above, so entering PULL_TO_REFRESH sets the arrow
		// back to 0. setState only reports real changes, so later onPull calls in that same state
		// keep their rotation.
		default:
			mArrowImageView.setRotation(0f);
			mHintTextView.setText(R.string.pull_to_refresh_header_hint_normal);
			break;
		}
	}
}
