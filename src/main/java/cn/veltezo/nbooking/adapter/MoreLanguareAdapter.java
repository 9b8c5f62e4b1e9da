/*
 * Shows a list of language names with a check mark on the selected one, kept in states as "key"
 * plus the row index mapped to true. addAllData loads the names and preselects row 0 or 1 from a
 * stored preference; clicking a row moves the mark, passes the index to the hosting
 * MoreLanguageActivity through changeState, and redraws.
 */
package cn.veltezo.nbooking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.veltezo.nbooking.activity.MoreLanguageActivity;
import cn.veltezo.nbooking.activity.R;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class MoreLanguareAdapter extends BaseAdapter {
    private ArrayList<String> listAll = new ArrayList<>();
    /**
     * Selection flags keyed by "key" + index; addAllData gives each loaded index an entry, which
     * getView relies on because it unboxes the value.
     */
    HashMap<String, Boolean> states = new HashMap<>();
    private LayoutInflater inflater;
    private Context context;

    public MoreLanguareAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);


    }

    public void addAllData(ArrayList<String> listDatas) {
        if (listAll.size() > 0) {
            listAll.clear();
        }
        listAll.addAll(listDatas);
        // Each index starts unselected; a stored value of "0" or "1" then marks row 0 or row 1,
        // and any other value leaves none marked. Keys left from an earlier, longer list are not
        // removed.
        for (int i = 0; i < listAll.size(); i++) {
            states.put("key" + i, false);
            if ("0".equals(SharedPreferencesHelper.get(context, "my_languare", "wh_languare"))) {
                states.put("key" + 0, true);
            } else if ("1".equals(SharedPreferencesHelper.get(context, "my_languare", "wh_languare"))) {
                states.put("key" + 1, true);
            }
        }
    }

    @Override
    public int getCount() {
        return listAll.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_languare, null);
            holder.languareData = (TextView) convertView.findViewById(R.id.tv_languare);
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.linear = (LinearLayout) convertView.findViewById(R.id.linear);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.languareData.setText(listAll.get(position));
        if (states.get("key" + position) == true) {
            holder.image.setVisibility(View.VISIBLE);
        } else {
            holder.image.setVisibility(View.GONE);
        }
        // Clears every flag and sets only this row, so one mark shows after the redraw. The cast
        // requires the adapter's Context to be a MoreLanguageActivity.
        holder.linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (String key : states.keySet()) {
                    states.put(key, false);
                }
                states.put("key" + position, true);
                ((MoreLanguageActivity) context).changeState(position);
                MoreLanguareAdapter.this.notifyDataSetChanged();
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView languareData;
        ImageView image;
        LinearLayout linear;
    }
}
