/*
 * Shows review search results as rows with a localized order-number label, the order id, the
 * product name and a grade icon. addAll replaces the held list without notifying the view, and
 * getAllListData returns that same live list. Rows are recycled through a ViewHolder kept in the
 * view's tag. getView clears the icon before it picks one, so a reused row never shows the grade
 * image of an earlier item.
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
import cn.veltezo.nbooking.model.entity.ReviewDetail;
import cn.veltezo.nbooking.utils.CommonUtils;

import java.util.ArrayList;

/**
 * @description:点评搜索
 */

public class ReviewSearchAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<ReviewDetail> reviewDetailList = new ArrayList<ReviewDetail>();
    private Context context;

    public ReviewSearchAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Clears and then copies; the caller must refresh the list view afterwards.
     */
    public void addAll(ArrayList<ReviewDetail> list) {
        if (this.reviewDetailList.size() > 0) {
            this.reviewDetailList.clear();
        }
        this.reviewDetailList.addAll(list);
    }

    /**
     * Returns the adapter's own list, not a copy.
     */
    public ArrayList<ReviewDetail> getAllListData() {
        return reviewDetailList;
    }

    @Override
    public int getCount() {
        return reviewDetailList == null ? 0 : reviewDetailList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.reviewDetailList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    class ViewHolder {
        TextView tvOrderId, tvOrderName, tvLabelOrderId;
        ImageView ivOrderStatus;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_review_search, null);
            vh.tvOrderId = (TextView) convertView.findViewById(R.id.tv_orderId);
            vh.tvOrderName = (TextView) convertView.findViewById(R.id.tv_orderName);
            vh.tvLabelOrderId = (TextView) convertView.findViewById(R.id.tv_labelOrderId);
            vh.ivOrderStatus = (ImageView) convertView.findViewById(R.id.iv_orderStatus);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        vh.tvLabelOrderId.setText(CommonUtils.curseLanguageVa(context, "m_order_number"));
        vh.tvOrderName.setText(reviewDetailList.get(position).getProductName());
        vh.tvOrderId.setText(reviewDetailList.get(position).getOrderId());
        // Clearing first means grades other than 0, 2 and 3 end with no icon instead of a leftover
        // one.
        vh.ivOrderStatus.setImageDrawable(null);
        // These three checks are separate ifs, but a grade equals at most one of the values, so at
        // most one image is set. A null grade throws a NullPointerException here.
        if (reviewDetailList.get(position).getCompGradeContent().equals("0")) {
            vh.ivOrderStatus.setImageResource(R.drawable.review_lv_unsatisfactory);
        }
        if (reviewDetailList.get(position).getCompGradeContent().equals("2")) {
            vh.ivOrderStatus.setImageResource(R.drawable.review_lv_average);
        }
        if (reviewDetailList.get(position).getCompGradeContent().equals("3")) {
            vh.ivOrderStatus.setImageResource(R.drawable.review_lv_satisfactory);
        }
        return convertView;

    }
}
