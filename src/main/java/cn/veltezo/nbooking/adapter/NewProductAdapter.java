/*
 * Shows products in an adapter-backed list: addAll replaces the whole list and refreshes, and
 * getView binds each row's product name, agency product name, manager name and product number
 * through a cached ViewHolder. Rows with no real product id but a supporting-product flag of "1"
 * show the number label alone, in a different title color.
 */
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
import cn.veltezo.nbooking.model.jsonBean.ProductList;
import cn.veltezo.nbooking.utils.CommonUtils;

import java.util.ArrayList;

/**
 * Around design
 */
public class NewProductAdapter extends BaseAdapter {

    Context mContext;

    private ArrayList<ProductList> productList = new ArrayList<ProductList>();

    private LayoutInflater inflater;

    public NewProductAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Added all data
     *
     * @param kList
     */
    public void addAll(ArrayList<ProductList> kList) {
        // Replaces rather than appends, copying the given elements into this adapter's own list,
        // then notifies so the view redraws.
        if (productList.size() > 0) {
            productList.clear();
        }
        productList.addAll(kList);
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return productList == null ? 0 : productList.size();
    }

    @Override
    public Object getItem(int position) {
        return productList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds the row's looked-up child views in the row tag so recycled rows skip findViewById.
     */
    class ViewHolder {

        private TextView productName;
        private TextView agencyProductName;
        private TextView productNumber;
        private TextView agencyName;
        private ImageView image;
        View nullProduct;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflates with the parent for layout params without attaching, since the list
            // attaches the row itself.
            convertView = inflater.inflate(R.layout.produce_item, parent, false);
            holder.productName = (TextView) convertView.findViewById(R.id.product_name);
            holder.agencyProductName = (TextView) convertView.findViewById(R.id.agency_product_name);
            holder.productNumber = (TextView) convertView.findViewById(R.id.product_number);
            holder.agencyName = (TextView) convertView.findViewById(R.id.agency_name);
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.nullProduct = convertView.findViewById(R.id.null_product);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A product id that is empty or "0" counts as none; together with supportProduct "1" the
        // number label is shown without a value. Both branches set the color and the text, so a
        // recycled row keeps nothing from its earlier item.
        if ((TextUtils.isEmpty(productList.get(position).getProductId()) || "0".equals(productList.get(position).getProductId()))
                && "1".equals(productList.get(position).getSupportProduct())) {
            holder.productName.setTextColor(mContext.getResources().getColor(R.color.global_detail_title_text));
            holder.productNumber.setText(CommonUtils.curseLanguageVa(mContext, "product_number") + ": ");
        } else {
            holder.productName.setTextColor(mContext.getResources().getColor(R.color.black));
            holder.productNumber.setText(CommonUtils.curseLanguageVa(mContext, "product_number") + ": " + productList.get(position).getProductId());
        }

        holder.productName.setText(productList.get(position).getProductName());
        holder.agencyProductName.setText(productList.get(position).getAgencyProductName());
        holder.agencyName.setText(CommonUtils.curseLanguageVa(mContext, "product_person") + ": " + productList.get(position).getAgencyManagerName());

        return convertView;
    }
}
