/*
 * Binds order search results to rows of item_ask_search, showing product name, order id and an
 * icon for the order status. addAll replaces the records and clearList empties them. Neither
 * method notifies the list view, so the caller must do so after changing the data.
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

public class PollingSearchAdapter extends BaseAdapter{
	
	private ArrayList<OrderListBean> OrderValueList = new ArrayList<OrderListBean>();

	private LayoutInflater inflater;
	private Context context;

	public PollingSearchAdapter(Context context) {
		this.context=context;
		this.inflater = LayoutInflater.from(context);
	}
	
	public void addAll(ArrayList<OrderListBean> list) {
		if(OrderValueList.size()>0){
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
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		
		// Each row is inflated once and reused afterwards through the ViewHolder kept in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_ask_search, null);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title_name);
			holder.tvOrderId = (TextView) convertView.findViewById(R.id.tv_orderId);
			holder.ivOrderStatus = (ImageView) convertView.findViewById(R.id.iv_orderStatus);
			holder.tv_orderId_label=(TextView) convertView.findViewById(R.id.tv_orderId_label);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The label and texts are set on every bind, so a reused row never shows the previous
		// record's values.
		holder.tv_orderId_label.setText(CommonUtils.curseLanguageVa(context, "m_order_number")) ;
		holder.tvTitle.setText(String.valueOf(OrderValueList.get(position).getProductName()));
		holder.tvOrderId.setText(String.valueOf(OrderValueList.get(position).getOrderId()));
		// Status 1 shows the dcl image and status 0 the ycl image. Any other status sets no image,
		// so a reused row keeps its earlier one.
		if (OrderValueList.get(position).getOrderStatus()==1) {
			holder.ivOrderStatus.setImageResource(R.drawable.dcl);
		} else if (OrderValueList.get(position).getOrderStatus()==0) {
			holder.ivOrderStatus.setImageResource(R.drawable.ycl);
		} 
		return convertView;
	}

	class ViewHolder {
		TextView tvTitle ;
		TextView tvOrderId ;
		ImageView ivOrderStatus ;
		TextView tv_orderId_label ;
	}

}
