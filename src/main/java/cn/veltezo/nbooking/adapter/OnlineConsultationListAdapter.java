package cn.veltezo.nbooking.adapter;

import android.content.Context;
import android.database.Cursor;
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
import cn.veltezo.nbooking.db.OnlineDBManager;
import cn.veltezo.nbooking.model.jsonBean.MsgInfoBean;
import cn.veltezo.nbooking.model.jsonBean.MucRoomListItemBean;
import cn.veltezo.nbooking.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线咨询列表适配器
 */
public class OnlineConsultationListAdapter extends BaseAdapter implements Filterable {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Rows in display order; index 0 is the top row. getmList returns this same list.
     */
    private List<MucRoomListItemBean> mList = new ArrayList<MucRoomListItemBean>();

    private OnlineDBManager onlineDBManager;

    public OnlineConsultationListAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        onlineDBManager = OnlineDBManager.getInstance();
    }

    public List<MucRoomListItemBean> getmList() {
        return mList;
    }

    /**
     * Replaces everything and refreshes at once, unlike the notification adapter's addAll.
     */
    public void addAll(List<MucRoomListItemBean> list) {
        mList.clear();
        mList.addAll(list);
        //通知刷新
        notifyDataSetChanged();
    }

    /**
     * 追加列表数据并刷新
     *
     * @param list 集合
     */
    public void append(List<MucRoomListItemBean> list) {
        // Adds to the end. The single-item append below adds to the top instead.
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void append(MucRoomListItemBean item) {
        mList.add(0, item);
        notifyDataSetChanged();
    }

    /**
     * Moves an updated room to the top. Removal happens before insertion, so position refers to
     * the old list. Example: [A,B,C] with (2, C') gives [C',A,B].
     */
    public void removeAndAppend(int position, MucRoomListItemBean item) {
        mList.remove(position);
        mList.add(0, item);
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
        // The id is the position, so ids change whenever an item moves to the top.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Passing parent with false applies the parent's layout params without attaching; the
            // ListView attaches the row itself.
            convertView = mInflater.inflate(R.layout.item_consult_list_online, parent, false);
            viewHolder.unreadCount = (ImageView) convertView.findViewById(R.id.muc_unread_count);
            viewHolder.title = (TextView) convertView.findViewById(R.id.item_title);
            viewHolder.latestMsg = (TextView) convertView.findViewById(R.id.item_latest_msg);
            viewHolder.time = (TextView) convertView.findViewById(R.id.item_msg_time);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (getItem(position) != null) {
            MucRoomListItemBean bean = (MucRoomListItemBean) getItem(position);
            viewHolder.title.setText(bean.getStr_7());

            //最新消息内容
            MsgInfoBean msg = bean.getLatestMsg();
            String senderName;
            String sname = msg.getMsgSendName();
            // Sender type 1 shows the menu_home string. Types 0 and 2 use the display name when it
            // is non-empty; everything else falls back to the raw sender.
            if (1 == msg.getMsgSenderType()) {
                senderName = mContext.getResources().getString(R.string.menu_home);
            } else if ((0 == msg.getMsgSenderType() || 2 == msg.getMsgSenderType()) && !TextUtils.isEmpty(sname)) {
                senderName = msg.getMsgSendName();
            } else {
                senderName = msg.getMsgSender();
            }

            String content = "";
            // Content type 0 is text, 1 a picture, 2 a document. Any other type leaves the line
            // empty.
            if (msg.getMsgContentType() == 0) {
                content = senderName + ": " + msg.getMsgContent().getText();
            } else if (msg.getMsgContentType() == 1) {
                content = senderName + mContext.getResources().getString(R.string.send_a_pic);
            } else if (msg.getMsgContentType() == 2) {
                content = senderName + mContext.getResources().getString(R.string.hu_send_a_doc);
            }
            viewHolder.latestMsg.setText(content);

            // 最新消息时间
            String date = TimeUtils.getFormatDateForShow(mContext, msg.getMsgSendTime());
            viewHolder.time.setText(date);


            if ("1".equals(bean.getInt_1())) {  // 需要显示未读
                if ("1".equals(bean.getInt_2())) {  // 需要上报已读
                    String roomid = null;
                    String messid = "";
                    // The database is opened and closed on every bind of such a row.
                    onlineDBManager.openDB();

                    Cursor cursor = onlineDBManager.queryByRoomId(String.valueOf(bean.getRoomID()));
                    // If several rows match the room, the last row's values win. Columns 1 and 2
                    // hold the room id and the message id.
                    while (cursor.moveToNext()) {
                        roomid = cursor.getString(1);
                        messid = cursor.getString(2);
                    }
                    cursor.close();
                    onlineDBManager.colseDB();

                    // With no stored row for the room, the red dot is shown. If the stored message
                    // id equals the latest message id, it is hidden. msg.getId() must be non-null.
                    if (!TextUtils.isEmpty(roomid)) {
                        if (msg.getId().equals(messid)) {// 如果最后一条消息相等
                            viewHolder.unreadCount.setVisibility(View.INVISIBLE);
                        } else {// 新消息来了，不相等
                            viewHolder.unreadCount.setVisibility(View.VISIBLE);// 显示小红点
                        }
                    } else {
                        viewHolder.unreadCount.setVisibility(View.VISIBLE);// 显示小红点
                    }

                }
            }

        }
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return null;
    }

    // 消息列表的ViewHolder
    public static class ViewHolder {
        // 未读显示
        public ImageView unreadCount;
        public TextView title;
        public TextView latestMsg;
        public TextView time;
    }

}
