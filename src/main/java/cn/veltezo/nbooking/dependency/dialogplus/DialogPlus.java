/*
 * Shows a panel inside the current activity's content view instead of a separate window. Builder
 * collects the holder, adapter, position, cancel flag, animations and listeners. create builds the
 * dimmed layer and the content at once, show adds the layer to the content view and plays the in
 * animation, and dismiss plays the out animation and removes the layer once it has run. The
 * Builder's context must be an Activity, because the constructor casts it.
 */
package cn.veltezo.nbooking.dependency.dialogplus;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import cn.veltezo.nbooking.activity.R;

/**
 * A dialog drawn as an overlay on the activity's content: a dimmed full-screen layer holding the
 * holder's view at the top, the bottom or the centre. With a {@link ViewHolder} every child view
 * that has an id reports its clicks to the {@link OnClickListener}; with a {@link HolderAdapter}
 * row clicks go to the {@link OnItemClickListener}.
 */
public class DialogPlus {

    public enum Gravity {
        TOP, BOTTOM, CENTER
    }

    private static final int DIM_COLOR = 0x80000000;

    private final ViewGroup decorView;

    private final FrameLayout rootView;

    private final View contentView;

    private final boolean isCancelable;

    private final OnClickListener onClickListener;

    private final OnItemClickListener onItemClickListener;

    private final Animation inAnimation;

    private final Animation outAnimation;

    /**
     * Blocks a second dismiss while removal is pending; it is reset once the layer is gone, so the
     * same dialog can be shown again.
     */
    private boolean isDismissing;

    private DialogPlus(Builder builder) {
        Context context = builder.context;
        // This is the parent of the activity's own layout, so the overlay covers the content area
        // only.
        decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView()
                .findViewById(android.R.id.content);
        isCancelable = builder.isCancelable;
        onClickListener = builder.onClickListener;
        onItemClickListener = builder.onItemClickListener;
        // An animation resource of 0, the Builder default, means no animation.
        inAnimation = builder.inAnimation == 0 ? null : AnimationUtils.loadAnimation(context, builder.inAnimation);
        outAnimation = builder.outAnimation == 0 ? null : AnimationUtils.loadAnimation(context, builder.outAnimation);

        rootView = new FrameLayout(context);
        rootView.setBackgroundColor(DIM_COLOR);
        // A tap on the dimmed area outside the content closes the dialog, but only when it is
        // cancelable.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCancelable) {
                    dismiss();
                }
            }
        });

        Holder holder = builder.holder;
        // setContentHolder must have been called first, because the holder is used here without a
        // null check.
        holder.setBackgroundColor(Color.WHITE);
        // Back is consumed on both down and up, so a dialog that isn't cancelable swallows it
        // instead of letting the activity handle it.
        holder.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode != KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                if (event.getAction() == KeyEvent.ACTION_UP && isCancelable) {
                    dismiss();
                }
                return true;
            }
        });
        // The builder's adapter and the item listener reach only a HolderAdapter; other holders
        // ignore them.
        if (holder instanceof HolderAdapter) {
            HolderAdapter holderAdapter = (HolderAdapter) holder;
            holderAdapter.setAdapter(builder.adapter);
            holderAdapter.setOnItemClickListener(new OnHolderListener() {
                @Override
                public void onItemClick(Object item, View view, int position) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(DialogPlus.this, item, view, position);
                    }
                }
            });
        }
        // The view is built after the adapter and listener are set, with the dimmed layer as its
        // parent.
        contentView = holder.getView(LayoutInflater.from(context), rootView);
        // Taps on the content must not reach the dimmed layer, which would cancel the dialog.
        contentView.setClickable(true);
        // Click forwarding is wired only when a listener exists, and it walks the holder's
        // inflated view.
        if (onClickListener != null) {
            assignClickListener(holder.getInflatedView());
        }

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Any gravity other than TOP or BOTTOM falls to CENTER, which also gets side margins from
        // a dimension resource.
        switch (builder.gravity) {
            case TOP:
                params.gravity = android.view.Gravity.TOP;
                break;
            case BOTTOM:
                params.gravity = android.view.Gravity.BOTTOM;
                break;
            default:
                int margin = context.getResources().getDimensionPixelSize(R.dimen.dialogplus_center_margin);
                params.gravity = android.view.Gravity.CENTER;
                params.setMargins(margin, 0, margin, 0);
                break;
        }
        rootView.addView(contentView, params);
    }

    /** Every view with an id under the given one reports its clicks; lists keep their own. */
    private void assignClickListener(View view) {
        // AdapterView throws if setOnClickListener is called on it, and its rows come from the
        // adapter, so it and its children are skipped.
        if (view instanceof AdapterView) {
            return;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                assignClickListener(group.getChildAt(i));
            }
        }
        // Containers with an id get the listener too, after their children.
        if (view.getId() != View.NO_ID) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListener.onClick(DialogPlus.this, v);
                }
            });
        }
    }

    public void show() {
        // Show only while hidden: adding rootView while it still has a parent throws
        // IllegalStateException.
        decorView.addView(rootView);
        if (inAnimation != null) {
            contentView.startAnimation(inAnimation);
        }
        // Focus goes to the content so that key events, including Back, go to it.
        contentView.requestFocus();
    }

    public void dismiss() {
        if (isDismissing) {
            return;
        }
        isDismissing = true;
        // With no out animation, the delay is 0 and the layer is removed on the next pass of the
        // message loop.
        long duration = 0;
        if (outAnimation != null) {
            contentView.startAnimation(outAnimation);
            duration = outAnimation.getDuration();
        }
        // The overlay is removed once the out animation has had its time.
        decorView.postDelayed(new Runnable() {
            @Override
            public void run() {
                decorView.removeView(rootView);
                isDismissing = false;
            }
        }, duration);
    }

    public static class Builder {

        private final Context context;

        private Holder holder;

        private BaseAdapter adapter;

        /**
         * The defaults are a bottom-anchored panel that can be cancelled.
         */
        private Gravity gravity = Gravity.BOTTOM;

        private boolean isCancelable = true;

        /**
         * 0 means no animation, as the constructor checks.
         */
        private int inAnimation;

        private int outAnimation;

        private OnClickListener onClickListener;

        private OnItemClickListener onItemClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContentHolder(Holder holder) {
            this.holder = holder;
            return this;
        }

        public Builder setAdapter(BaseAdapter adapter) {
            this.adapter = adapter;
            return this;
        }

        public Builder setGravity(Gravity gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setCancelable(boolean isCancelable) {
            this.isCancelable = isCancelable;
            return this;
        }

        public Builder setInAnimation(int animResource) {
            this.inAnimation = animResource;
            return this;
        }

        public Builder setOutAnimation(int animResource) {
            this.outAnimation = animResource;
            return this;
        }

        public Builder setOnClickListener(OnClickListener listener) {
            this.onClickListener = listener;
            return this;
        }

        public Builder setOnItemClickListener(OnItemClickListener listener) {
            this.onItemClickListener = listener;
            return this;
        }

        /**
         * Each call builds a new dialog with its own views, which appears only once show is
         * called.
         */
        public DialogPlus create() {
            return new DialogPlus(this);
        }
    }
}
