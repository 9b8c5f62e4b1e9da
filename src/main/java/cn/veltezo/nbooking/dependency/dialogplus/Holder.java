package cn.veltezo.nbooking.dependency.dialogplus;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A Holder holds the contentView, this is the heart of the library. The library is extensible and
 * can work with any {@link Holder} implementation. The constructed {@link Holder} view
 * is then put into the {@link DialogPlus} holder.
 */
public interface Holder {

    /**
     * Responsible for constructing and returning a new view for this holder .This view must
     * complete add.
     *
     * @param inflater the inflater
     * @param parent   the parent
     *
     * @return the content/dailog/holder view
     */
    View getView(LayoutInflater inflater, ViewGroup parent);

    /**
     * Returns the dailog content/holder view.
     *
     * @return the content/holder
     */
    View getInflatedView();

    /**
     * Set on key listener.
     *
     * @param onKeyListener the on key listener
     */
    void setOnKeyListener(View.OnKeyListener onKeyListener);

    /**
     * Add header.
     *
     * @param header the header
     */
    void addHeader(View header);

    /**
     * Add footer.
     *
     * @param footer the footer
     */
    void addFooter(View footer);

    /**
     * Set background color.
     *
     * @param color the color
     */
    void setBackgroundColor(int color);
}
