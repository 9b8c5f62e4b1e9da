/*
 * Lays out the share options of a popup as icon-and-label cells. The caller passes option names
 * already in localized form. getView compares each name against the localized strings for a fixed
 * set of keys and, on a match, shows that key's drawable and label. The icon size is derived on
 * every bind from a base of 85 through CommonUtils.getLength.
 */
package cn.veltezo.nbooking.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.veltezo.nbooking.activity.R;
import cn.veltezo.nbooking.utils.CommonUtils;

import java.util.ArrayList;

/**
 * 分享弹窗的Adapter
 * 
 */
public class PopupWindosAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Base icon size; getView passes it to CommonUtils.getLength with 0 for the width and 1 for
	 * the height.
	 */
	private static final int width = 85;
	private static final int height = 85;
	private ArrayList<String> mList = new ArrayList<String>();
	private Context context ;

	public PopupWindosAdapter(Context context) {
		super();
		this.context = context ;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Replaces the option names but does not notify the list view, so the caller must refresh it.
	 */
	public void addList(ArrayList<String> list) {
		if (mList.size() > 0) {
			mList.clear();
		}
		mList.addAll(list);
	}

	class ViewHolder {
		TextView item;
		ImageView image;
	}

	@Override
	public int getCount() {
		return mList.size();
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
			convertView = inflater.inflate(R.layout.windows_item, null);
			holder.item = (TextView) convertView.findViewById(R.id.window_item);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The image's existing params are edited in place. The cast requires the image to sit
		// inside a RelativeLayout in windows_item.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.image
				.getLayoutParams();
		layoutParams.width = CommonUtils.getLength(width, 0);
		layoutParams.height = CommonUtils.getLength(height, 1);
		// Names are checked in the order weixin, weixin_friends, qq, sina, s_message, copy,
		// s_home, calling curseLanguageVa afresh for each comparison. A name that matches none
		// leaves the text and image of a reused cell unchanged.
		if(CommonUtils.curseLanguageVa(context, "weixin").equals(mList.get(position))){
			Drawable drawable = context.getResources().getDrawable(R.drawable.weixin);
			holder.image.setImageDrawable(drawable);
			holder.item.setText(CommonUtils.curseLanguageVa(context, "weixin"));
		}else if(CommonUtils.curseLanguageVa(context, "weixin_friends").equals(mList.get(position))){
			Drawable drawable = context.getResources().getDrawable(R.drawable.weixin_friends);
			holder.image.setImageDrawable(drawable);
			holder.item.setText(CommonUtils.curseLanguageVa(context, "weixin_friends"));
		}else if(CommonUtils.curseLanguageVa(context, "qq").equals(mList.get(position))){
			Drawable drawable = context.getResources().getDrawable(R.drawable.qq);
			holder.image.setImageDrawable(drawable);
			holder.item.setText(CommonUtils.curseLanguageVa(context, "qq"));
		}else if(CommonUtils.curseLanguageVa(context, "sina").equals(mList.get(position))){
			Drawable drawable = context.getResources().getDrawable(R.drawable.sina);
			holder.image.setImageDrawable(drawable);
			holder.item.setText(CommonUtils.curseLanguageVa(context, "sina"));
		}else if(CommonUtils.curseLanguageVa(context, "s_message").equals(mList.get(position))){
			Drawable drawable = context.getResources().getDrawable(R.drawable.s_message);
			holder.image.setImageDrawable(drawable);
			holder.item.setText(CommonUtils.curseLanguageVa(context, "s_message"));
		}else if(CommonUtils.curseLanguageVa(context, "copy").equals(mList.get(position))){
			Drawable drawable = context.getResources().getDrawable(R.drawable.copy);
			holder.image.setImageDrawable(drawable);
			holder.item.setText(CommonUtils.curseLanguageVa(context, "copy"));
		}else if(CommonUtils.curseLanguageVa(context, "s_home").equals(mList.get(position))){
			Drawable drawable = context.getResources().getDrawable(R.drawable.s_home);
			holder.image.setImageDrawable(drawable);
			holder.item.setText(CommonUtils.curseLanguageVa(context, "s_home"));
		}
		
		return convertView;
	}
}
