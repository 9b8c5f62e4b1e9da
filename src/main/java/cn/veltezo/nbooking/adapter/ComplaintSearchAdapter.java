/*
 * Lists complaint search results: each row shows a localized order-number label, the order id, the
 * route name and an icon for the order status. addAll replaces the rows and clearList empties them
 * without notifying the view, so the caller refreshes afterwards. The stored context serves only
 * the label lookup.
 */
package cn.veltezo.nbooking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.veltezo.nbooking.activity.R;
import cn.veltezo.nbooking.model.jsonBean.OrderListBean;
import cn.veltezo.nbooking.utils.CommonUtils;

import java.util.ArrayList;

public class ComplaintSearchAdapter extends BaseAdapter {
    private ArrayList<OrderListBean> OrderValueList = new ArrayList<OrderListBean>();
    private LayoutInflater inflater;
    private Context context;

    public ComplaintSearchAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * A null list makes ArrayList.addAll throw; an empty one just leaves the adapter empty.
     */
    public void addAll(ArrayList<OrderListBean> list) {
        if (OrderValueList.size() > 0) {
            OrderValueList.clear();
        }

        OrderValueList.addAll(list);

    }

    public void clearList() {
        OrderValueList.clear();
    }

    @Override
    public int getCount() {
        return OrderValueList == null ? 0 : OrderValueList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.item_complaint_search, null);
            holder.tvOrderId = (TextView) view.findViewById(R.id.tv_orderId_group);
            holder.tvTitle = (TextView) view.findViewById(R.id.tv_title_name);
            holder.ivOrderStatus = (ImageView) view.findViewById(R.id.iv_orderStatus);
            holder.tv_orderId_label = (TextView) view.findViewById(R.id.tv_orderId_label);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The label is set on every bind from the m_order_number key rather than once at
        // inflation.
        holder.tv_orderId_label.setText(CommonUtils.curseLanguageVa(context,"m_order_number"));
        // Concatenation turns the id into text, so it is never taken as a resource id by setText.
        holder.tvOrderId.setText(
                OrderValueList.get(position).getOrderId() + "");
        holder.tvTitle.setText(OrderValueList.get(position).getRouteName());

        // Statuses 0 to 3 pick an icon; any other value leaves the icon a recycled row showed
        // before, or the layout's default on a fresh row.
        if (OrderValueList.get(position).getOrderStatus() == 0) {//待处理
            holder.ivOrderStatus.setImageResource(R.drawable.dcl);
        } else if (OrderValueList.get(position).getOrderStatus() == 1) {//已确认
            holder.ivOrderStatus.setImageResource(R.drawable.complaint_yqr_icon);
        } else if (OrderValueList.get(position).getOrderStatus() == 2) {//待确认门票
            holder.ivOrderStatus.setImageResource(R.drawable.complaint_dqmr_icon);
        } else if (OrderValueList.get(position).getOrderStatus() == 3) {//已送审
            holder.ivOrderStatus.setImageResource(R.drawable.complaint_yss_icon);
        }
        return view;
    }

    class ViewHolder {
        TextView tvOrderId;
        TextView tvTitle;
        ImageView ivOrderStatus;
        TextView tv_orderId_label;
    }
}
