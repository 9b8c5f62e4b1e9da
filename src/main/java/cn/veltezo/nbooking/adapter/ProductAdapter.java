/*
 * Shows product rows with a name, an agency product name, a labeled product id, a labeled manager
 * name and an image that appears only for rows with warnState 1. addAll replaces the held list and
 * calls notifyDataSetChanged itself, so the list redraws straight away. Row views are reused
 * through a ViewHolder kept in each view's tag, and every bind rewrites all five views.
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
import cn.veltezo.nbooking.model.jsonBean.ProductList;
import cn.veltezo.nbooking.utils.CommonUtils;

import java.util.ArrayList;

/**
 * @description: 预警产品
 */

public class ProductAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<ProductList> productList = new ArrayList<>();
    Context mContext;

    public ProductAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(context);

    }

    /**
     * Clears and then copies, so each call replaces all rows. The notify at the end means callers
     * need no extra refresh step.
     */
    public void addAll(ArrayList<ProductList> list) {
        if (this.productList.size() > 0) {
            this.productList.clear();
        }
        this.productList.addAll(list);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return productList == null ? 0 : productList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, and the private list has no getter, so row data is read
        // only inside getView.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    class ViewHolder {
        TextView productName, agencyProductName, productNumber, agencyName;
        ImageView image;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = inflater.inflate(R.layout.produce_item, null);
            vh.productName = (TextView) convertView.findViewById(R.id.product_name);
            vh.agencyProductName = (TextView) convertView.findViewById(R.id.agency_product_name);
            vh.productNumber = (TextView) convertView.findViewById(R.id.product_number);
            vh.agencyName = (TextView) convertView.findViewById(R.id.agency_name);
            vh.image = (ImageView) convertView.findViewById(R.id.image);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        vh.productName.setText(productList.get(position).getProductName());
        vh.agencyProductName.setText(productList.get(position).getAgencyProductName());
        // Joins a looked-up label with the id, giving text such as "<label>: 1024" for product id
        // 1024.
        vh.productNumber.setText(CommonUtils.curseLanguageVa(mContext, "product_number") + ": " + productList.get(position).getProductId());
        vh.agencyName.setText(CommonUtils.curseLanguageVa(mContext, "product_person") + ": " + productList.get(position).getAgencyManagerName());
        // warnState 1 shows the image. Any other value, including 0, hides it with GONE so it
        // takes no space. Both branches set visibility, so a recycled row is always reset.
        if (productList.get(position).getWarnState() == 1) {
            vh.image.setVisibility(View.VISIBLE);
        } else {
            vh.image.setVisibility(View.GONE);
        }
        return convertView;
    }


}
