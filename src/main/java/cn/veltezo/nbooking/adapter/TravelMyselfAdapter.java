/*
 * Adapter for a ListView of travel orders, where each row shows the order number and then one
 * inflated child view per confirmation in that order's confirm list. addAll replaces the backing
 * list. getView builds a row and its children. Each child's click listener reads the resource type
 * of its confirmation to choose a detail activity. The mode string given to the constructor goes
 * unchanged to every detail screen as the "mIsHandle" extra.
 */
package cn.veltezo.nbooking.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.veltezo.nbooking.activity.R;
import cn.veltezo.nbooking.activity.TravelDetailAddActivity;
import cn.veltezo.nbooking.activity.TravelDetailCruiseActivity;
import cn.veltezo.nbooking.activity.TravelDetailHotelActivity;
import cn.veltezo.nbooking.activity.TravelDetailIndividualActivity;
import cn.veltezo.nbooking.activity.TravelDetailPackagActivity;
import cn.veltezo.nbooking.activity.TravelDetailTeamActivity;
import cn.veltezo.nbooking.activity.TravelDetailTicketsActivity;
import cn.veltezo.nbooking.activity.TravelDetailVisalActivity;
import cn.veltezo.nbooking.model.jsonBean.TravelGroupList;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.LogUtils;

import java.util.ArrayList;

