/*
 * Shows a paged list of prepay ticket orders fetched from the server, with pull-down refresh,
 * scroll-to-bottom loading and a per-login JSON cache of page 1. On each resume, onResume either
 * replays the cached JSON through the handler or starts a pull refresh. The refresh listener calls
 * requestListData, whose success callback parses the reply, stores page 1 in the cache, advances
 * pageIndex and posts GET_DATA. mHandlerManage then merges the parsed rows into orderValueListAll
 * and hands that list to the adapter. Failures show the empty-state layout when the first page is
 * empty, and a dialog otherwise.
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
import cn.veltezo.nbooking.activity.BaseActivity;
import cn.veltezo.nbooking.activity.PrepayTicketDetailActivity;
import cn.veltezo.nbooking.activity.R;
import cn.veltezo.nbooking.adapter.PrepayTicketAdapter;
import cn.veltezo.nbooking.constant.UrlConstant;
import cn.veltezo.nbooking.db.ListMessageHelper;
import cn.veltezo.nbooking.fragment.FinalHttp;
import cn.veltezo.nbooking.fragment.http.AjaxCallBack;
import cn.veltezo.nbooking.fragment.http.AjaxParams;
import cn.veltezo.nbooking.model.db.ListMessage;
import cn.veltezo.nbooking.model.jsonBean.OrderList;
import cn.veltezo.nbooking.model.jsonBean.OrderListBean;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshBase;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshListView;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;

public class PrepayTicketHandledFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	/** Log tag */
	private static final String TAG = PrepayTicketUnHandledFragment.class
			.getSimpleName();
	/**
	 * Set in onAttach. Every later use (language strings, preferences, adapter, dialogs) relies on
	 * onAttach having run first.
	 */
	private Context context;
	private final int GET_DATA = 1;
	private View view;
	private ListView listView;
	private FinalHttp finalHttp;
	/**
	 * Next page to request. It is reset to 1 on pull-down and advanced only after a successful
	 * reply whose pagecount exceeds it. Example: with pagecount 3 it goes 1→2→3, and the reply for
	 * page 3 leaves it at 3 and sets hasMoreData false.
	 */
	private int pageIndex = 1;
	private int pageLimit = 10;
	private PullToRefreshListView pullToRefreshListView;
	/**
	 * Last parsed reply, from the network or the cache; mHandlerManage reads it, so it must be
	 * assigned before GET_DATA is posted.
	 */
	private OrderList orderList;
	private ArrayList<OrderListBean> orderValueList; // 接口获取的 实时数据
	private PrepayTicketAdapter adapter;
	private TextView nullText, null_text2;
	private ImageView null_image;
	private View nullIncludeLayout;
	/**
	 * Written to the cache only when the reply is for page 1.
	 */
	private String requestJson;// 存放最新获取的网络数据
	/**
	 * Built in onResume from the URL, class name and login name, so requestListData depends on
	 * onResume having run before its first reply.
	 */
	private String cacheAddress;
	private String cacheValue;
	private Button nullBtn;// 空页面的按钮

	/**
	 * 是否还有更多数据
	 */
	private boolean hasMoreData = true;

	/**
	 * True after onResume consumes one unit of the shared-preference counter; it makes that resume
	 * skip the cache, and the refresh branch clears it again.
	 */
	private boolean isHandledRefresh = false;// 是否跳转到已处理页刷新为标识

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	/**
	 * Rows accumulated across pages. The adapter shows this list and onItemClick indexes into it,
	 * so both must stay in the same order.
	 */
	private ArrayList<OrderListBean> orderValueListAll = new ArrayList<OrderListBean>(); // 查询
																							// 后返回的数据集合

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The inflated view is kept across onCreateView calls; a reused one is detached from its
		// old parent first, because a view can have only one parent.
		if (view == null) {
			view = inflater.inflate(R.layout.list_template_single, container,
					false);
			// 空页面
			nullIncludeLayout = view.findViewById(R.id.null_include_layout);
			nullText = (TextView) nullIncludeLayout.findViewById(R.id.null_text);
			null_text2 = (TextView) nullIncludeLayout
					.findViewById(R.id.null_text2);
			null_image = (ImageView) nullIncludeLayout
					.findViewById(R.id.null_image);

			nullBtn = (Button) view.findViewById(R.id.null_btn);
			nullBtn.setText(CommonUtils.curseLanguageVa(context,
					"parse_error_btn"));
			nullBtn.setOnClickListener(this);

			pullToRefreshListView = (PullToRefreshListView) view
					.findViewById(R.id.pulldown_refreshview);
			pullToRefreshListView.setPullRefreshEnabled(true);
			// Pull-up loading is off and scroll-to-bottom loading is on; loading more still
			// arrives through onPullUpToRefresh.
			pullToRefreshListView.setPullLoadEnabled(false);
			pullToRefreshListView.setScrollLoadEnabled(true);
			listView = pullToRefreshListView.getRefreshableView();

			listView.setOnItemClickListener(this);
		} else {
			ViewParent parent = view.getParent();
			if (parent instanceof ViewGroup) {
				((ViewGroup) parent).removeView(view);
			}
		}

		// A new client and an empty adapter are made even when the view is reused, so onResume
		// must refill the adapter or start a refresh.
		finalHttp = new FinalHttp();
		adapter = new PrepayTicketAdapter(context);

		listView.setAdapter(adapter);
		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					// 下拉刷新
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						nullIncludeLayout.setVisibility(View.GONE);
						// Page 1 makes the success callback clear orderValueListAll and overwrite
						// the cache.
						pageIndex = 1;
						requestListData(pageIndex);
					}

					// 上拉加载
					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						nullIncludeLayout.setVisibility(View.GONE);
						// Requests the pageIndex already advanced by the previous successful
						// reply.
						requestListData(pageIndex);
					}
				});

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		String currentPollingCount = "";
		// 从已处理的预支票列表 页面返回时
		 currentPollingCount = SharedPreferencesHelper.get(context,
				"deal_ticket_info", "is_prepay_ticket_deal");

		// The counter is stored as text, and empty means unset; Integer.parseInt throws on
		// non-numeric text. Example: "2" becomes "1" and this resume skips the cache; the next
		// resume makes it "0" and also skips it; after that the cache is used again.
		if (currentPollingCount.length() > 0) {// 是否有轮询修改过数量
			if (Integer.parseInt(currentPollingCount) > 0) {
				currentPollingCount = (Integer.parseInt(currentPollingCount) - 1)
						+ "";
				// 更新轮询数量
				SharedPreferencesHelper.set(context,
						"deal_ticket_info", "is_prepay_ticket_deal",
						currentPollingCount);
				isHandledRefresh = true;
			}
		}

		{
			// The login name in the key keeps each account's cached page apart.
			cacheAddress = UrlConstant.PREPAY_TICKET_LIST
					+ "PrepayTicketHandledFragment"
					+ SharedPreferencesHelper.getLoginName(context);// 不同账号对应不同缓存数据
			// 取得对应的Json格式数据
			String[] gonggaoParam = { cacheAddress };
			ListMessage preCacheMessage = ListMessageHelper
					.getMessageListData(gonggaoParam);
			cacheValue = preCacheMessage.getJsonContent();

			// 是存在缓存数据且未过快速刷新时间的数据
			if (!TextUtils.isEmpty(cacheValue)
					&& CommonUtils.timeToTime(Long.parseLong(ListMessageHelper
							.getMessageListData(gonggaoParam).getTimeMessage()))
					&& !isHandledRefresh) { // 判断是否已过刷新期
				// Rows gathered before the view was rebuilt go back into the new adapter before
				// the cached page is merged.
				if (orderValueListAll.size() > 0) {
					adapter.addAll(orderValueListAll);
					listView.setAdapter(adapter);
				}
				// A parse failure is only printed; the list keeps the restored rows and no refresh
				// starts.
				try {
					// 有缓存&&在刷新期内 将前一页缓存的 已处理预支票 数据 加入到 mAdapter
					orderList = JSON.parseObject(cacheValue, OrderList.class);

					mHandler.sendEmptyMessage(GET_DATA);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// Clearing here means one decrement of the counter bypasses the cache exactly
				// once.
				isHandledRefresh = false;
				// Cache empty, expired or bypassed: fall back to a programmatic pull refresh.
				pullToRefreshListView.doPullRefreshing(true, 500);
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
		// The host must be a BaseActivity or this cast throws; the callback receives the server's
		// error code and message.
		broadcastReceiverCallBack = (BaseActivity) activity;

	}

	@Override
	protected void mHandlerManage(Message msg) {
		switch (msg.what) {
		case GET_DATA:
			if (orderValueList != null && orderValueList.size() > 0) {
				orderValueList.clear();
			}
			// getData() must be non-null here or this throws, for both network and cached JSON.
			orderValueList = orderList.getData().getOrderList();

			if (orderValueList != null && orderValueList.size() > 0) {
				// Rows are appended to orderValueListAll and the adapter is given the whole list.
				// The list is cleared when a fresh page 1 arrives, or when pageIndex is 1 when this
				// message is handled. If the page's rows are all already present, they are not
				// added again.
				if (pageIndex == 1 && orderValueListAll.size() > 0) {
					orderValueListAll.clear();
				}
				if (!orderValueListAll.containsAll(orderValueList)) {
					orderValueListAll.addAll(orderValueList);
				}
				adapter.addAll(orderValueListAll);
				adapter.notifyDataSetChanged();
			} else if (orderList.getData().getTotal() == 0) {
				orderValueListAll.clear();
				adapter.addAll(orderValueListAll);
				adapter.notifyDataSetChanged();
				// 还没有轮询单
				nullIncludeLayout.setVisibility(View.VISIBLE);
				nullText.setText(CommonUtils.curseLanguageVa(context,
						"no_polling_order"));
			}

			break;

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(context, PrepayTicketDetailActivity.class);
		// The position indexes orderValueListAll, the same list given to the adapter, and the id
		// is passed on as a string.
		intent.putExtra("order_id", orderValueListAll.get(position)
				.getOrderId() + "");
		intent.putExtra("from_search_page", false);
		startActivity(intent);
	}

	/**
	 * The parameter shadows the field, so the callbacks below read
	 * PrepayTicketHandledFragment.this.pageIndex, which may change after this call returns.
	 */
	private void requestListData(int pageIndex) {
		this.pageIndex = pageIndex;
		AjaxParams ajaxParams = new AjaxParams(true);
		ajaxParams.put("loginName",
				SharedPreferencesHelper.getLoginName(context));
		ajaxParams.put("JSESSIONIDADMIT",
				SharedPreferencesHelper.getJSESSIONIDADMIT(context));
		ajaxParams.put("orderState", "1");
		ajaxParams.put("drawType", "8");
		ajaxParams.put("searchType", "0");
		ajaxParams.put("searchContent", "");// 搜索内容
		// Page index and limit are sent as text; the limit is always 10.
		ajaxParams.put("pageindex", pageIndex + "");
		ajaxParams.put("pagelimit", pageLimit + "");

		finalHttp.addHeader("version", "1.8");
		finalHttp.get(UrlConstant.PREPAY_TICKET_LIST, ajaxParams,
				new AjaxCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						// Reset on every reply; only reaching the last page sets it false.
						hasMoreData = true;
						if (!TextUtils.isEmpty(result)) {
							try {
								// Unparsable text becomes null, which leads to the abnormal-data
								// dialog below.
								orderList = JSON.parseObject(result,
										OrderList.class);
							} catch (Exception e) {
								orderList = null;
							}
							if (orderList != null && orderList.isSuccess()) {
								requestJson = result;

								// Only page 1 refreshes the cache: the old record is deleted if
								// onResume read one, and the new one is stamped with the current
								// time for the expiry check.
								if ((PrepayTicketHandledFragment.this.pageIndex == 1)
										&& !TextUtils.isEmpty(requestJson)) {
									orderValueListAll.clear();
									if (!TextUtils.isEmpty(cacheValue)) {
										ListMessageHelper.detel(cacheAddress);
									}
									ListMessage preCacheMessage = new ListMessage();
									preCacheMessage
											.setJsonContent(requestJson);
									preCacheMessage.setAddressId(cacheAddress);
									preCacheMessage
											.setTimeMessage(String
													.valueOf(System
															.currentTimeMillis()));
									ListMessageHelper.save(preCacheMessage);
								}
								// pagecount ≤ pageIndex marks the last page. Example: pagecount 0
								// gives no toast, and total 0 hides the list and the retry button.
								// pagecount 2 with pageIndex 1 moves pageIndex to 2.
								if (orderList.getData().getPagecount() <= PrepayTicketHandledFragment.this.pageIndex) {
									hasMoreData = false;
									if (orderList.getData().getPagecount() != 0) {
										CommonUtils
												.showToast(CommonUtils
														.curseLanguageVa(
																context,
																"is_reach_footer"));
									}
									if (orderList.getData().getTotal() == 0) {
										pullToRefreshListView
												.setVisibility(View.GONE);
										nullBtn.setVisibility(View.GONE);
									} else {
										pullToRefreshListView
												.setVisibility(View.VISIBLE);
									}
								} else {
									pullToRefreshListView
											.setVisibility(View.VISIBLE);
									PrepayTicketHandledFragment.this.pageIndex++;
								}

								mHandler.sendEmptyMessage(GET_DATA);
							} else {
								if (orderList != null) {
									// The server's message fills the empty layout only when the
									// list has at most one row on page 1; the error goes to the
									// host activity either way.
									if (listView.getCount() <= 1
											&& PrepayTicketHandledFragment.this.pageIndex == 1) {
										nullIncludeLayout
												.setVisibility(View.VISIBLE);
										nullText.setText(orderList.getMsg());

									}
									broadcastReceiverCallBack
											.broadcastReceiverCallBack(
													orderList.isSuccess(),
													orderList.getErrorCode()
															+ "",
													orderList.getMsg());

								} else {
									CommonUtils
											.showDialog(
													context,
													CommonUtils
															.curseLanguageVa(
																	context,
																	"abnorma_data_parsing"));
								}
							}
						} else {
							CommonUtils
									.showDialog(
											context,
											CommonUtils.curseLanguageVa(
													context,
													"data_query_failure"));
						}
						// Every success-path outcome ends both refresh states and updates
						// hasMoreData, so the indicator always stops.
						pullToRefreshListView.onPullUpRefreshComplete();
						pullToRefreshListView.onPullDownRefreshComplete();

						pullToRefreshListView.setHasMoreData(hasMoreData);
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						// Failure keeps loading enabled so the user can retry by pulling up.
						hasMoreData = true;
						pullToRefreshListView.onPullDownRefreshComplete();
						pullToRefreshListView.onPullUpRefreshComplete();
						pullToRefreshListView.setHasMoreData(hasMoreData);
						nullIncludeLayout.setVisibility(View.GONE);
						// Offline and server errors are told apart; each shows the empty layout
						// for an empty first page, or a dialog otherwise.
						if (!CommonUtils.hasNetwork(NbookingApp.getInstance())) {
							if (listView.getCount() <= 1 && PrepayTicketHandledFragment.this.pageIndex == 1) {
								nullIncludeLayout.setVisibility(View.VISIBLE);
								null_image
										.setImageBitmap(BitmapFactory
												.decodeResource(
														context.getResources(),
														R.drawable.null_image2));
								null_text2.setVisibility(View.VISIBLE);
								null_text2
										.setText(context.getResources().getString(
												R.string.network_conn_error3));
								nullText.setText(CommonUtils.curseLanguageVa(
										context, "network_conn_error2"));
							} else {
								CommonUtils
										.showDialog(
												context,
												CommonUtils.curseLanguageVa(
														context,
														"network_connect_error"));
							}
						} else {
							if (listView.getCount() <= 1 && PrepayTicketHandledFragment.this.pageIndex == 1) {
								nullIncludeLayout.setVisibility(View.VISIBLE);
								nullText.setText(CommonUtils.curseLanguageVa(
										context, "server_error"));
							} else {
								CommonUtils.showDialog(
										context,
										CommonUtils.curseLanguageVa(context,
												"server_error"));
							}
						}

					}
				});
	}

	/**
	 * Only scrolls to the first row; no data is reloaded.
	 */
	public void upToFirstPageFrag() {
		listView.smoothScrollToPosition(0);
	}

	@Override
	public void onClick(View v) {
		// The retry button takes the same refresh path as the onResume fallback, hiding the empty
		// layout first.
		nullIncludeLayout.setVisibility(View.GONE);
		pullToRefreshListView.doPullRefreshing(true, 500);

	}
}
