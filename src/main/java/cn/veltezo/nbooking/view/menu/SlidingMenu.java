package cn.veltezo.nbooking.view.menu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import cn.veltezo.nbooking.activity.R;

/**
 * A menu behind the content: showing it slides the content to the right until only the behind
 * offset of it is left on screen. The content can also be dragged open (from its left margin) and
 * shut; a tap on the content while the menu is open closes it.
 */
public class SlidingMenu extends RelativeLayout {

	/** The menu is on the left of the content (the one mode kept here). */
	public static final int LEFT = 0;
	/** The menu is dragged open only from the left margin of the content. */
	public static final int TOUCHMODE_MARGIN = 0;

	private static final int ANIMATION_DURATION = 250;

	private FrameLayout mViewBehind;
	private FrameLayout mViewAbove;
	private int mTouchMode = TOUCHMODE_MARGIN;
	private int mTouchMargin;
	private int mTouchSlop;
	private int mBehindOffset;
	private int mShadowWidth;
	private Drawable mShadowDrawable;
	private float mFadeDegree;
	private boolean mMenuShowing;
	private boolean mDragging;
	private boolean mCanDrag;
	private float mDownX;
	private float mDownY;
	private float mLastX;
	private ValueAnimator mAnimator;

	public SlidingMenu(Context context) {
		super(context);
		mViewBehind = new FrameLayout(context);
		mViewBehind.setVisibility(View.INVISIBLE);
		mViewAbove = new FrameLayout(context);
		addView(mViewBehind, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		addView(mViewAbove, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		mTouchMargin = getResources().getDimensionPixelSize(R.dimen.sliding_menu_touch_margin);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/** The view that slides (the activity's content). */
	public void setContent(View view) {
		mViewAbove.removeAllViews();
		mViewAbove.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** The menu behind the content. */
	public void setMenu(View view) {
		mViewBehind.removeAllViews();
		mViewBehind.addView(view);
	}

	/** Only LEFT is kept: the menu is always on the left. */
	public void setMode(int mode) {
	}

	/** TOUCHMODE_MARGIN: the closed menu is dragged open from the content's left margin only. */
	public void setTouchModeAbove(int touchMode) {
		mTouchMode = touchMode;
	}

	public void setShadowWidthRes(int resId) {
		mShadowWidth = getResources().getDimensionPixelSize(resId);
		invalidate();
	}

	public void setShadowDrawable(int resId) {
		mShadowDrawable = getResources().getDrawable(resId);
		invalidate();
	}

	/** How much of the content stays on screen while the menu is shown. */
	public void setBehindOffsetRes(int resId) {
		mBehindOffset = getResources().getDimensionPixelSize(resId);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mViewBehind.getLayoutParams();
		params.rightMargin = mBehindOffset;
		mViewBehind.setLayoutParams(params);
	}

	/** How dark (0..1) the menu is while the content covers it; it brightens as it opens. */
	public void setFadeDegree(float fadeDegree) {
		mFadeDegree = fadeDegree;
		invalidate();
	}

	public boolean isMenuShowing() {
		return mMenuShowing;
	}

	public void showMenu() {
		mMenuShowing = true;
		mViewBehind.setVisibility(View.VISIBLE);
		animateContentTo(getMenuWidth());
	}

	public void showContent() {
		mMenuShowing = false;
		animateContentTo(0);
	}

	public void toggle() {
		if (mMenuShowing) {
			showContent();
		} else {
			showMenu();
		}
	}

	private int getMenuWidth() {
		return Math.max(0, getWidth() - mBehindOffset);
	}

	private int getContentLeft() {
		return (int) mViewAbove.getTranslationX();
	}

	private void setContentLeft(int left) {
		mViewAbove.setTranslationX(left);
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// keep an open menu open at the new width (also when it was opened before the first layout)
		if (mMenuShowing && (mAnimator == null || !mAnimator.isRunning())) {
			setContentLeft(getMenuWidth());
		}
	}

	private void animateContentTo(int left) {
		if (mAnimator != null) {
			mAnimator.cancel();
		}
		mAnimator = ValueAnimator.ofInt(getContentLeft(), left);
		mAnimator.setDuration(ANIMATION_DURATION);
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setContentLeft((Integer) animation.getAnimatedValue());
			}
		});
		mAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				if (!mMenuShowing) {
					mViewBehind.setVisibility(View.INVISIBLE);
				}
			}
		});
		mAnimator.start();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mLastX = mDownX;
			mDragging = false;
			if (mMenuShowing) {
				// the content is grabbed (and a tap on it closes the menu); the menu gets its own touches
				mCanDrag = mDownX >= getContentLeft();
				return mCanDrag;
			}
			mCanDrag = mTouchMode != TOUCHMODE_MARGIN || mDownX <= mTouchMargin;
			break;
		case MotionEvent.ACTION_MOVE:
			return startDrag(ev);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			return mCanDrag;
		case MotionEvent.ACTION_MOVE:
			if (!mDragging) {
				startDrag(ev);
			}
			if (mDragging) {
				int left = (int) (getContentLeft() + ev.getX() - mLastX);
				setContentLeft(Math.max(0, Math.min(getMenuWidth(), left)));
			}
			mLastX = ev.getX();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mDragging) {
				mDragging = false;
				if (getContentLeft() > getMenuWidth() / 2) {
					showMenu();
				} else {
					showContent();
				}
			} else if (mMenuShowing) {
				showContent();
			}
			return true;
		}
		return false;
	}

	// a sideways move where a drag may start: the content follows the finger from now on
	private boolean startDrag(MotionEvent ev) {
		float dx = ev.getX() - mDownX;
		if (!mCanDrag || Math.abs(dx) <= mTouchSlop || Math.abs(dx) <= Math.abs(ev.getY() - mDownY)) {
			return false;
		}
		mDragging = true;
		mLastX = ev.getX();
		if (mAnimator != null) {
			mAnimator.cancel();
		}
		mViewBehind.setVisibility(View.VISIBLE);
		return true;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int left = getContentLeft();
		if (left <= 0) {
			return;
		}
		// darken the menu as much as it is still covered, then the shadow along the content's edge
		int menuWidth = getMenuWidth();
		if (mFadeDegree > 0 && menuWidth > 0) {
			int alpha = (int) (mFadeDegree * 255 * (1f - left / (float) menuWidth));
			canvas.save();
			canvas.clipRect(0, 0, left, getHeight());
			canvas.drawColor(Color.argb(alpha, 0, 0, 0));
			canvas.restore();
		}
		if (mShadowDrawable != null && mShadowWidth > 0) {
			mShadowDrawable.setBounds(left - mShadowWidth, 0, left, getHeight());
			mShadowDrawable.draw(canvas);
		}
	}
}