public class TravelMyselfAdapter extends BaseAdapter {
	public static final String HANGLE_YES = "handle_yes";
	public static final String HANGLE_NO = "handle_no";
	public static final String HANGLE_BACK = "handle_back";
	private View orderLinearLayout;
	private LinearLayout orderLayoutt;
	private TextView resName;
	private TextView sureOrder;
	private LayoutInflater inflater;
	private ImageView orderImage;
	/**
	 * Backing data, replaced only through addAll. Listeners index into it only when clicked, so
	 * they read whatever the list holds at that moment.
	 */
	private ArrayList<TravelGroupList> OrderValueList = new ArrayList<TravelGroupList>();
	private Intent intent = null;
	private Context context;
	private String mIsHandle;
	private int mPosition = 0;
	/**
	 * IsHandle is stored as given and later sent as the "mIsHandle" extra, so the caller sets one
	 * handling mode for the whole list.
	 */
	public TravelMyselfAdapter(Context context, String IsHandle) {
		this.context = context;
		mIsHandle = IsHandle;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * 列表需要添加的数据
	 * 
	 * @param list
	 */
	public void addAll(ArrayList<TravelGroupList> list) {
		// Replaces rather than appends: old orders are dropped before the new ones are copied in.
		// Nothing here notifies the view, so the caller must call notifyDataSetChanged for the
		// list to redraw.
		if (OrderValueList.size() > 0) {
			OrderValueList.clear();
		}
		OrderValueList.addAll(list);
	}

	@Override
	public int getCount() {
		return OrderValueList == null ? 0 : OrderValueList.size();
	}

	@Override
	public TravelGroupList getItem(int position) {
		return OrderValueList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		mPosition = position;
		// New rows inflate the layout and keep the two views in a holder stored as the tag.
		// Recycled rows fetch that holder back instead of searching the layout again.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.travel_list_item, null);
			holder.orderNumber = (TextView) convertView
					.findViewById(R.id.orderNumber);
			holder.orderLayout = (LinearLayout) convertView
					.findViewById(R.id.child_order);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// A recycled row still holds the child views of the order it showed before. Removing
			// them stops confirmations from piling up across bindings.
			holder.orderLayout.removeAllViews();
		}
		holder.orderNumber.setText(CommonUtils.curseLanguageVa(context, "order_number")+ ": "+ OrderValueList.get(position).getOrderId());
		// One child view per confirmation, so an order with an empty confirm list shows only its
		// number line.
		for (int i = 0; i < OrderValueList.get(position).getConfirmList().size(); i++) {
			orderLinearLayout = inflater.inflate(R.layout.child_travel_item,
					null);
			orderLayoutt = (LinearLayout) orderLinearLayout
					.findViewById(R.id.order_layout);
			resName = (TextView) orderLinearLayout.findViewById(R.id.resName);
			sureOrder = (TextView) orderLinearLayout
					.findViewById(R.id.sureOrder);
			orderImage = (ImageView) orderLinearLayout
					.findViewById(R.id.order_image);
			resName.setText( OrderValueList.get(position).getConfirmList().get(i).getResName());
			sureOrder.setText(CommonUtils.curseLanguageVa(context, "sure_id")+ ": "+ OrderValueList.get(position).getConfirmList().get(i).getObjectCode());
			// Only cfmType "1", "3" and "4" set an icon (order_new, order_cancel and
			// order_change). Any other value keeps the image defined in the child layout, and
			// because each child is newly inflated, no stale icon carries over.
			if (OrderValueList.get(position).getConfirmList().get(i).getCfmType().equals("1")) {
				orderImage.setImageDrawable(context.getResources().getDrawable(R.drawable.order_new));
			} else if (OrderValueList.get(position).getConfirmList().get(i).getCfmType().equals("3")) {
				orderImage.setImageDrawable(context.getResources().getDrawable(R.drawable.order_cancel));
			} else if (OrderValueList.get(position).getConfirmList().get(i).getCfmType().equals("4")) {
				orderImage.setImageDrawable(context.getResources().getDrawable(R.drawable.order_change));
			}
			// Copies the loop index into a final local so the listener can capture it. position is
			// declared final for the same reason.
			final int j = i;
			orderLayoutt.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					LogUtils.e("setOnClickListener-------", position+"");
					LogUtils.e("OrderValueList-------", OrderValueList.size()+"");
					// The resource type picks the detail activity; for example, type 4 opens
					// TravelDetailTicketsActivity. An unlisted type returns at the final else
					// before the shared intent field is touched, so an intent from an earlier
					// click is never started again.
					if (OrderValueList.get(position).getConfirmList().get(j).getResType() == 2) {
						// 订单资源类型：2 酒店；
						intent = new Intent(context,
								TravelDetailHotelActivity.class);
					} else if (OrderValueList.get(position).getConfirmList()
							.get(j).getResType() == 4) {
						// 订单资源类型：4 门票；
						intent = new Intent(context,
								TravelDetailTicketsActivity.class);
					} else if (OrderValueList.get(position).getConfirmList()
							.get(j).getResType() == 5) {
						// 订单资源类型：5 打包门票；
						intent = new Intent(context,
								TravelDetailPackagActivity.class);
					} else if (OrderValueList.get(position).getConfirmList()
							.get(j).getResType() == 7) {
						// 订单资源类型：7 团队；
						intent = new Intent(context,
								TravelDetailTeamActivity.class);
					} else if (OrderValueList.get(position).getConfirmList()
							.get(j).getResType() == 14) {
						// 订单资源类型：14 签证；
						intent = new Intent(context,
								TravelDetailVisalActivity.class);
					} else if (OrderValueList.get(position).getConfirmList()
							.get(j).getResType() == 18) {
						// 订单资源类型：18 附加；
						intent = new Intent(context,
								TravelDetailAddActivity.class);
					} else if (OrderValueList.get(position).getConfirmList()
							.get(j).getResType() == 21) {
						// 订单资源类型：21 个人；
						intent = new Intent(context,
								TravelDetailIndividualActivity.class);
					} else if (OrderValueList.get(position).getConfirmList()
							.get(j).getResType() == 26) {
						// 订单资源类型：26 邮轮
						intent = new Intent(context,
								TravelDetailCruiseActivity.class);
					} else {
						return;
					}

					// 传送的ID
					intent.putExtra("id", OrderValueList.get(position).getConfirmList().get(j).getId());
					// Sends the constructor's mode unchanged, whatever the state of this
					// particular confirmation.
					intent.putExtra("mIsHandle", mIsHandle);
					// 跳转到下个页面
					context.startActivity(intent);
				}
			});
			holder.orderLayout.addView(orderLinearLayout);
		}
		return convertView;
	}

	class ViewHolder {
		TextView orderNumber;
		LinearLayout orderLayout;
	}
}
