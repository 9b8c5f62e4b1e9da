package cn.veltezo.nbooking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.veltezo.nbooking.activity.R;
import cn.veltezo.nbooking.model.entity.NotificationCenterItem;
import cn.veltezo.nbooking.utils.TimeUtils;
import cn.veltezo.nbooking.view.BadgeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Backs the notification center list. addAll replaces the items as a whole.
 */
public class NotificationCenterAdapter extends BaseAdapter {
	private ArrayList<NotificationCenterItem> allListData = new ArrayList<NotificationCenterItem>();
	private LayoutInflater inflater;
	private Context context;

	public NotificationCenterAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		this.context = context;
	}

	/**
	 * Clears existing items before adding, so this replaces rather than appends. It does not call
	 * notifyDataSetChanged; the caller must. Passing null makes ArrayList.addAll throw.
	 */
	public void addAll(List<NotificationCenterItem> notificationMsgList) {
		if (allListData.size() > 0) {
			allListData.clear();
		}
		allListData.addAll(notificationMsgList);
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public ArrayList<NotificationCenterItem> getAllListData() {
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
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_notification_center,
					null);
			holder.tvUpdateDate = (TextView) convertView
					.findViewById(R.id.tv_updateDate);
			holder.tvTitleName = (TextView) convertView
					.findViewById(R.id.tv_titleName);
			holder.tvDescription = (TextView) convertView
					.findViewById(R.id.tv_description);
			holder.ivFunctionImage = (ImageView) convertView
					.findViewById(R.id.iv_functionImage);
			holder.llLeftImage = (LinearLayout) convertView
					.findViewById(R.id.ll_leftImage);
			// One badge is created per inflated row and attached to llLeftImage. Recycled rows
			// reuse it.
			holder.badge = new BadgeView(context, holder.llLeftImage);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tvUpdateDate.setText(TimeUtils.getYmdFromFullDateString(allListData.get(position).getUpdateDate()));
		holder.tvTitleName.setText(allListData.get(position).getTitleName());
		holder.tvDescription.setText(allListData.get(position).getDescription());
		int msgType = Integer.parseInt(allListData.get(position).getMsgType());
		switch (msgType) {
		// 1 档期相关
		case 1:
			holder.ivFunctionImage.setImageResource(R.drawable.label_occupy_alarm);
			break;
		// 2 消息管理
		case 2:
			holder.ivFunctionImage.setImageResource(R.drawable.label_msg_alarm);
			break;
		// 3 任务相关
		case 3:
			holder.ivFunctionImage.setImageResource(R.drawable.label_task_alarm);
			break;
		}
		int todoCount = Integer.parseInt(allListData.get(position).getTodoCount());
		// Keeps the badge short. For example, 99 shows "99" and 100 shows "···".
		if (todoCount < 100) {
			holder.badge.setText(todoCount + "");
		} else {
			holder.badge.setText("···");
		}
		holder.badge.setBadgePosition(2);
		holder.badge.setBadgeBackgroundColor(context.getResources().getColor(R.color.global_theme_color));

		// 有待办时显示角标
		if (Integer.parseInt(allListData.get(position).getTodoCount()) > 0) {
			holder.badge.show();
		} else {
			holder.badge.hide();
		}

		return convertView;
	}

	class ViewHolder {
		TextView tvUpdateDate;
		TextView tvTitleName;
		TextView tvDescription;
		ImageView ivFunctionImage; // 功能对应的图片
		LinearLayout llLeftImage;
		BadgeView badge; // 数字角标
	}
}
