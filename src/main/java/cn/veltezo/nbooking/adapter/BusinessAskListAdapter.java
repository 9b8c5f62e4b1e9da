/*
 * Feeds the consultation list: each row shows a fixed avatar, the room's Str_7 as title, its Int_2
 * as order number, a preview of the latest message with its sender, the formatted send time and an
 * unread marker. The list can be replaced (addAll), extended at the end (append of a list), given
 * a new first entry (append of one item) or have an entry moved to the top (removeAndAppend). Each
 * of these calls notifyDataSetChanged right away.
 */
package cn.veltezo.nbooking.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import cn.veltezo.nbooking.activity.R;
import cn.veltezo.nbooking.model.jsonBean.MsgInfoBean;
import cn.veltezo.nbooking.model.jsonBean.MucRoomListItemBean;
import cn.veltezo.nbooking.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的咨询单列表
 */
public class BusinessAskListAdapter extends BaseAdapter implements Filterable {

	private LayoutInflater  mInflater;
	private Context         mContext;
	private List<MucRoomListItemBean> mList = new ArrayList<MucRoomListItemBean>();

	public BusinessAskListAdapter(Context context) {
		mContext  = context;
		mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * Returns the backing list itself, so changes made through it bypass notifyDataSetChanged.
	 */
	public List<MucRoomListItemBean> getmList() {
		return mList;
	}
	public void addAll(List<MucRoomListItemBean> list) {
		mList.clear();
		mList.addAll(list);
		notifyDataSetChanged();
	}
    
	public void append(List<MucRoomListItemBean> list) {
		mList.addAll(list);
		notifyDataSetChanged();
	}

	public void append(MucRoomListItemBean item) {
		mList.add(0, item);
		notifyDataSetChanged();
	}

	/**
	 * Moves an entry to the top: with [a, b, c], removeAndAppend(2, c2) yields [c2, a, b].
	 * position must be a valid index, or remove throws.
	 */
	public void removeAndAppend(int position, MucRoomListItemBean item) {
		mList.remove(position);
		mList.add(0,item);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change whenever entries are reordered, as by
		// removeAndAppend.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_consult_list, parent,
					false);
			holder.type = (ImageView) convertView.findViewById(R.id.muc_type);
			holder.unreadCount = (TextView) convertView.findViewById(R.id.muc_unread_count);
			holder.title = (TextView) convertView.findViewById(R.id.item_title);
			holder.orderId = (TextView) convertView
					.findViewById(R.id.item_order_id);
			holder.latestMsg = (TextView) convertView
					.findViewById(R.id.item_latest_msg);
			holder.time = (TextView) convertView.findViewById(R.id.item_msg_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (null != getItem(position)) {
		    MucRoomListItemBean bean = (MucRoomListItemBean) getItem(position);
			holder.type.setImageResource(R.drawable.head_veltezo);
			holder.title.setText(bean.getStr_7());
			holder.orderId.setText(mContext.getString(R.string.order_number) + ": " + bean.getInt_2());
			String nickName = "";
			MsgInfoBean msgInfoBean = bean.getLatestMsg();
			// sender type 1 is the platform itself
			if(1 == msgInfoBean.getMsgSenderType()){
				nickName = mContext.getResources().getString(R.string.menu_home);
			}else{
				// Sender types 0 and 2 use the display name when it is not empty; every other case
				// falls back to the raw sender field.
				if((0 == msgInfoBean.getMsgSenderType()
						|| 2 ==  msgInfoBean.getMsgSenderType())
						&& !TextUtils.isEmpty(msgInfoBean.getMsgSendName())){
					nickName = msgInfoBean.getMsgSendName();
				}else{
					nickName = msgInfoBean.getMsgSender();
				}
			}
			String msgContentToShow =  "";
			// content type 0 is text, 1 is a picture
			if(0 == msgInfoBean.getMsgContentType()){
				msgContentToShow =  nickName+ ": " + msgInfoBean.getMsgContent().getText();
			}else if(1 == msgInfoBean.getMsgContentType()){
				// No separator is put before the picture text; content types other than 0 and 1
				// leave the preview empty.
				msgContentToShow =  nickName + mContext.getResources().getString(R.string.send_a_pic);
			}
			holder.latestMsg.setText(msgContentToShow);
			holder.time.setText(TimeUtils.getFormatDateForShow(mContext, msgInfoBean.getMsgSendTime()));
			
			// Only "1" and "2" change the marker; any other value keeps whatever visibility the
			// recycled view had.
			if("1".equals(bean.getInt_1())){
				holder.unreadCount.setVisibility(View.VISIBLE);
			}else if("2".equals(bean.getInt_1())){
				holder.unreadCount.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	public static class ViewHolder {
		public ImageView type;
		public TextView title;
		public TextView orderId;
		public TextView latestMsg;
		public TextView unreadCount;
		public TextView time;
	}

	@Override
	public Filter getFilter() {
		return null;
	}

}
