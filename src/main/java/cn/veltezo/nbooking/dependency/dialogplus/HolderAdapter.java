package cn.veltezo.nbooking.dependency.dialogplus;

import android.widget.BaseAdapter;

/**
 * A HolderAdapter holds the contentView and the content i.e the {@link BaseAdapter} for the
 * contentView. This is the heart of the library. The library is extensible and can work with any
 * {@link HolderAdapter} implementation. The constructed {@link HolderAdapter} view is then
 * put into the {@link DialogPlus}.
 */
public interface HolderAdapter extends Holder {

    /**
     * Set the content/adapter to the underlying view.
     *
     * @param adapter an adapter instance
     */
    void setAdapter(BaseAdapter adapter);

    /**
     * Set on item click listener.
     *
     * @param itemClickListener the item click listener
     */
    void setOnItemClickListener(OnHolderListener itemClickListener);
}
