/*
 * Backs a list of order search results. addAll replaces the held OrderListBean list. getView binds
 * each row to a localized order-number label, the order id, the resName text and a status icon.
 * Child views are cached in a ViewHolder kept as the row's tag, so the id lookups run only when a
 * row is first inflated. addAll does not call notifyDataSetChanged, so callers refresh the list
 * themselves after loading.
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

/**
 * @description:预付票搜索
 */

public class PrepayTicketSearchAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<OrderListBean> OrderValueList = new ArrayList<OrderListBean>();
    private Context context;

    public PrepayTicketSearchAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;

    }

    /**
     * Replaces rather than appends: any old rows are cleared before the new ones are copied in.
     * Passing null makes ArrayList.addAll throw a NullPointerException.
     */
    public void addAll(ArrayList<OrderListBean> list) {
        if (this.OrderValueList.size() > 0) {
            this.OrderValueList.clear();
        }
        this.OrderValueList.addAll(list);
    }

    @Override
    public int getCount() {
        return OrderValueList == null ? 0 : OrderValueList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.OrderValueList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0, so ids do not tell rows apart.
        return 0;
    }

    /**
     * Caches the row's child views so that recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView tvOrderId, tv_orderId_label, tvTitleName;
        ImageView ivOrderStatus;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_prepay_ticket_search, null);

            vh.tvOrderId = (TextView) convertView.findViewById(R.id.tv_orderId);
            vh.tv_orderId_label = (TextView) convertView.findViewById(R.id.tv_orderId_label);
            vh.tvTitleName = (TextView) convertView.findViewById(R.id.tv_titleName);
            vh.ivOrderStatus = (ImageView) convertView.findViewById(R.id.iv_orderStatus);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // The label is set on every bind, not only at inflate time, so a reused row always takes
        // the current lookup result.
        vh.tv_orderId_label.setText(CommonUtils.curseLanguageVa(context, "m_order_number"));
        // Appending an empty string turns the id into a String, so the String overload of setText
        // is always the one chosen.
        vh.tvOrderId.setText(OrderValueList.get(position).getOrderId() + "");
        vh.tvTitleName.setText(OrderValueList.get(position).getResName());
        // Only status 0 and status 1 set an icon. Any other value leaves whatever image the
        // recycled row already shows.
        if (OrderValueList.get(position).getOrderStatus() == 0) {
            vh.ivOrderStatus.setImageResource(R.drawable.dcl);
        } else if (OrderValueList.get(position).getOrderStatus() == 1) {
            vh.ivOrderStatus.setImageResource(R.drawable.ycl);
        }

        return convertView;
    }
}
