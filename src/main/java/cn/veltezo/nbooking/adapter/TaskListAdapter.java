/*
 * Shows each given reminder string as one row's message text, in array order.
 */
package cn.veltezo.nbooking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.veltezo.nbooking.activity.R;

/**
 * 工单提醒列表: one row per reminder text.
 */
public class TaskListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private String[] items;

	public TaskListAdapter(Context context, String[] items) {
		this.inflater = LayoutInflater.from(context);
		// Keeps the caller's array, so the row count is its length, and changed entries show when
		// rows are next drawn.
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row only has its message text rewritten.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.task_list_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_taskMessage)).setText(items[position]);
		return convertView;
	}
}
