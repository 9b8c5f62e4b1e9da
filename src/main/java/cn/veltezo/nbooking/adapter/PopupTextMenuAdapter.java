/*
 * Lists the long-press menu entries, here only the localized "copy" text, with each entry as a
 * one-TextView row.
 */
package cn.veltezo.nbooking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.veltezo.nbooking.activity.R;
import cn.veltezo.nbooking.utils.CommonUtils;

/**
 * The long-press text menu: a single "copy" entry.
 */
public class PopupTextMenuAdapter extends BaseAdapter {
	private Context context;
	private String[] items;

	public PopupTextMenuAdapter(Context context) {
		this.context = context;
		// The text is looked up once at construction, so a language change shows only in a new
		// adapter.
		this.items = new String[] { CommonUtils.curseLanguageVa(context, "copy") };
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
		// The row layout's root must be a TextView, since it is cast and filled directly.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.popup_text_menu_item, parent, false);
		}
		((TextView) convertView).setText(items[position]);
		return convertView;
	}
}
