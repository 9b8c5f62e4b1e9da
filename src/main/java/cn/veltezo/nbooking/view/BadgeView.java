/*
 * Small rounded counter label pinned over a corner of another view. The constructor styles the
 * text, starts the badge hidden and paints its background, then moves the target into a new
 * FrameLayout that also holds the badge. The position and colour setters re-run applyPosition or
 * applyBackground, which rebuild the layout params or drawable from the stored fields. show and
 * hide only toggle visibility.
 */
package cn.veltezo.nbooking.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 数字角标：把目标View包进一个FrameLayout，角标叠在目标的某个角上
 */
public class BadgeView extends TextView {

    private static final int POSITION_TOP_LEFT = 1;
    private static final int POSITION_TOP_RIGHT = 2;
    private static final int POSITION_BOTTOM_LEFT = 3;
    private static final int POSITION_BOTTOM_RIGHT = 4;
    private static final int POSITION_CENTER = 5;

    private static final int DEFAULT_BADGE_COLOR = Color.parseColor("#CCFF0000");

    private int badgePosition = POSITION_TOP_RIGHT;
    private int badgeColor = DEFAULT_BADGE_COLOR;

    public BadgeView(Context context, View target) {
        super(context);
        setTextColor(Color.WHITE);
        setTypeface(Typeface.DEFAULT_BOLD);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        setGravity(Gravity.CENTER);
        int padding = dip(5);
        setPadding(padding, 0, padding, 0);
        setMinWidth(dip(18));
        setMinHeight(dip(18));
        setVisibility(View.GONE);
        applyBackground();
        applyTo(target);
    }

    // 用FrameLayout替换目标在父布局中的位置，目标和角标都放进去
    private void applyTo(View target) {
        // The target must already be attached to a ViewGroup parent; otherwise this cast or the
        // calls after it fail.
        ViewGroup parent = (ViewGroup) target.getParent();
        FrameLayout container = new FrameLayout(getContext());
        // The index and layout params are read before removeView, so the container can take the
        // target's exact slot and sizing in the parent.
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams lp = target.getLayoutParams();
        parent.removeView(target);
        parent.addView(container, index, lp);
        container.addView(target);
        container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // This is only valid after the badge has been added to the container, because
        // applyPosition casts its params to FrameLayout.LayoutParams.
        applyPosition();
    }

    // 角标位置：1 左上，2 右上，3 左下，4 右下，5 居中
    public void setBadgePosition(int position) {
        this.badgePosition = position;
        applyPosition();
    }

    public void setBadgeBackgroundColor(int color) {
        this.badgeColor = color;
        applyBackground();
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    private void applyPosition() {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        int margin = dip(2);
        lp.setMargins(margin, margin, margin, margin);
        switch (badgePosition) {
            case POSITION_TOP_LEFT:
                lp.gravity = Gravity.LEFT | Gravity.TOP;
                break;
            case POSITION_BOTTOM_LEFT:
                lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
                break;
            case POSITION_BOTTOM_RIGHT:
                lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                break;
            case POSITION_CENTER:
                lp.gravity = Gravity.CENTER;
                // A centred badge drops the 2dp margins set above.
                lp.setMargins(0, 0, 0, 0);
                break;
            // Any value other than 1, 3, 4 or 5, including the default 2, lands at the top right.
            default:
                lp.gravity = Gravity.RIGHT | Gravity.TOP;
                break;
        }
        setLayoutParams(lp);
    }

    // 圆角背景
    private void applyBackground() {
        // A 9dp corner radius is half the 18dp minimum height, so a badge at minimum height gets
        // fully rounded ends.
        float r = dip(9);
        ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(
                new float[]{r, r, r, r, r, r, r, r}, null, null));
        drawable.getPaint().setColor(badgeColor);
        setBackgroundDrawable(drawable);
    }

    private int dip(float dip) {
        // The cast truncates: 5dp at density 1.5 is 7.5px, giving 7.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                getResources().getDisplayMetrics());
    }
}
