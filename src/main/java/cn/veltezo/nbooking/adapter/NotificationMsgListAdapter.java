package cn.veltezo.nbooking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.veltezo.nbooking.activity.R;
import cn.veltezo.nbooking.model.entity.NoticeDetail;
import cn.veltezo.nbooking.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Backs the message list. addAll replaces the items as a whole.
 */
public class NotificationMsgListAdapter extends BaseAdapter {
	private ArrayList<NoticeDetail> allListData = new ArrayList<NoticeDetail>();
	private LayoutInflater inflater;
	private Context context;

	public NotificationMsgListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		this.context = context;
	}

	/**
	 * Clears before adding, so this replaces rather than appends. The caller must call
	 * notifyDataSetChanged.
	 */
	public void addAll(List<NoticeDetail> notificationMsgList) {
		if (allListData.size() > 0) {
			allListData.clear();
		}
		allListData.addAll(notificationMsgList);
	}

	public ArrayList<NoticeDetail> getAllListData() {
		return allListData;
	}

	@Override
	public int getCount() {
		return allListData == null ? 0 : allListData.size();
	}

	@Override
	public Object getItem(int position) {
		return allListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();
			// Reuses list_item_notice and its ids, the same row layout as NoticeListAdapter.
			convertView = inflater.inflate(R.layout.list_item_notice,
					null);
			holder.tvAddTime = (TextView) convertView
					.findViewById(R.id.item_text_sub);
			holder.tvTitleName = (TextView) convertView
					.findViewById(R.id.item_text);
			holder.ivReadFlagImg = (ImageView) convertView
					.findViewById(R.id.item_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tvAddTime.setText(TimeUtils.getYmdFromFullDateString(allListData.get(position).getSendTime()));
		holder.tvTitleName.setText(allListData.get(position).getTitle());
		// Only the exact string "1" means read. A null, empty or any other value is shown as
		// unread. Both branches reset the colour and marker because rows are recycled.
		String readFlag = allListData.get(position).getReadFlag();
		if (readFlag == null || readFlag.length() == 0 || (!readFlag.equals("1"))) {
			holder.tvTitleName.setTextColor(context.getResources().getColor(R.color.black));
			holder.ivReadFlagImg.setVisibility(View.VISIBLE);
		} else {
			holder.tvTitleName.setTextColor(context.getResources().getColor(R.color.global_detail_title_text));
			holder.ivReadFlagImg.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	class ViewHolder {
		TextView tvAddTime;
		TextView tvTitleName;
		ImageView ivReadFlagImg; // 是否已读图片
	}
}
