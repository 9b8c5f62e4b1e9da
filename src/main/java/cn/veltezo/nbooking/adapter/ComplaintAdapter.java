/*
 * Lists complaints as rows of order id, complaint id and route name. addAll replaces the rows and
 * clearList empties them; neither notifies the view, so callers refresh after changing data.
 * getItem and getItemId return fixed values, so anything reading a selection has to work from its
 * position.
 */
package cn.veltezo.nbooking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.veltezo.nbooking.activity.R;
import cn.veltezo.nbooking.model.jsonBean.OrderListBean;

import java.util.ArrayList;

public class ComplaintAdapter extends BaseAdapter {
    private ArrayList<OrderListBean> OrderValueList = new ArrayList<OrderListBean>();
    private LayoutInflater inflater;
    private Context context;

    public ComplaintAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces any previous rows; a null list makes ArrayList.addAll throw.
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
            // Inflated without a parent, so the root's layout attributes are not turned into list
            // layout params.
            view = inflater.inflate(R.layout.item_complaint, null);
            holder.tvOrderId = (TextView) view.findViewById(R.id.tv_orderId_group);
            holder.tvComplaintId = (TextView) view.findViewById(R.id.tv_complaintId);
            holder.tvTitle = (TextView) view.findViewById(R.id.tv_title_name);
            // The two label views are looked up but not written in getView; they keep the text
            // from the layout.
            holder.tv_orderId_label = (TextView) view.
                    findViewById(R.id.tv_orderId_label);
            holder.tv_orderId_labelss = (TextView) view.findViewById(R.id.tv_orderId_labelss);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Appending an empty string turns the id into text, so the CharSequence setText is used
        // rather than the overload that reads an int as a resource id.
        holder.tvOrderId.setText(
                OrderValueList.get(position).getOrderId() + "");
        holder.tvComplaintId.setText(OrderValueList.get(position).getComplaintId() + "");
        holder.tvTitle.setText(OrderValueList.get(position).getRouteName());
        return view;
    }

    class ViewHolder {
        TextView tvOrderId;
        TextView tvComplaintId;
        TextView tvTitle;
        TextView tv_orderId_label;
        TextView tv_orderId_labelss;

    }
}
