/*
 * Wraps an already built content view for a dialog. The setters only store the key listener,
 * header, footer and background, and getView applies them to a new vertical LinearLayout holding
 * header, content and footer in that order. getInflatedView returns the content view itself, not
 * that container.
 */
package cn.veltezo.nbooking.dependency.dialogplus;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A {@link Holder} for an already inflated content view. The view is wrapped in a vertical
 * container together with the optional header and footer; the container gets the background.
 */
public class ViewHolder implements Holder {

    private final View contentView;

    private LinearLayout container;

    private View.OnKeyListener keyListener;

    private View header;

    private View footer;

    private int backgroundColor;

    public ViewHolder(View contentView) {
        this.contentView = contentView;
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup parent) {
        // Every call adds the same content view to a new container. The content view must not
        // already have a parent, since addView refuses a view that has one.
        container = new LinearLayout(inflater.getContext());
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(backgroundColor);
        // The container is made focusable, also in touch mode, so that it can take focus and
        // receive the key events meant for keyListener.
        container.setFocusable(true);
        container.setFocusableInTouchMode(true);
        container.setOnKeyListener(keyListener);
        if (header != null) {
            container.addView(header);
        }
        container.addView(contentView);
        if (footer != null) {
            container.addView(footer);
        }
        return container;
    }

    @Override
    public View getInflatedView() {
        return contentView;
    }

    @Override
    public void setOnKeyListener(View.OnKeyListener onKeyListener) {
        this.keyListener = onKeyListener;
    }

    @Override
    public void addHeader(View header) {
        this.header = header;
    }

    @Override
    public void addFooter(View footer) {
        this.footer = footer;
    }

    @Override
    public void setBackgroundColor(int color) {
        this.backgroundColor = color;
    }
}
