package cn.veltezo.nbooking.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.veltezo.nbooking.activity.R;
import cn.veltezo.nbooking.model.jsonBean.ConsultItemBean;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;
import cn.veltezo.nbooking.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class ConsultListAdapter extends BaseAdapter {

    private LayoutInflater  mInflater;
    private Context         mContext;
    private List<ConsultItemBean> mList = new ArrayList<ConsultItemBean>();
    
    /**
     * Only TICKET_TYPE_T is checked. TICKET_TYPE_Z and every other value get the consult icon.
     */
    public final int TICKET_TYPE_Z = 1;
    public final int TICKET_TYPE_T = 2;

    public ConsultListAdapter(Context context) {
        mContext  = context;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Returns the live backing list, not a copy.
     */
    public List<ConsultItemBean> getmList() {
        return mList;
    }
    /**
     * Replaces all content. The argument must be non-null, since List.addAll(null) throws.
     */
    public void addAll(List<ConsultItemBean> list) {
        mList.clear();
        mList.addAll(list);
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
        // The position serves as the id, so ids are not stable across reordering.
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
            ConsultItemBean bean = (ConsultItemBean) getItem(position);
            if (bean.getTicketType() == TICKET_TYPE_T){
                holder.type.setImageResource(R.drawable.icon_complaint);
            } else {
                holder.type.setImageResource(R.drawable.icon_consult);
            }

            holder.title.setText(bean.getProductName());
            holder.orderId.setText(mContext.getString(R.string.order_number) + ": " + bean.getOrderID());
            String nickName = "";
            // sender type 1 is the platform itself
            if(1 == bean.getMsgSenderType()){
                nickName = mContext.getResources().getString(R.string.menu_home);
            }else{
                // Only sender type 0 uses the login name, and only when it is non-empty. Every
                // other case falls back to the raw sender.
                if(0 == bean.getMsgSenderType()
                        && !TextUtils.isEmpty(bean.getNbLoginName())){
                    nickName = bean.getNbLoginName();
                }else{
                    nickName = bean.getMsgSender();
                }
            }

            // content type 0 is text, 1 is a picture
            if(0 == bean.getMsgContentType()
                    && !TextUtils.isEmpty(bean.getMsgContent().getText())){
                holder.latestMsg.setText(nickName + ": " + bean.getMsgContent().getText());
            }else if(1 == bean.getMsgContentType()){
                holder.latestMsg.setText(nickName + mContext.getResources().getString(R.string.send_a_pic));
            }
            
            holder.time.setText(TimeUtils.getFormatDateForShow(mContext, bean.getMsgSendTime()));
            
            // The unread count is stored per login and room. For example, login "u1" with room
            // "r9" is read from key "u1r9unread" in the "xmpp_info" preferences.
            String key = SharedPreferencesHelper.getLoginName(mContext) + bean.getRoomId() + "unread";
            int unreadCount = SharedPreferencesHelper.getValueInt(mContext, "xmpp_info", key);
            
            String status = bean.getStatus();
            
            // The badge is hidden when the status is "4" or empty, or when the count is zero or
            // less.
            if("4".equals(status) || unreadCount <=  0 || TextUtils.isEmpty(status)){
                holder.unreadCount.setVisibility(View.GONE);
            }else{
                holder.unreadCount.setVisibility(View.VISIBLE);
                // A count above 100 shows "···" on the wide background. A count from 10 to 100
                // shows its digits on the wide background, so 100 shows "100" and 101 shows "···".
                // A count from 1 to 9 uses the single-digit background.
                if(unreadCount >  100){
                    holder.unreadCount.setBackgroundResource(R.drawable.bg_notice_double);
                    holder.unreadCount.setText("···");
                }else if(unreadCount > 9){
                    holder.unreadCount.setBackgroundResource(R.drawable.bg_notice_double);
                    holder.unreadCount.setText(String.valueOf(unreadCount));
                } else {
                    holder.unreadCount.setBackgroundResource(R.drawable.bg_notice_single);
                    holder.unreadCount.setText(String.valueOf(unreadCount));
                }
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


}
