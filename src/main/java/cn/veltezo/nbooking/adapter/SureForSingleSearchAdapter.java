/*
 * Shows search results for orders as rows with a localized order-number label, the order id, the
 * product name and a status icon. addAll replaces the held OrderListBean list without notifying,
 * so callers refresh the list themselves. Row views are cached in a ViewHolder stored as the
 * view's tag. The icon comes from the order status, and only three status values set an image.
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
 * @description: 团队确认单搜索
 */

public class SureForSingleSearchAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<OrderListBean> OrderValueList = new ArrayList<OrderListBean>();
    private Context context;

    public SureForSingleSearchAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Old rows are cleared before the new list is copied in, so each call replaces all rows.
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
        // Returns null for every position; callers cannot get row data through this method.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    class ViewHolder {
        TextView tvOrderId, tv_orderId_label, tvTitleName;
        ImageView ivOrderStatus;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_groupconfirm_search, null);

            vh.tvOrderId = (TextView) convertView.findViewById(R.id.tv_orderId_group);
            vh.tv_orderId_label = (TextView) convertView.findViewById(R.id.tv_orderId_label);
            vh.tvTitleName = (TextView) convertView.findViewById(R.id.tv_title_name);
            vh.ivOrderStatus = (ImageView) convertView.findViewById(R.id.iv_orderStatus);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        vh.tv_orderId_label.setText(CommonUtils.curseLanguageVa(context, "m_order_number"));
        // Appending an empty string turns the id into a String before it is set.
        vh.tvOrderId.setText(OrderValueList.get(position).getOrderId() + "");
        vh.tvTitleName.setText(OrderValueList.get(position).getProductName());
        vh.tvOrderId.setText(OrderValueList.get(position).getOrderId() + "");
        // Status 0, 1 and -1 each pick an icon. Other values set none, so a recycled row keeps the
        // icon it showed before.
        if (OrderValueList.get(position).getOrderStatus() == 0) {
            vh.ivOrderStatus.setImageResource(R.drawable.dcl);
        } else if (OrderValueList.get(position).getOrderStatus() == 1) {
            vh.ivOrderStatus.setImageResource(R.drawable.ycl);
        } else if (OrderValueList.get(position).getOrderStatus() == -1) {
            vh.ivOrderStatus.setImageResource(R.drawable.ybh);
        }
        return convertView;
    }
}
