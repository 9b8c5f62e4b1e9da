/*
 * Adapts a list of introduction beans to rows that show each bean's title, in list order, so a
 * clicked position maps straight back to the same index in the caller's list.
 */
package cn.veltezo.nbooking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.veltezo.nbooking.activity.R;
import cn.veltezo.nbooking.model.jsonBean.IntroduceListBean;

import java.util.ArrayList;

/**
 * 功能介绍列表: one row per introduction, in the order given (the screen indexes its own list
 * with the clicked position).
 */
public class FunctionAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * The adapter keeps its own list and addListAll copies into it, so later changes to the
     * caller's list don't show here.
     */
    private ArrayList<IntroduceListBean> list = new ArrayList<IntroduceListBean>();

    public FunctionAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the rows with the given list.
     */
    public void addListAll(ArrayList<IntroduceListBean> list) {
        this.list.clear();
        // No refresh is triggered here; the caller has to notify the view after replacing the
        // rows.
        this.list.addAll(list);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are stable only while the list isn't replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, and only its title text is rewritten below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.function_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_functionName)).setText(list.get(position).getTitle());
        return convertView;
    }
}
