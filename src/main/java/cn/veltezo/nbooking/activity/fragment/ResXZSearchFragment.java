/*
 * Shows the reservation order search results as a paged list that loads more rows on scroll. The
 * search criteria come from the fragment arguments. requestType sends them with a page number to
 * UrlConstant.resOrderList and parses the JSON reply into a ResXZPack with Gson. The request
 * callbacks send message codes to mHandler, and mHandlerManage handles each code by adding rows,
 * updating the adapter and paging, or showing and hiding the loading window. pageindex is the
 * state they share: pull-down refresh, the retry button and the onResume auto-refresh reset it to
 * 1, and GETDATA advances it after every page except the last. Tapping a row opens
 * ResXZDetailActivity for that order.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.veltezo.nbooking.NbookingApp;
import cn.veltezo.nbooking.activity.BaseActivity;
import cn.veltezo.nbooking.activity.OrderSearchActivity;
import cn.veltezo.nbooking.activity.R;
import cn.veltezo.nbooking.constant.UrlConstant;
import cn.veltezo.nbooking.fragment.FinalHttp;
import cn.veltezo.nbooking.fragment.http.AjaxCallBack;
import cn.veltezo.nbooking.fragment.http.AjaxParams;
import cn.veltezo.nbooking.model.entity.ResXZListItem;
import cn.veltezo.nbooking.model.entity.ResXZPack;
import cn.veltezo.nbooking.modules.view.activity.ResXZDetailActivity;
import cn.veltezo.nbooking.modules.view.adapter.ResXZListAdapter;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.DialogHelper;
import cn.veltezo.nbooking.utils.FabricHelper;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshBase;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * 预订-搜索列表界面
 */
public class ResXZSearchFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {

	/**
	 * Message codes sent to mHandler by the request callbacks and matched by the cases in
	 * mHandlerManage.
	 */
	private static final int GETDATA = 0;
	private static final int showLoading = 2;
	private static final int dismissLoading = 3;
	private static final int EMPTY_DATA = 4;

	/**
	 * Set only when the host is an OrderSearchActivity and stays null otherwise, yet dialogs, the
	 * loading window and localized texts all read it.
	 */
	private Context context;
	private Bundle bundle;
	private View view;
	/**
	 * One-based page to request next; GETDATA moves it forward unless it equals the server's page
	 * count.
	 */
	private int pageindex = 1;
	private int pagelimit = 10;
	private PullToRefreshListView mPullToRefreshListViewHandle;

	private ListView mPullListView;
	private FinalHttp finalHttp;
	private ResXZPack orderList;
	private String cacheAddress, cacheValue;

	/**
	 * OrderValueList holds the rows of the latest page only, while OrderValueListAll gathers rows
	 * across pages and is what the adapter receives.
	 */
	private ArrayList<ResXZListItem> OrderValueList;
	private ArrayList<ResXZListItem> OrderValueListAll = new ArrayList<ResXZListItem>();

	private RelativeLayout rlProductLayout;
	private View blankIncludeLayout;
	private TextView tv_tipsText;
	private View nullIncludeLayout;
	private TextView nullText;
	private TextView null_text2;
	private ImageView null_image;
	private Button nullBtn;

	private ResXZListAdapter adapter;
	/**
	 * Passed to setHasMoreData after every response to switch scroll loading on or off.
	 */
	private boolean hasMoreData = true;
	private boolean isAutorRefresh = false;
	// 是否是第一次打开该界面
	private boolean isFirstTimeOpen = true;
	// 是否为上拉刷新操作
	private boolean isPullUpRefreshAction = false;
	// 订单搜索条件
	private String searchType;// 搜索方式
	private String searchContent;// 搜索内容
	private String orderStatus;
	private String askType;
	private String defaultNullText;

