/*
 * Lists the app's setting entries and opens the matching screen when one is tapped. onCreate sets
 * the localized title, loads the items from SettingLab as maps and wraps them in
 * SettingItemAdapter; onListItemClick reads the tapped map's "item_id" to choose among three
 * activities.
 */
package cn.veltezo.nbooking.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.veltezo.nbooking.activity.NoticeRateSettingActivity;
import cn.veltezo.nbooking.activity.R;
import cn.veltezo.nbooking.activity.ResetPasswordFormActivity;
import cn.veltezo.nbooking.activity.TaskSetingActivity;
import cn.veltezo.nbooking.model.SettingLab;
import cn.veltezo.nbooking.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class NewMoreSettingsFragment extends ListFragment {

    /**
     * Takes its name from MoreFragment rather than from this class.
     */
    private static final String TAG = MoreFragment.class.getSimpleName();
    private ArrayList<HashMap<String, Object>> mSettingItems;
    public boolean checkpassword = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTitle(CommonUtils.curseLanguageVa(getActivity(), "menu_more_item_settings"));
        // 加载设置项
        mSettingItems = SettingLab.get(getActivity()).getSettingItems();
        // 展示设置项
        setListAdapter(new SettingItemAdapter(mSettingItems));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.setting_list_fragment, container, false);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // getItem returns the map at that position from mSettingItems; the cast is unchecked.
        HashMap<String, Object> item = (HashMap<String, Object>) getListAdapter().getItem(position);
        // Every item needs an "item_id" entry or equals throws NullPointerException; ids other
        // than the three below are ignored.
        if (item.get("item_id").equals("reset_password")) {
            startActivity(new Intent(getActivity(), ResetPasswordFormActivity.class));
        } else if (item.get("item_id").equals("task_setting")) {
            startActivity(new Intent(getActivity(), TaskSetingActivity.class));
        } else if (item.get("item_id").equals("notice_setting")) {
            startActivity(new Intent(getActivity(), NoticeRateSettingActivity.class));
        }
    }

    /**
     * Rows show only each map's "item_text" value.
     */
    private class SettingItemAdapter extends ArrayAdapter<HashMap<String, Object>> {
        public SettingItemAdapter(ArrayList<HashMap<String, Object>> items) {
            super(getActivity(), android.R.layout.simple_list_item_1, items);
        }

        @SuppressWarnings("null")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates list_setting_item only when there is no recycled row; a recycled row
            // already has that layout because every row is built here.
            if (null == convertView) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.list_setting_item, null);

            }

            HashMap<String, Object> settingItem = getItem(position);
            TextView view = (TextView) convertView.findViewById(R.id.item_text);
            // The single-argument setTextSize uses sp units.
            view.setTextSize(18);
            // toString throws NullPointerException if an item has no "item_text".
            view.setText(settingItem.get("item_text").toString());
            return convertView;
        }

    }
}
