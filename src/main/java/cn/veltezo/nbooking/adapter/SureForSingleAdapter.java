/*
 * Lists orders as rows that show a localized apply-time label, the apply time, a localized
 * order-number label, the order id and the product name. addAll replaces the held list but does
 * not call notifyDataSetChanged, so the caller refreshes the view after loading. getItem returns
 * null and getItemId returns 0 for every position, so rows carry no data or identity through those
 * methods. getView reads straight from the list by position.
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
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.TimeUtils;

import java.util.ArrayList;

/**
 * @description:团队确认单
 */

public class SureForSingleAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<OrderListBean> OrderValueList = new ArrayList<OrderListBean>();
    private Context context;

    public SureForSingleAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces rather than appends, because any existing rows are cleared first.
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
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Holds the five text views that are looked up once for each inflated row.
     */
    class ViewHolder {
        TextView tvApplyTimeLabel, tvApplyTime, tvOrderId, tv_orderId_label, tvTitleName;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            vh = new ViewHolder();
            // With a null root, the layout_ attributes on the item's root element are not applied
            // against the list.
            convertView = inflater.inflate(R.layout.item_groupconfirm, null);
            vh.tvOrderId = (TextView) convertView.findViewById(R.id.tv_orderId_group);
            vh.tv_orderId_label = (TextView) convertView.findViewById(R.id.tv_orderId_label);
            vh.tvApplyTimeLabel = (TextView) convertView.findViewById(R.id.tv_applyTimeLabel);
            vh.tvApplyTime = (TextView) convertView.findViewById(R.id.tv_applyTime);
            vh.tvTitleName = (TextView) convertView.findViewById(R.id.tv_title_name);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Both labels are set on every bind, so recycled rows show the current lookup text.
        vh.tvApplyTimeLabel.setText(CommonUtils.curseLanguageVa(context, "apply_for_time_colon"));
        vh.tvApplyTime.setText(TimeUtils.getYmdFromFullDateString(OrderValueList.get(position).getApplyTime()));
        vh.tv_orderId_label.setText(CommonUtils.curseLanguageVa(context, "m_order_number"));
        // Appending an empty string makes the id a String, so setText never treats it as a
        // resource id.
        vh.tvOrderId.setText(OrderValueList.get(position).getOrderId() + "");
        vh.tvTitleName.setText(OrderValueList.get(position).getProductName());

        return convertView;
    }

}