	@Override
	public void onAttach(Activity activity) {
		if (activity instanceof OrderSearchActivity) {
			context = activity;
		}
		// The host must be a BaseActivity or this cast throws ClassCastException; successful
		// responses are reported back through it.
		broadcastReceiverCallBack = (BaseActivity) activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept across onCreateView calls and built only once; a reused view
		// is first detached from its old parent, because Android refuses to add a view that
		// already has one.
		if (null == view) {
			view = inflater.inflate(R.layout.list_template_single, container, false);
			// Cache key made of the list URL, this class name and the login name, so each
			// logged-in user gets a separate key.
			cacheAddress = UrlConstant.resOrderList + "ResXZSearchFragment"
					+ SharedPreferencesHelper.getLoginName(getActivity());
			rlProductLayout = (RelativeLayout) view.findViewById(R.id.preduct_layout);
			blankIncludeLayout = view.findViewById(R.id.blank_include_layout);
			tv_tipsText = (TextView) blankIncludeLayout.findViewById(R.id.tv_tipsText);
			nullIncludeLayout = view.findViewById(R.id.null_include_layout);
			nullText = (TextView) nullIncludeLayout.findViewById(R.id.null_text);
			null_text2 = (TextView) nullIncludeLayout.findViewById(R.id.null_text2);
			null_image = (ImageView) nullIncludeLayout.findViewById(R.id.null_image);
			nullBtn = (Button) nullIncludeLayout.findViewById(R.id.null_btn);
			nullBtn.setText(CommonUtils.curseLanguageVa(context, "parse_error_btn"));
			nullBtn.setOnClickListener(this);
			mPullToRefreshListViewHandle = (PullToRefreshListView) view.findViewById(R.id.pulldown_refreshview);
			// Pull-down and pull-up gestures are off, so scroll loading is the only way to page.
			mPullToRefreshListViewHandle.setPullRefreshEnabled(false);
			mPullToRefreshListViewHandle.setPullLoadEnabled(false);
			mPullToRefreshListViewHandle.setScrollLoadEnabled(true);
			mPullListView = mPullToRefreshListViewHandle.getRefreshableView();
			mPullListView.setOnItemClickListener(this);
		} else {
			ViewParent parent = view.getParent();
			if (parent instanceof ViewGroup) {
				((ViewGroup) parent).removeView(view);
			}
		}
		// The arguments must hold search_type as a numeric string: equals is called on it here,
		// and buildSearchBlankTips parses it with Integer.parseInt.
		bundle = getArguments();
		// 拉取搜索条件
		searchType = bundle.getString("search_type");
		searchContent = bundle.getString("search_content");
		orderStatus = bundle.getString("order_status");
		askType = bundle.getString("ask_type");
		// Built before the '~' replacement below, so the blank-result text shows the content as
		// the user typed it.
		defaultNullText = buildSearchBlankTips();
		// 以"|"替换"~"
		if (searchType.equals("5") || searchType.equals("7")) {
			searchContent = searchContent.replace('~', '|');
		}
		finalHttp = new FinalHttp();
		// A new adapter is bound every time this runs, including when the cached view is reused.
		adapter = new ResXZListAdapter(getActivity());
		mPullListView.setAdapter(adapter);
		// 下拉刷新初始化，上拉加载更多监听
		mPullToRefreshListViewHandle.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				nullIncludeLayout.setVisibility(View.GONE);
				// Pull-down starts the search again from page 1.
				pageindex = 1;
				requestType(pageindex);
			};

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				nullIncludeLayout.setVisibility(View.GONE);
				// Setting this flag keeps the loading window from being shown or dismissed for the
				// request started here.
				isPullUpRefreshAction = true;
				// Requests the current pageindex, which GETDATA already moved to the next page
				// after the previous response.
				requestType(pageindex);
			}

		});
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// When the "is_res_deal" preference is "1", every resume reloads from page 1.
		if ("1".equals(SharedPreferencesHelper.get(getActivity(), "deal_ticket_info", "is_res_deal"))) {
			isAutorRefresh = true;
			pageindex = 1;
		} else {
			isAutorRefresh = false;
		}

		// requestType clears isFirstTimeOpen, so later resumes reload only when the auto-refresh
		// flag is set.
		if (isFirstTimeOpen || isAutorRefresh) {
			requestType(pageindex);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 跳转到订单详情界面
		Intent intent = new Intent(context, ResXZDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("workformId", adapter.getItem(position).getWorkformId());
		bundle.putInt("orderType", adapter.getItem(position).getOrderType());
		bundle.putInt("orderStatus", adapter.getItem(position).getOrderStatus());
		bundle.putInt("resType", adapter.getItem(position).getResType());
		bundle.putBoolean("isFromSearch", true);
		bundle.putString("nbWkfId", adapter.getItem(position).getNbWkfId());
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	protected void mHandlerManage(Message msg) {

		switch (msg.what) {
			case GETDATA:
				nullIncludeLayout.setVisibility(View.GONE);
				blankIncludeLayout.setVisibility(View.GONE);
				hasMoreData = true;
				// Page 1 means a fresh search, so rows gathered from earlier pages are dropped
				// first.
				if (pageindex == 1) {
					// 清空集合
					if (OrderValueListAll.size() > 0)
						OrderValueListAll.clear();
				}

				// 清空集合
				if (OrderValueList != null && OrderValueList.size() > 0) {
					OrderValueList.clear();
				}
				// 获取最新数据
				OrderValueList = orderList.getData().getRows();
				// 如果集合中根本不包含元素,则将搜索集合全部加入订单集合，如果包含则不做处理。
				if (!OrderValueListAll.containsAll(OrderValueList)) {
					OrderValueListAll.addAll(OrderValueList);
				}
				// 立即刷新适配集合数据
				adapter.addAll(OrderValueListAll);
				// 重置pageindex
				int pagecount = orderList.getData().getPagecount();
				if (pagecount == pageindex) {
					// 已是最后一页，没有更多数据
					hasMoreData = false;
					// 显示加载完成提示
					CommonUtils.showToast(CommonUtils.curseLanguageVa(context, "is_reach_footer"));
				} else {
					// 否则，页码pageindex+1
					pageindex++;
				}
				mPullToRefreshListViewHandle.setHasMoreData(hasMoreData);
				break;
			case showLoading:
				DialogHelper.showLoadingWindow(context, CommonUtils.curseLanguageVa(context, "txt_loading"));
				break;
			case dismissLoading:
				DialogHelper.dismissLoadingWindow();
				break;
			case EMPTY_DATA:
				// No rows came back, so earlier results are removed from the adapter.
				OrderValueListAll.clear();
				adapter.addAll(OrderValueListAll);
				hasMoreData = true;
				mPullToRefreshListViewHandle.setHasMoreData(hasMoreData);
				break;
		}
	}

	private void requestType(int pageindex) {
		isFirstTimeOpen = false;
		// The flag is copied and cleared here, so only this one request skips the loading window,
		// and the callbacks read the copy even if the flag changes later.
		final boolean pullUpAction = isPullUpRefreshAction;
		isPullUpRefreshAction = false;
		this.pageindex = pageindex;
		// 1, 请求数据
		AjaxParams params = new AjaxParams(true);
		params.put("orderType", askType);
		params.put("orderStatus", orderStatus);
		params.put("searchType", searchType);
		// Type 6 (supplier number) stores the search content under order_search_data/vendor_id;
		// every other type stores an empty value there.
		if (searchType.equals("6")) {
			SharedPreferencesHelper.set(context, "order_search_data", "vendor_id", searchContent);
		} else {
			SharedPreferencesHelper.set(context, "order_search_data", "vendor_id", "");
		}
		params.put("searchContent", searchContent);
		// Page number and page size (fixed at 10) are sent as strings.
		params.put("pageindex", "" + this.pageindex + "");
		params.put("pagelimit", "" + this.pagelimit + "");

		finalHttp.get(UrlConstant.resOrderList, params, new AjaxCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				if (!pullUpAction) {
					mHandler.sendEmptyMessage(showLoading);
				}
			}

			@Override
			public void onSuccess(String t) {
				if (!pullUpAction) {
					mHandler.sendEmptyMessage(dismissLoading);
				}
				super.onSuccess(t);
				hasMoreData = true;
				if (!TextUtils.isEmpty(t)) {
					Gson gson = new Gson();
					try {
						orderList = gson.fromJson(t, new TypeToken<ResXZPack>() {
						}.getType());
						if (orderList != null) {
							// On success, the error code and message go to the host. Non-empty
							// rows are sent as GETDATA. Otherwise EMPTY_DATA is sent, the blank
							// tips show defaultNullText, and the retry button is hidden.
							if (orderList.isSuccess()) {
								broadcastReceiverCallBack.broadcastReceiverCallBack(orderList.isSuccess(),
										orderList.getErrorCode() + "", orderList.getMsg());
								if (orderList.getData().getRows() != null && orderList.getData().getRows().size() > 0) {
									mHandler.sendEmptyMessage(GETDATA);
								} else {
									mHandler.sendEmptyMessage(EMPTY_DATA);
									// 没有数据时提示信息
									blankIncludeLayout.setVisibility(View.VISIBLE);
									tv_tipsText.setText(defaultNullText);
									nullBtn.setVisibility(View.GONE);
								}
							} else {
								hasMoreData = true;
								// A list with at most one item while on page 1 counts as empty, so
								// the server message fills the blank layout; otherwise a dialog
								// shows it and the rows already loaded stay visible.
								if (mPullListView.getCount() <= 1 && pageindex == 1) {
									blankIncludeLayout.setVisibility(View.VISIBLE);
									tv_tipsText.setText(orderList.getMsg());
								} else {
									blankIncludeLayout.setVisibility(View.GONE);
									CommonUtils.showDialog(context, orderList.getMsg());
								}
							}
						} else {
							// Gson returned null: the same split applies, using the
							// service_no_value text.
							hasMoreData = true;
							if (mPullListView.getCount() <= 1 && pageindex == 1) {
								blankIncludeLayout.setVisibility(View.VISIBLE);
								tv_tipsText.setText(CommonUtils.curseLanguageVa(context, "service_no_value"));
							} else {
								CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(context, "service_no_value"));
							}
						}
					} catch (Exception e) {
						// A parse exception is logged and printed, and the refresh-complete calls
						// below still run.
						FabricHelper.logException(e);
						e.printStackTrace();
					}
				}

				// Both refresh states are finished on every success path so the list can take the
				// next gesture or scroll load.
				mPullToRefreshListViewHandle.onPullUpRefreshComplete();
				mPullToRefreshListViewHandle.onPullDownRefreshComplete();
				// 定义是否可以上拉加载数据
				mPullToRefreshListViewHandle.setHasMoreData(hasMoreData);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				if (!pullUpAction) {
					mHandler.sendEmptyMessage(dismissLoading);
				}
				// Failure keeps scroll loading on, so scrolling down retries the same page.
				hasMoreData = true;
				mPullToRefreshListViewHandle.onPullDownRefreshComplete();
				mPullToRefreshListViewHandle.onPullUpRefreshComplete();
				mPullToRefreshListViewHandle.setHasMoreData(hasMoreData);
				nullIncludeLayout.setVisibility(View.GONE);
				// Offline on an empty first page: the null layout shows the network image and
				// texts, and the early return skips super.onFailure; otherwise a dialog is shown.
				if (!CommonUtils.hasNetwork(NbookingApp.getInstance())) {
					if (mPullListView.getCount() <= 1 && pageindex == 1) {
						nullIncludeLayout.setVisibility(View.VISIBLE);
						null_image.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.null_image2));
						null_text2.setVisibility(View.VISIBLE);
						null_text2.setText(context.getResources().getString(R.string.network_conn_error3));
						nullText.setText(CommonUtils.curseLanguageVa(context, "network_conn_error2"));
						return;
					} else {
						CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(context, "network_conn_error"));
					}
				} else {
					// The network is up but the request failed: an empty first page shows
					// service_conn_error in the null layout, otherwise a dialog shows it.
					if (mPullListView.getCount() <= 1 && pageindex == 1) {
						nullIncludeLayout.setVisibility(View.VISIBLE);
						nullText.setText(CommonUtils.curseLanguageVa(context, "service_conn_error"));
						return;
					} else {
						CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(context, "service_conn_error"));
					}
				}
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	private String buildSearchBlankTips() {
		String searchString = "";
		// Search types 1 to 7 map to a localized label; any other number leaves the label empty.
		switch (Integer.parseInt(searchType)) {
			case 1: // 产品名称
				searchString = CommonUtils.curseLanguageVa(context, "resourse_name");
				break;
			case 2: // 预订号码
				searchString = CommonUtils.curseLanguageVa(context, "resourse_number");
				break;
			case 3: // 业务单号
				searchString = CommonUtils.curseLanguageVa(context, "order_number");
				break;
			case 4: // 巡次订单
				searchString = CommonUtils.curseLanguageVa(context, "current_xun_order");
				break;
			case 5: // 出游日期
				searchString = CommonUtils.curseLanguageVa(context, "travel_date");
				break;
			case 6: // 供应商编号
				searchString = CommonUtils.curseLanguageVa(context, "supplier_number");
				break;
			case 7: // 申请时间
				searchString = CommonUtils.curseLanguageVa(context, "apply_for_time");
				break;
		}
		// The localized blank_result_text pattern receives the label and the search content as its
		// two arguments.
		return String.format(CommonUtils.curseLanguageVa(context, "blank_result_text"), searchString, searchContent);
	}

	@Override
	public void onClick(View v) {
		// The retry button hides the error layout and reloads from page 1.
		nullIncludeLayout.setVisibility(View.GONE);
		pageindex = 1;
		requestType(pageindex);

	}
}
