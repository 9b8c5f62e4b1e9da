/*
 * Adapter for search results that lists orders like the plain order list, with one child view per
 * confirmation. Here each confirmation's orderStatus drives both the status icon and the handling
 * mode sent to the detail screen. addAll replaces the backing list, and getView rebuilds each
 * row's children. Each child's click listener maps the resource type to a detail activity and the
 * status to one of the three HANGLE_ strings. Every launch also carries "from_search_page" set to
 * true.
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

import java.util.ArrayList;

public class TravelMyselfSearchAdapter extends BaseAdapter {
	/**
	 * The handling-state values the click listener sends as the "mIsHandle" extra, chosen from the
	 * confirmation's order status.
	 */
	public static final String HANGLE_YES = "handle_yes";
	public static final String HANGLE_NO = "handle_no";
	public static final String HANGLE_BACK = "handle_back";
	private View orderLinearLayout;
	private LinearLayout orderLayoutt;
	private TextView resName;
	private TextView sureOrder;
	private LayoutInflater inflater;
	private ImageView ivOrderStatus;
	/**
	 * Backing list. Listeners look up position and j in it only when clicked, so they see the list
	 * as it is at that time.
	 */
	private ArrayList<TravelGroupList> OrderValueList = new ArrayList<TravelGroupList>();
	private Intent intent = null;
	private Context context;
	private int mPosition = 0;
	/**
	 * Takes no mode argument, because the mode is chosen per confirmation at click time.
	 */
	public TravelMyselfSearchAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * 列表需要添加的数据
	 * 
	 * @param list
	 */
	public void addAll(ArrayList<TravelGroupList> list) {
		// Clears and refills the list. The caller must notify the adapter afterwards for the list
		// to redraw.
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
			// Drops the child views left from the previous binding, so a recycled row shows only
			// this order's confirmations.
			holder.orderLayout.removeAllViews();
		}
		holder.orderNumber.setText(CommonUtils.curseLanguageVa(context, "order_number")+ ": "+ OrderValueList.get(position).getOrderId());
		for (int i = 0; i < OrderValueList.get(position).getConfirmList().size(); i++) {
			// Uses the search child layout with its iv_orderStatus icon, and labels the code with
			// the "sure_number" key rather than "sure_id".
			orderLinearLayout = inflater.inflate(R.layout.child_travel_search_item, null);
			orderLayoutt = (LinearLayout) orderLinearLayout.findViewById(R.id.order_layout);
			resName = (TextView) orderLinearLayout.findViewById(R.id.resName);
			sureOrder = (TextView) orderLinearLayout.findViewById(R.id.sureOrder);
			ivOrderStatus = (ImageView) orderLinearLayout.findViewById(R.id.iv_orderStatus);
			resName.setText(OrderValueList.get(position).getConfirmList().get(i).getResName());
			sureOrder.setText(CommonUtils.curseLanguageVa(context, "sure_number")+ ": "+ OrderValueList.get(position).getConfirmList().get(i).getObjectCode());
			// Status 1, 2 and 3 select the dcl, ybh and ycl icons. Any other status leaves the
			// layout's own image.
			if (OrderValueList.get(position).getConfirmList().get(i).getOrderStatus() == 1) {//待处理
				ivOrderStatus.setImageDrawable(context.getResources().getDrawable(R.drawable.dcl));
			} else if (OrderValueList.get(position).getConfirmList().get(i).getOrderStatus() == 2) {//以拒绝
				ivOrderStatus.setImageDrawable(context.getResources().getDrawable(R.drawable.ybh));
			} else if (OrderValueList.get(position).getConfirmList().get(i).getOrderStatus() == 3) {//以处理
				ivOrderStatus.setImageDrawable(context.getResources().getDrawable(R.drawable.ycl));
			}
			final int j = i;
			orderLayoutt.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// intent is a field shared by every listener, so it is reset first. Without
					// this, an unlisted resource type would find the intent from an earlier click
					// and start it again.
					intent = null;
					if (OrderValueList.get(position).getConfirmList().get(j).getResType() == 2) {
						// 订单资源类型：2 酒店；
						intent = new Intent(context,
								TravelDetailHotelActivity.class);
					} else if (OrderValueList.get(position).getConfirmList().get(j).getResType() == 4) {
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
					}

					// Unlisted resource types leave intent null, so the click does nothing.
					if (intent == null) {
						return;
					}
					// 传送的ID
					intent.putExtra("id", OrderValueList.get(position).getConfirmList().get(j).getId());
					// 传送处理标识状态
					
					int status = OrderValueList.get(position).getConfirmList().get(j).getOrderStatus();
					String mIsHandle ;
					// The status maps to the mode that is sent on. For example, a confirmation
					// with status 2 shows the ybh icon and opens its detail screen with
					// "handle_back". Status 1 gives "handle_no" and status 3 gives "handle_yes".
					switch (status) {
					case 1://待处理
						mIsHandle = HANGLE_NO;
						break;
					case 2://以拒绝
						mIsHandle = HANGLE_BACK;
						break;
					case 3://以处理
						mIsHandle = HANGLE_YES;
						break;
					default:
						// Any other status sends an empty string rather than leaving the extra
						// out.
						mIsHandle = "";
						break;
					}
					intent.putExtra("mIsHandle", mIsHandle);
					// 传递是否从搜索页面过来
					intent.putExtra("from_search_page", true);
					// 跳转到下个页面
					context.startActivity(intent);
				}
			});
			// Children are appended in confirm-list order, each with its own listener already set.
			holder.orderLayout.addView(orderLinearLayout);
		}
		return convertView;
	}

	class ViewHolder {
		TextView orderNumber;
		LinearLayout orderLayout;
	}
}
