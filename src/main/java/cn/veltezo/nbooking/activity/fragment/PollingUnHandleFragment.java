/*
 * Shows a paged, pull-to-refresh list of order records fetched from the order list endpoint with
 * fixed type and status filters, and opens a detail screen for a tapped row. A pull-down or the
 * empty-state button reloads from page 1, and scrolling to the end loads the page held in
 * pageindex. Each successful response either replaces or extends OrderValueListAll, which feeds
 * the adapter and is what row clicks index into. onResume chooses between a fresh load and
 * redisplaying the cached rows, using a counter in shared preferences and the isHandledRefresh
 * flag. Errors go to a dialog over existing rows, or to the included empty-state layout when
 * nothing is showing.
 */
package cn.veltezo.nbooking.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.veltezo.nbooking.NbookingApp;
import cn.veltezo.nbooking.activity.AskDetailActivity;
import cn.veltezo.nbooking.activity.BaseActivity;
import cn.veltezo.nbooking.activity.R;
import cn.veltezo.nbooking.adapter.PollingAdapter;
import cn.veltezo.nbooking.constant.UrlConstant;
import cn.veltezo.nbooking.fragment.FinalHttp;
import cn.veltezo.nbooking.fragment.http.AjaxCallBack;
import cn.veltezo.nbooking.fragment.http.AjaxParams;
import cn.veltezo.nbooking.model.jsonBean.OrderList;
import cn.veltezo.nbooking.model.jsonBean.OrderListBean;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.FabricHelper;
import cn.veltezo.nbooking.utils.LogUtils;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshBase;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class PollingUnHandleFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {
	public static final int HANDLE_STATUS_NO = 0;// 返回一个整型常量：未处理
	public static final int HANDLE_STATUS_YES = 1;// 返回一个整型常量：已处理
	private View view;
	private Context context;
	private OrderList orderList;
	private FinalHttp finalHttp;
	private ArrayList<OrderListBean> OrderValueList;
	private ListView mPullListView;
	private PollingAdapter adapter;
	private PullToRefreshListView mPullToRefreshListViewUnHandle;
	/**
	 * Next page to request; it starts at 1 and only moves forward after a page that is not the
	 * last one loads.
	 */
	private int pageindex = 1;
	private int pagelimit = 10;
	private Button nullBtn;
	private View nullIncludeLayout;
	private TextView nullText;
	/**
	 * Rows gathered across all loaded pages; row positions in onItemClick are looked up here, so
	 * it must stay in the same order as the adapter's data.
	 */
	private ArrayList<OrderListBean> OrderValueListAll = new ArrayList<OrderListBean>();
	private boolean hasMoreData = true;
	/**
	 * Starts true, so the first onResume always triggers a pull refresh instead of reusing cached
	 * rows.
	 */
	private boolean isHandledRefresh = true;
	private TextView null_text2;
	private ImageView null_image;

	public PollingUnHandleFragment() {
		super();
	}

	@Override
	public void onAttach(Activity activity) {
		// The host must be a BaseActivity, because the cast throws for any other activity.
		context = activity;
		broadcastReceiverCallBack = (BaseActivity) activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across view re-creation, so the lookups and list settings
		// below run only once per fragment instance.
		if (view == null) {
			view = inflater.inflate(R.layout.list_template_single, container,
					false);
			nullIncludeLayout = view.findViewById(R.id.null_include_layout);
			nullText = (TextView) nullIncludeLayout.findViewById(R.id.null_text);
			null_text2 = (TextView) nullIncludeLayout.findViewById(R.id.null_text2);
			null_image = (ImageView) nullIncludeLayout.findViewById(R.id.null_image);
			nullBtn = (Button) nullIncludeLayout.findViewById(R.id.null_btn);
			nullBtn.setText(CommonUtils.curseLanguageVa(context, "parse_error_btn"));
			nullBtn.setOnClickListener(this);
			mPullToRefreshListViewUnHandle = (PullToRefreshListView) view
					.findViewById(R.id.pulldown_refreshview);
			mPullToRefreshListViewUnHandle.setPullRefreshEnabled(true);
			mPullToRefreshListViewUnHandle.setPullLoadEnabled(false);
			mPullToRefreshListViewUnHandle.setScrollLoadEnabled(true);
			mPullListView = mPullToRefreshListViewUnHandle.getRefreshableView();
			mPullListView.setOnItemClickListener(this);
		} else {
			// A reused view may still be attached to its old parent, and adding it to the new
			// container would fail while that parent holds it.
			ViewParent parent = view.getParent();
			if (parent instanceof ViewGroup) {
				((ViewGroup) parent).removeView(view);
			}
		}
		// A new client and adapter are made on every onCreateView, so the old adapter's rows are
		// lost until onResume refills them from OrderValueListAll.
		finalHttp = new FinalHttp();
		adapter = new PollingAdapter(context);
		mPullListView.setAdapter(adapter);
		mPullToRefreshListViewUnHandle
		.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				nullIncludeLayout.setVisibility(View.GONE);
				// Resetting to page 1 makes onSuccess clear the accumulated rows before adding the
				// fresh page.
				pageindex = 1;
				requestType(pageindex);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				nullIncludeLayout.setVisibility(View.GONE);
				// Requests pageindex as it stands, which onSuccess has already advanced past the
				// last loaded page.
				requestType(pageindex);
			}
		});
		return view;
	}

	@Override
	public void onResume() {
		doGATracking(HANDLE_STATUS_NO);
		super.onResume();
		// 询单处理标记大于0时需要刷新询单列表
		String is_ask_ticket_deal = SharedPreferencesHelper.get(context, "deal_ticket_info", "is_ask_ticket_deal");
		// The stored value is a count kept as a string; an empty string means no pending marks.
		// For example "2" is parsed, stored back as "1", and forces one refresh.
		if (is_ask_ticket_deal.length() >0) {
			int askTicket = Integer.parseInt(is_ask_ticket_deal);
			if (askTicket > 0) {
				askTicket--;
				SharedPreferencesHelper.set(context, "deal_ticket_info", "is_ask_ticket_deal", askTicket+"");
				isHandledRefresh = true;
			}
		}
		if (isHandledRefresh) {
			isHandledRefresh = false;
			mPullToRefreshListViewUnHandle.doPullRefreshing(true, 500);
		} else {
			// Without a refresh, the cached rows are handed to the adapter created in onCreateView
			// so the list is not left blank.
			if (OrderValueListAll.size() > 0) {
				adapter.addAll(OrderValueListAll);
				mPullListView.setAdapter(adapter);
			}
		}
	}		
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long posi) {
		Intent intent = new Intent(context, AskDetailActivity.class);
		intent.putExtra("currentStatus", HANDLE_STATUS_NO);
		intent.putExtra("fragmentName", "PollingUnHandleFragment");
		intent.putExtra("askId", OrderValueListAll.get(position).getAskOrderId());
		// With pagelimit 10, positions 0 to 9 are flagged as first-page rows and position 10
		// onward are not.
		if(position < pagelimit){
			intent.putExtra("isFirstPage", true);
		} else {
			intent.putExtra("isFirstPage", false);
		}
		startActivity(intent);
	}
	

	private void requestType(int index) {
		pageindex = index;
		AjaxParams params = new AjaxParams(true);
		params.put("loginName", SharedPreferencesHelper.getLoginName(context)); // 登录用户名
		params.put("JSESSIONIDADMIT", SharedPreferencesHelper.getJSESSIONIDADMIT(context));
		params.put("ordered", "");
		params.put("orderType", "1");
		params.put("orderStatus", "1");
		// 当前页
		params.put("pageindex", "" + pageindex);
		// 每页显示条数
		params.put("pagelimit", "" + pagelimit);
		finalHttp.addHeader("version", "1.8");
		finalHttp.get(UrlConstant.orderListUrl, params,
				new AjaxCallBack<String>() {
			public void onStart() {
				super.onStart();
					}

			public void onSuccess(String t) {
				super.onSuccess(t);
				// Reset on every response so a value left from an earlier last page does not stop
				// scroll loading after a refresh.
				hasMoreData = true;
				if (!TextUtils.isEmpty(t)) {
					Gson gson = new Gson();
					try {
						orderList = gson.fromJson(t,
								new TypeToken<OrderList>() {
								}.getType());
						if (orderList != null) {
							// 成功后才进行相关操作
							if (orderList.isSuccess()) {
								// These two error codes are passed on to the host activity's
								// callback even though the response reports success; the list is
								// still processed afterwards.
								if (orderList.getErrorCode() == 1703104) {
									broadcastReceiverCallBack
									.broadcastReceiverCallBack(
											orderList.isSuccess(),
											""
													+ orderList.getErrorCode(),
													orderList.getMsg());
								} else if (orderList.getErrorCode() == 21003) {
									broadcastReceiverCallBack
									.broadcastReceiverCallBack(
											orderList.isSuccess(),
											""
													+ orderList.getErrorCode(),
													orderList.getMsg());
								}
								if (OrderValueList != null
										&& OrderValueList.size() > 0) {
									OrderValueList.clear(); // 清空上次结果
								}
								// OrderValueList is replaced by the response's list, so the clear
								// above only empties the previous page's list object.
								OrderValueList = orderList.getData()
										.getOrderList();

								if (OrderValueList == null || OrderValueList.size() <= 0) {
									LogUtils.e("orderList----======",orderList.getData().getTotal()+"");
									// An empty page with a total of zero means no records at all,
									// so the cached rows are dropped and the empty-state text is
									// shown without the retry button.
									if (orderList.getData().getTotal() == 0) {
										OrderValueListAll.clear();
										adapter.addAll(OrderValueListAll);
										adapter.notifyDataSetChanged();
										hasMoreData = true;
										mPullToRefreshListViewUnHandle.setHasMoreData(hasMoreData);
										nullIncludeLayout.setVisibility(View.VISIBLE);
										nullText.setText(CommonUtils.curseLanguageVa(context, "no_xun_order"));
										nullBtn.setVisibility(View.GONE);
									}
								} else {
									// A page-1 response replaces everything, while later pages
									// append to the rows already held.
									if (pageindex == 1
											&& OrderValueListAll.size() > 0) {
										OrderValueListAll.clear();
									}
									// A page whose rows are all already present, as judged by
									// equals, is not appended again, which avoids doubling rows
									// when the same page is fetched twice.
									if (!OrderValueListAll
											.containsAll(OrderValueList)) {
										OrderValueListAll
										.addAll(OrderValueList);
									}
									adapter.addAll(OrderValueListAll);
									adapter.notifyDataSetChanged();
									hasMoreData = true;
									// For example, with a page count of 3, pages 1 and 2 move
									// pageindex to 2 and 3, and page 3 equals the count, so scroll
									// loading stops and the end-of-list toast appears.
									if (orderList.getData().getPagecount() == pageindex) { // 是最后一页
										hasMoreData = false;
										if (orderList.getData().getPagecount() != 0) {
											CommonUtils.showToast(CommonUtils.curseLanguageVa(context, "is_reach_footer"));
										}
									} else {
										++pageindex;
									}
								}
							} else {
								// A response that reports failure leaves loading enabled and shows
								// its message through the shared error display.
								hasMoreData=true;
								showLoadError(orderList.getMsg());
							}
						}
					} catch (Exception e) {
						// A parse error or a missing data object lands here and is shown with a
						// generic message.
						FabricHelper.logException(e);
						e.printStackTrace();
						showLoadError(CommonUtils.curseLanguageVa(context, "service_no_value"));
					}
				}
				// Both pull states are ended whatever the outcome, since the caller does not know
				// which gesture started the request.
				mPullToRefreshListViewUnHandle
				.onPullUpRefreshComplete();
				mPullToRefreshListViewUnHandle
				.onPullDownRefreshComplete();
				mPullToRefreshListViewUnHandle.setHasMoreData(hasMoreData);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// Failure ends both pull gestures and hides the empty state before deciding how to
				// report the error.
				hasMoreData = true;
				mPullToRefreshListViewUnHandle
				.onPullDownRefreshComplete();
				mPullToRefreshListViewUnHandle
				.onPullUpRefreshComplete();
				mPullToRefreshListViewUnHandle.setHasMoreData(hasMoreData);
				nullIncludeLayout.setVisibility(View.GONE);
				// The offline check chooses between the network messages and the server-error
				// message.
				if (!CommonUtils.hasNetwork(NbookingApp.getInstance())) { // 断网
					// More than one row, or a page past the first, counts as visible content, so a
					// dialog is used and the list is left in place.
					if (mPullListView.getCount() > 1
							|| pageindex != 1) {
						CommonUtils.showDialog(
								context,
								CommonUtils.curseLanguageVa(context, "network_conn_error"));
					} else {
						nullIncludeLayout.setVisibility(View.VISIBLE);
						null_image.setImageBitmap(BitmapFactory.decodeResource(
								context.getResources(), R.drawable.null_image2));
						null_text2.setVisibility(View.VISIBLE);
						null_text2.setText(context.getResources().getString(R.string.network_conn_error3));
						nullText.setText(CommonUtils.curseLanguageVa(context, "network_conn_error2"));
						// Returning here skips the base failure handling below for the empty-state
						// cases.
						return;
					}
				} else {
					if (mPullListView.getCount() > 1
							|| pageindex != 1) {
						CommonUtils.showDialog(
								context,
								CommonUtils.curseLanguageVa(context, "service_conn_error"));
					} else {
						nullIncludeLayout.setVisibility(View.VISIBLE);
						nullText.setText(CommonUtils.curseLanguageVa(context, "service_conn_error"));
						return;
					}
				}
				// Reached only when the error was shown in a dialog.
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	// Shows msg in a dialog while content is showing (more than one row, or a later page), leaving
	// the list in place, and in the empty state otherwise.
	private void showLoadError(String msg) {
		if (mPullListView.getCount() > 1
				|| pageindex != 1) {
			nullIncludeLayout.setVisibility(View.GONE);
			CommonUtils.showDialog(context, msg);
		} else {
			nullIncludeLayout.setVisibility(View.VISIBLE);
			nullText.setText(msg);
		}
	}

	// 页面浏览统计
	private void doGATracking(Integer status) {
		try {
			// Only the two status constants send a screen view; any other value sends nothing.
			if (status == HANDLE_STATUS_NO) {
				sendAppView(context, context.getResources().getString(R.string.ga_ask_list_done));
			} else if (status == HANDLE_STATUS_YES) {
				sendAppView(context, context.getResources().getString(R.string.ga_ask_list_todo));
			}
		} catch (Exception e) {
			FabricHelper.logException(e);
			e.printStackTrace();
		}
	}

	// 滚动到列表顶部
	public void upToFirstPageFrag() {
		mPullListView.smoothScrollToPosition(0);
	}

	@Override
	public void onClick(View v) {
		// The retry button hides the empty state and starts the same refresh a pull-down would.
		nullIncludeLayout.setVisibility(View.GONE);
		mPullToRefreshListViewUnHandle.doPullRefreshing(true, 500);
	}

	@Override
	protected void mHandlerManage(Message msg) {
		// No handler messages are processed by this fragment.
		return;
	}

}
