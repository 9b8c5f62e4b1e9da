package cn.veltezo.nbooking.dependency.dialogplus;

import android.view.View;

/**
 * Callback used when an item in contentView has been clicked with an object type of the item
 * contained in your contentView. The object can be cast into a {@link BaseAdapter}, a View or a ViewGroup depending
 * on whether you are using {@link ListHolder}, {@link GridHolderAdapter} or {@link ViewHolder}.
 */
public interface OnHolderListener {
    /**
     * Called once an item in the {@link Holder} has been clicked with an object parameter
     * of type {@link BaseAdapter} if used {@link HolderAdapter} or a View if used with
     * {@link ViewHolder}.
     *
     * @param item     an object representing either the {@link BaseAdapter} or {@link View}
     *                 depending on which type of {@link Holder} is being used.
     * @param view     the {@link View} in the {@link Holder} that was clicked.
     * @param position the position for the list of items clicked.
     */
    void onItemClick(Object item, View view, int position);
}
