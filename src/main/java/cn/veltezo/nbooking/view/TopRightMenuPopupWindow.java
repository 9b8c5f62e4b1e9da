/*
 * A fixed-width popup menu whose content view is a ListView backed by an inner adapter. The
 * adapter reads the menuList field on every call, so setMenuList can swap the items after
 * construction. A tap hands the tapped MenuItem to the callback. The window stays open unless the
 * callback dismisses it.
 */
package cn.veltezo.nbooking.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.veltezo.nbooking.activity.R;
import cn.veltezo.nbooking.model.MenuItem;

import java.util.ArrayList;

/**
 * 标题栏右上角的菜单浮窗
 */
public class TopRightMenuPopupWindow extends PopupWindow {

    public interface TopRightMenuPopupWindowCallback {
        void onTopRightMenuItemClick(MenuItem item);
    }

    private Context context;
    private ArrayList<MenuItem> menuList = new ArrayList<MenuItem>();
    private TopRightMenuPopupWindowCallback callback;
    /**
     * The adapter is created during field initialization and reads menuList lazily, so it always
     * follows whatever list the field currently holds.
     */
    private MenuAdapter adapter = new MenuAdapter();

    public TopRightMenuPopupWindow(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.views_top_right_menu, null),
                context.getResources().getDimensionPixelSize(R.dimen.views_menu_width),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The adapter needs this context to inflate rows.
        this.context = context;
        ListView listView = (ListView) getContentView();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (callback != null) {
                    // The item comes from the current menuList, matching what the adapter showed
                    // at that position.
                    callback.onTopRightMenuItemClick(menuList.get(position));
                }
            }
        });
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setMenuList(ArrayList<MenuItem> menuList) {
        // The caller's list is kept by reference. Later edits the caller makes to it appear only
        // after another notify.
        this.menuList = menuList;
        adapter.notifyDataSetChanged();
    }

    public void setCallback(TopRightMenuPopupWindowCallback callback) {
        this.callback = callback;
    }

    /**
     * Each row mirrors one MenuItem: an optional icon, its text and an optional count badge. Item
     * ids are simply positions.
     */
    private class MenuAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return menuList.size();
        }

        @Override
        public Object getItem(int position) {
            return menuList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows keep the visibility set for a previous item. That is why each branch
            // below sets VISIBLE or GONE explicitly.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.views_top_right_menu_item, parent, false);
            }
            MenuItem item = menuList.get(position);
            ImageView image = (ImageView) convertView.findViewById(R.id.views_menu_item_image);
            TextView text = (TextView) convertView.findViewById(R.id.views_menu_item_text);
            TextView count = (TextView) convertView.findViewById(R.id.views_menu_item_count);
            // A null image hides the icon. Otherwise the value is used as a drawable resource id.
            if (item.getItemImage() != null) {
                image.setVisibility(View.VISIBLE);
                image.setImageResource(item.getItemImage());
            } else {
                image.setVisibility(View.GONE);
            }
            text.setText(item.getItemText());
            // The count badge appears only for non-null, non-empty text. Both null and "" hide it.
            if (!TextUtils.isEmpty(item.getItemTextCount())) {
                count.setVisibility(View.VISIBLE);
                count.setText(item.getItemTextCount());
            } else {
                count.setVisibility(View.GONE);
            }
            return convertView;
        }
    }
}
