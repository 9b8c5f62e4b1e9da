package cn.veltezo.nbooking.view.pulltoreflesh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Base of the header and footer shown by PullToRefreshBase: holds the current state and hands
 * every change of it to the subclass, which updates its own views.
 */
public abstract class LoadingLayout extends FrameLayout implements ILoadingLayout {

	private State mCurState = State.NONE;

	public LoadingLayout(Context context) {
		this(context, null);
	}

	public LoadingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		View container = createLoadingView(context, attrs);
		addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				getContentSize()));
		setState(State.RESET);
	}

	@Override
	public State getState() {
		return mCurState;
	}

	@Override
	public void setState(State state) {
		if (mCurState != state) {
			mCurState = state;
			onStateChanged(state);
		}
	}

	@Override
	public void onPull(float pullOffset) {
	}

	/** Inflates the view that shows the state. */
	protected abstract View createLoadingView(Context context, AttributeSet attrs);

	/** Shows the given state. */
	protected abstract void onStateChanged(State state);
}
