/*
 * Supplies a ListView as dialog content. The setters only store the adapter, listeners, header,
 * footer and background color, and getView applies them all to a freshly built list, so they must
 * be called before getView; later calls do not reach a list that already exists. Row clicks come
 * back through onItemClick, which turns the list position into an index among the adapter's items
 * before passing it on.
 */
package cn.veltezo.nbooking.dependency.dialogplus;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

/**
 * A {@link HolderAdapter} showing its adapter in a ListView; a row click is reported with the
 * adapter's item at that row and its position among the adapter's items.
 */
public class ListHolder implements HolderAdapter, AdapterView.OnItemClickListener {

    private ListView listView;

    private BaseAdapter adapter;

    private OnHolderListener listener;

    private View.OnKeyListener keyListener;

    private View header;

    private View footer;

    private int backgroundColor;

    @Override
    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void setOnItemClickListener(OnHolderListener itemClickListener) {
        this.listener = itemClickListener;
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup parent) {
        // Each call builds a new ListView and replaces the stored one, so getInflatedView returns
        // the list from the latest getView.
        listView = new ListView(inflater.getContext());
        listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        listView.setBackgroundColor(backgroundColor);
        listView.setOnKeyListener(keyListener);
        // Header and footer are added before setAdapter because older ListView versions accept
        // them only in that order.
        if (header != null) {
            listView.addHeaderView(header);
        }
        if (footer != null) {
            listView.addFooterView(footer);
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        return listView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicks that arrive before a listener is set are dropped.
        if (listener != null) {
            // Header rows count as list positions, so they are subtracted. With one header, the
            // row at list position 3 is reported as 2, and the header itself as -1.
            listener.onItemClick(parent.getItemAtPosition(position), view,
                    position - listView.getHeaderViewsCount());
        }
    }

    @Override
    public View getInflatedView() {
        return listView;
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
