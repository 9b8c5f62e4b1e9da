/*
 * Binds prepaid-ticket orders to rows of item_prepay_ticket, showing the order id and resource
 * name. addAll replaces the records without notifying the list view, so the caller must refresh
 * it. getItem returns the record at the given position.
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

import java.util.ArrayList;

public class PrepayTicketAdapter extends BaseAdapter{

	private ArrayList<OrderListBean> OrderValueList = new ArrayList<OrderListBean>();
	
	private LayoutInflater inflater;
	private Context context;
	
	public PrepayTicketAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
		this.context=context;
	}

	public void addAll(ArrayList<OrderListBean> list) {
		if(OrderValueList.size()>0){
			OrderValueList.clear();
		}
		OrderValueList.addAll(list);
	}
	
	@Override
	public int getCount() {
		return OrderValueList == null ? 0 : OrderValueList.size();
	}

	@Override
	public Object getItem(int position) {
    	// A position outside the list makes ArrayList.get throw IndexOutOfBoundsException.
    	return  OrderValueList.get(position);
    }

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		
		// Each row is inflated once and then reused through the ViewHolder stored in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_prepay_ticket, null);
			holder.tvOrderId = (TextView) convertView.findViewById(R.id.tv_orderId);
			holder.tv_orderId_label= (TextView) convertView.findViewById(R.id.tv_orderId_label);
			holder.tvTitleName = (TextView) convertView.findViewById(R.id.tv_titleName);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_orderId_label.setText(CommonUtils.curseLanguageVa(context, "m_order_number"));
		
		// Concatenating with an empty string turns the order id into text before it is set.
		holder.tvOrderId.setText(""+OrderValueList.get(position).getOrderId());
		
		holder.tvTitleName.setText(OrderValueList.get(position).getResName());
		
		return convertView;
	}

	class ViewHolder{
		TextView tvOrderId ;
		TextView tv_orderId_label ;
		TextView tvTitleName ;
	}


	

}
