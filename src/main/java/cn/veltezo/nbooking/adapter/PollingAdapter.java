/*
 * Binds order-inquiry records to rows of the item_ask layout, showing product name, inquiry id and
 * order id beside an icon chosen by ask type. Callers replace the data with addAll or empty it
 * with clearList. Neither method calls notifyDataSetChanged, so the caller has to notify the list
 * view after changing the data.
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
import cn.veltezo.nbooking.model.entity.AskInfo;
import cn.veltezo.nbooking.model.jsonBean.OrderListBean;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.view.DrawView;

import java.util.ArrayList;

public class PollingAdapter extends BaseAdapter{
	
	private ArrayList<OrderListBean> OrderValueList = new ArrayList<OrderListBean>();

	private LayoutInflater inflater;
	private Context context;

	public PollingAdapter(Context context) {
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
		
		// Each row is inflated once and then reused through the ViewHolder stored in its tag. The
		// texts are set on every bind, so a reused row shows the current record.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_ask, null);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title_name);
			holder.tvAskId = (TextView) convertView.findViewById(R.id.tv_askId);
			holder.tvOrderId = (TextView) convertView.findViewById(R.id.tv_orderId);
			holder.imgFLag = (ImageView) convertView.findViewById(R.id.imgFLag);
			holder.tv_orderId_label=(TextView) convertView.findViewById(R.id.tv_orderId_label);
			holder.tv_askId_label=(TextView) convertView.findViewById(R.id.tv_askId_label);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The labels are looked up through CommonUtils on each bind, not taken from the layout.
		holder.tv_orderId_label.setText(CommonUtils.curseLanguageVa(context, "m_order_number")) ;
		holder.tv_askId_label.setText(CommonUtils.curseLanguageVa(context, "m_current_xun_order")) ;
		DrawView dv=new DrawView(context);
		CommonUtils.loadBitmapFromView(context, dv);
		holder.tvTitle.setText(String.valueOf(OrderValueList.get(position).getProductName()));
		holder.tvAskId.setText(String.valueOf(OrderValueList.get(position).getAskOrderId()));
		holder.tvOrderId.setText(String.valueOf(OrderValueList.get(position).getOrderId()));
		// Three AskInfo type constants select the icon; any other type sets no image and leaves
		// whatever the reused row showed.
		if (OrderValueList.get(position).getAskType() == AskInfo.ASK_TYPE_INFO) {
			holder.imgFLag.setImageResource(R.drawable.xxxd);
		} else if (OrderValueList.get(position).getAskType() == AskInfo.ASK_TYPE_POSTION) {
			holder.imgFLag.setImageResource(R.drawable.xwzd);
		} else if (OrderValueList.get(position).getAskType() == AskInfo.ASK_TYPE_OCCUPY) {
			holder.imgFLag.setImageResource(R.drawable.wzd);
		}
		return convertView;
	}

	class ViewHolder {
		TextView tvTitle ;
		TextView tvAskId ;
		TextView tvOrderId ;
		ImageView imgFLag ;
		TextView tv_orderId_label ;
		TextView tv_askId_label ;
	}

}
