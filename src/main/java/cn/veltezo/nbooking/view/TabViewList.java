/*
 * A selectable list that inflates its own layout into this LinearLayout and shows displayTexts. A
 * tap makes that row the selected one, recolours all rows, and reports the parallel key and text
 * to the listener. The selected row is drawn in the theme colour and every other row in the dark
 * text colour.
 */
package cn.veltezo.nbooking.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.veltezo.nbooking.activity.R;

/**
 * ExpandTabView下拉出的筛选项列表：选中一项后回调该项的key和显示文字
 */
public class TabViewList extends LinearLayout {

    public interface OnSelectListener {
        void getValue(String key, String showText);
    }

    private ListView listView;
    /**
     * Empty arrays let the one-argument constructor produce an empty list. Otherwise keys must be
     * at least as long as displayTexts, because a tap indexes both with the same position.
     */
    private String[] displayTexts = new String[0];
    private String[] keys = new String[0];
    /**
     * Row 0 starts highlighted, but the listener hears nothing until the user taps.
     */
    private int selectedPosition = 0;
    private OnSelectListener onSelectListener;

    public TabViewList(Context context) {
        super(context);
        init(context);
    }

    public TabViewList(Context context, String[] displayTexts, String[] keys) {
        super(context);
        this.displayTexts = displayTexts;
        this.keys = keys;
        init(context);
    }

    private void init(Context context) {
        // attachToRoot is true, so the layout's views become children of this view, and
        // findViewById finds the list inside it.
        LayoutInflater.from(context).inflate(R.layout.views_tab_view_list, this, true);
        listView = (ListView) findViewById(R.id.views_tab_list);
        listView.setAdapter(new ArrayAdapter<String>(context, R.layout.views_tab_view_list_item, displayTexts) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The plain ArrayAdapter row is cast to TextView, so the item layout's root must
                // be a TextView.
                TextView view = (TextView) super.getView(position, convertView, parent);
                // 当前选中项用主题色显示
                view.setTextColor(getResources().getColor(position == selectedPosition
                        ? R.color.views_theme : R.color.views_text_dark));
                return view;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows are coloured by comparing each position with this field, so changing it
                // alone does not repaint rows already on screen.
                selectedPosition = position;
                ((ArrayAdapter<?>) listView.getAdapter()).notifyDataSetChanged();
                if (onSelectListener != null) {
                    // The listener is optional. Without one, a tap only moves the highlight.
                    onSelectListener.getValue(keys[position], displayTexts[position]);
                }
            }
        });
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }
}
