/*
 * Shows the logged-in user's travel orders requested with sendOutStatus 3 as a paged
 * pull-to-refresh list, five rows per page. onResume either replays the first page from a SQLite
 * cache row keyed by cacheAddress or starts a pull-down refresh. Refreshes and scroll loads call
 * requestType, whose callback parses the reply into travelDataBean and posts GETDATA or EMPTY_DATA
 * to mHandler. mHandlerManage then rewrites the cache for page 1, merges the page into
 * OrderValueListAll and hands the whole list to the adapter. Failures and empty results go to the
 * included empty view or to a dialog, depending on whether rows are already on screen.
 */
package cn.veltezo.nbooking.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.veltezo.nbooking.NbookingApp;
import cn.veltezo.nbooking.activity.BaseActivity;
import cn.veltezo.nbooking.activity.R;
import cn.veltezo.nbooking.adapter.TravelMyselfAdapter;
import cn.veltezo.nbooking.constant.UrlConstant;
import cn.veltezo.nbooking.db.ListMessageHelper;
import cn.veltezo.nbooking.fragment.FinalHttp;
import cn.veltezo.nbooking.fragment.http.AjaxCallBack;
import cn.veltezo.nbooking.fragment.http.AjaxParams;
import cn.veltezo.nbooking.model.db.ListMessage;
import cn.veltezo.nbooking.model.jsonBean.TravelDataBean;
import cn.veltezo.nbooking.model.jsonBean.TravelGroupList;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.FabricHelper;
import cn.veltezo.nbooking.utils.LogUtils;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshBase;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class TravelHandleFragment extends BaseFragment implements
		View.OnClickListener {
	private PullToRefreshListView mPullToRefreshListViewHandle;
	private ListView mPullListView;
	private TravelMyselfAdapter adapter;
	private static final int GETDATA = 0;
	private View nullIncludeLayout;
	private TextView nullText;
	private TextView null_text2;
	private Button nullBtn;
	private ImageView null_image;
	private TravelDataBean travelDataBean;
	private Context context;
	private FinalHttp finalHttp;
	/**
	 * Page currently requested or shown, starting at 1; pull-down resets it, pull-up increments
	 * it, and a failed request steps it back.
	 */
	private int pageindex = 1;
	private int pagelimit = 5;
	private ArrayList<TravelGroupList> OrderValueList;
	/**
	 * Every row loaded since the last page-1 load; the adapter is always given this whole list,
	 * not a single page.
	 */
	private ArrayList<TravelGroupList> OrderValueListAll = new ArrayList<TravelGroupList>();
	/**
	 * Passed to the list footer; set to false only in mHandlerManage, when the page equal to the
	 * server's page count has arrived.
	 */
	private boolean hasMoreData = true;
	private static final int EMPTY_DATA = 4; // 空数据标示
	// 缓存用
	private String requestJson = null;
	/**
	 * Cache key built from the list URL, this class name and the login name, so each user gets a
	 * separate cached first page.
	 */
	private String cacheAddress;
	/**
	 * JSON read from the cache in onResume; when it is non-empty, mHandlerManage deletes the old
	 * row before saving a new one.
	 */
	private String cacheValue;
	
	/**
	 * Inflated once and kept across onCreateView calls.
	 */
	private View view;
	/**
	 * 是否需要自动刷新
	 */
	private boolean isAutorRefresh = false;
	/**
	 * Keeps the activity both as context and as the BaseActivity that receives server error codes
	 * in requestType; the cast throws if the host is not a BaseActivity.
	 */
	@Override
	public void onAttach(Activity activity) {// 跟onDetach相反，绑定到BaseActivity时调用
		context = activity;
		broadcastReceiverCallBack = (BaseActivity) activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		//如果view的视图为空
		if(view==null){
		// First creation only: inflate the layout, wire the empty view and its retry button, and
		// set the list up for pull-down refresh and load-on-scroll, with pull-up loading turned
		// off.
		view = inflater.inflate(R.layout.list_travel, container, false);
		cacheAddress = UrlConstant.TRAVEL_LISTURL+"TravelHandleFragment"+SharedPreferencesHelper.getLoginName(context);
		nullIncludeLayout = view.findViewById(R.id.null_include_layout);

		nullText = (TextView) nullIncludeLayout.findViewById(R.id.null_text);
		null_text2 = (TextView) nullIncludeLayout
				.findViewById(R.id.null_text2);
		null_image = (ImageView) nullIncludeLayout
				.findViewById(R.id.null_image);
		nullBtn = (Button) nullIncludeLayout.findViewById(R.id.null_btn);

		nullBtn.setText(CommonUtils.curseLanguageVa(context,
				"parse_error_btn"));

		nullBtn.setOnClickListener(this);

		mPullToRefreshListViewHandle = (PullToRefreshListView) view
				.findViewById(R.id.pulldown_refreshview);
		mPullToRefreshListViewHandle.setPullRefreshEnabled(true);
		mPullToRefreshListViewHandle.setScrollLoadEnabled(true);
		mPullToRefreshListViewHandle.setPullLoadEnabled(false);
		mPullListView = mPullToRefreshListViewHandle.getRefreshableView();
		mPullListView.setDividerHeight(15);
		}else{
			//如果当前视图添加过此控件则先删除
			final ViewParent parent = view.getParent();
			// A reused view may still be attached to the container of an earlier creation; Android
			// rejects adding a view that already has a parent, so it is detached first.
			if(parent instanceof ViewGroup){
				((ViewGroup) parent).removeView(view);
			}
		}
		
		 
		// These run on every call, so a recreated view gets a fresh adapter and listener while
		// OrderValueListAll keeps its rows.
		finalHttp = new FinalHttp();
		adapter = new TravelMyselfAdapter(context, "handle_yes");
		mPullListView.setAdapter(adapter);
		mPullToRefreshListViewHandle
			.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

				@Override
				public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

				    nullIncludeLayout.setVisibility(View.GONE);

					// Pull-down always restarts at page 1, which makes mHandlerManage clear the
					// accumulated rows and refresh the cache.
					pageindex = 1;

					requestType(pageindex);
				}

				@Override
				public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
					nullIncludeLayout.setVisibility(View.GONE);
				LogUtils.e("onPullUpToRefreshon===--+++---=====PullUpToRefresh","onPullUpToRefreshonPullUpToRefresh");
					// 滑动到最后一屏
					pageindex += 1;
					// Example: with pages 1 and 2 shown, this requests page 3; if that fails,
					// onFailure sets pageindex back to 2.
					requestType(pageindex);
				}
			});
		
		return view;
	}

	@Override
	public void onResume() {
		doGATracking(1);
		super.onResume();
		
		String processTicketCount = SharedPreferencesHelper.get(context, "deal_ticket_info", "travel_info");
		LogUtils.e("处理完成后，已处理下拉加载", "..."+processTicketCount);
		isAutorRefresh = false;
		// A positive counter stored under deal_ticket_info/travel_info forces one network refresh
		// and is decremented: a stored "2" becomes "1" and bypasses the cache, "1" becomes "0" and
		// does the same, and at "0" the cache may be used again. The length check keeps an empty
		// value away from parseInt.
		if(processTicketCount.length() > 0){
			int tickCount = Integer.parseInt(processTicketCount);
			if(!(tickCount <= 0)){
				tickCount --;
				isAutorRefresh = true;
				//将得到的值保存
				SharedPreferencesHelper.set(context, "deal_ticket_info", "travel_info", tickCount + "");
			}
		}
		
		String addressID[] = { cacheAddress };
		cacheValue = ListMessageHelper.getMessageListData(addressID)
				.getJsonContent();
		// The cache is used only when it holds JSON, its saved time passes CommonUtils.timeToTime
		// and no forced refresh is pending; otherwise a pull-down refresh fetches page 1 from the
		// server.
		if (!TextUtils.isEmpty(cacheValue)
				&& CommonUtils.timeToTime(Long
						.parseLong(ListMessageHelper
								.getMessageListData(addressID)
								.getTimeMessage()))&&!isAutorRefresh) {
			Gson gson = new Gson();
			try {
				travelDataBean = gson.fromJson(cacheValue,
						new TypeToken<TravelDataBean>() {
						}.getType());
				// A null requestJson stops mHandlerManage from saving the cached JSON again, so
				// the row keeps its original save time.
				requestJson = null;
				mHandler.sendEmptyMessage(GETDATA);
			} catch (Exception e) {
				// A parse failure is only logged, so the list keeps what it had and no refresh
				// starts.
				FabricHelper.logException(e);
				e.printStackTrace(); 
			}
			   
		} else {
			mPullToRefreshListViewHandle.doPullRefreshing(true, 500);
		} 
		

	}

	/**
	 * Handles the GETDATA and EMPTY_DATA messages posted by onResume and requestType, reading
	 * travelDataBean as it was set just before posting.
	 */
	@Override
	protected void mHandlerManage(Message msg) {
		switch (msg.what) {
		case GETDATA:// 获取到数据

			//列表第1页以及缓存不为空的情况，将此内容放在缓存中
			// *******缓存方法----采用sqlite*******
			if (pageindex == 1 && !TextUtils.isEmpty(requestJson)) {
				// Only a network reply for page 1 is written, since requestJson is null when the
				// data came from the cache; the old row is deleted only when onResume read one.
				if (!TextUtils.isEmpty(cacheValue)) {
					ListMessageHelper.detel(cacheAddress);
				}
				ListMessage msgDB = new ListMessage();
				msgDB.setJsonContent(requestJson);
				msgDB.setAddressId(cacheAddress);
				// This save time is what onResume later checks through timeToTime.
				msgDB.setTimeMessage(String.valueOf(System.currentTimeMillis()));
				ListMessageHelper.save(msgDB);
			}
			// **********

			hasMoreData = true;
			// 在第一页并且有加载数据的情况下
			if (pageindex == 1 && OrderValueListAll.size() > 0) {
				// A page-1 result replaces everything gathered so far.
				OrderValueListAll.clear();
			}
			// 每次加载之前把列表数据清空
			if (OrderValueList != null && OrderValueList.size() > 0) {
				// Empties the previous page's list before the field is pointed at the new page's
				// list.
				OrderValueList.clear();
			}
			OrderValueList = travelDataBean.getData().getOrderList();
			// 对OrderValueListAll中已存在的数据过滤
			if (!OrderValueListAll.containsAll(OrderValueList)) {
				// The page is appended unless all of its rows are already present by
				// TravelGroupList equality, e.g. when the cached first page is delivered again
				// while page-1 rows are still held; a partial overlap is appended whole.
				OrderValueListAll.addAll(OrderValueList);
			}
			LogUtils.e("-------OmHandlerManage---mHandlerManage===---", "mHandlerManage");
			LogUtils.e("=====pageindex-------", pageindex+"");
			// The adapter always receives the full accumulated list, not just the page that
			// arrived.
			adapter.addAll(OrderValueListAll);
			adapter.notifyDataSetChanged();
			// 当前请求的是最后一页的时候返回false
			if (travelDataBean.getData().getPagecount() == pageindex) {
				// Example: with a page count of 3, receiving page 3 turns off further loading and
				// shows the end-of-list toast; pages 1 and 2 leave it on.
				hasMoreData = false;
				CommonUtils.showToast(CommonUtils.curseLanguageVa(context,
						"is_reach_footer"));
			}
			mPullToRefreshListViewHandle.setHasMoreData(hasMoreData);

			break;
		case EMPTY_DATA:
			// 空数据时清空列表
			OrderValueListAll.clear();
			// Hands the emptied list to the adapter so no stale rows remain, and keeps loading
			// enabled so the user can pull again.
			adapter.addAll(OrderValueListAll);
			adapter.notifyDataSetChanged();
			hasMoreData = true; // 可循环刷新
			// 执行分页控件的hasMoreData()
			mPullToRefreshListViewHandle.setHasMoreData(hasMoreData);
			break;
		}
	}

	/**
	 * Fetches one page of orders for the logged-in user with the stored session id, recording the
	 * page number so the callbacks and mHandlerManage know which page arrived.
	 */
	private void requestType(int pageInex) {

		pageindex = pageInex;

		AjaxParams params = new AjaxParams(true);
		params.put("loginName",SharedPreferencesHelper.getLoginName(context));
		params.put("JSESSIONIDADMIT",SharedPreferencesHelper.getJSESSIONIDADMIT(context));
		params.put("sendOutStatus", "3");
		params.put("pageindex", pageindex + "");
		params.put("pagelimit", pagelimit + "");
		finalHttp.addHeader("version", "1.8");
		finalHttp.get(UrlConstant.TRAVEL_LISTURL, params,
				new AjaxCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(String str) {
						super.onSuccess(str);
						hasMoreData = true;
						if (!TextUtils.isEmpty(str)) {
							// 解析网络请求返回来的json数据
							Gson gson = new Gson();
							try {
								travelDataBean = gson.fromJson(str,
										new TypeToken<TravelDataBean>() {
										}.getType());

								// 判断数据非空 视图的显示 null
								// 判断服务器返回接口中报错
								if (travelDataBean != null) {

									if (travelDataBean.isSuccess()) {

										// These two error codes are forwarded to the hosting
										// activity with the message; the data checks below still
										// run either way.
										if (travelDataBean.getErrorCode() == 1703104) {
											broadcastReceiverCallBack
													.broadcastReceiverCallBack(
															travelDataBean
																	.isSuccess(),
															""
																	+ travelDataBean
																			.getErrorCode(),
															travelDataBean
																	.getMsg());
										} else if (travelDataBean
												.getErrorCode() == 21003) {
											broadcastReceiverCallBack
													.broadcastReceiverCallBack(
															travelDataBean
																	.isSuccess(),
															""
																	+ travelDataBean
																			.getErrorCode(),
															travelDataBean
																	.getMsg());
										}

										// 非空&接口传过来的赋值
										if (travelDataBean.getData()
												.getOrderList() != null
												&& travelDataBean.getData()
														.getOrderList().size() > 0) {
											// 发哪到Handler中处理
											requestJson = str;
											mHandler.sendEmptyMessage(GETDATA);
										} else {
											// An empty page counts as empty data only when the
											// total is 0; an empty page with a non-zero total
											// posts nothing and only stops the refresh.
											if (travelDataBean.getData()
													.getTotal() == 0) {
												mHandler.sendEmptyMessage(EMPTY_DATA);
												nullIncludeLayout
														.setVisibility(View.VISIBLE);
												nullText.setText(CommonUtils
														.curseLanguageVa(context,
																"no_travel_self_order"));
												nullBtn.setVisibility(View.GONE);
											}
										}

									} else { // 访问后台失败，返回false

										// The server answered but reported failure, so its own
										// message is shown.
										hasMoreData = true;

										showLoadError(travelDataBean.getMsg());

									}
								} else { // 服务器返回null value,dialog alert

									hasMoreData = true;
									showLoadError(CommonUtils.curseLanguageVa(context,
											"service_no_value"));

								}
							} catch (Exception e) {
								// Any parse failure or missing data field ends here and is shown
								// as the generic no-value message.
								FabricHelper.logException(e);
								e.printStackTrace();
								showLoadError(CommonUtils.curseLanguageVa(context,
										"service_no_value"));
							}
						}

						// 网络请求完毕，刷新页面，停止上拉下拉刷新的异步操作
						mPullToRefreshListViewHandle.onPullUpRefreshComplete();
						// Runs for every reply, including an empty body, so the pull indicators
						// stop; the last-page decision for the footer is made in mHandlerManage.
						mPullToRefreshListViewHandle.onPullDownRefreshComplete();
						mPullToRefreshListViewHandle.setHasMoreData(hasMoreData);
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {

						// 执行分页控件的hasMoreData()
						hasMoreData = true;
						// Steps back over the page that failed, so the next pull-up asks for it
						// again; page 1 stays at 1.
						if (pageindex > 1) {
							pageindex -= 1;
						}
						mPullToRefreshListViewHandle.onPullDownRefreshComplete();
						mPullToRefreshListViewHandle.onPullUpRefreshComplete();
						mPullToRefreshListViewHandle.setHasMoreData(hasMoreData);
						nullIncludeLayout.setVisibility(View.GONE);

						// 访问后台失败显示提示网络错误视图
						if (!CommonUtils.hasNetwork(NbookingApp.getInstance())) {

							// With nothing shown on page 1, the empty view explains the missing
							// network with its own image and second line and returns before
							// super.onFailure; otherwise the rows stay and a dialog appears.
							if (mPullListView.getCount() <= 1 && pageindex == 1) {
								nullIncludeLayout.setVisibility(View.VISIBLE);
								null_image.setImageBitmap(BitmapFactory
										.decodeResource(context.getResources(),
												R.drawable.null_image2));
								null_text2.setVisibility(View.VISIBLE);
								null_text2.setText(context.getResources().getString(
										R.string.network_conn_error3));
								nullText.setText(CommonUtils.curseLanguageVa(
										context, "network_conn_error2"));
								return;
							} else {
								CommonUtils.showDialog(context, CommonUtils
										.curseLanguageVa(context,
												"network_conn_error"));
							}
						} else {
							// The network is up, so the server is blamed, with the same split
							// between the empty view and a dialog.
							if (mPullListView.getCount() <= 1 && pageindex == 1) {
								nullIncludeLayout.setVisibility(View.VISIBLE);
								nullText.setText(CommonUtils.curseLanguageVa(
										context, "service_conn_error"));
								return;
							} else {
								CommonUtils
										.showDialog(
												context,
												CommonUtils
														.curseLanguageVa(
																context,
																"service_conn_error"));
							}
						}
						// Reached only on the dialog paths, since both empty-view paths return
						// first.
						super.onFailure(t, errorNo, strMsg);

					}
				});
	}
	
	/**
	 * Shows msg in the full-screen empty view while nothing is loaded yet on page 1 (a count of
	 * at most one), and in a dialog otherwise, leaving the rows already loaded in place.
	 */
	private void showLoadError(String msg) {
		if (mPullListView.getCount() <= 1 && pageindex == 1) {
			nullIncludeLayout.setVisibility(View.VISIBLE);
			nullText.setText(msg);
		} else {
			nullIncludeLayout.setVisibility(View.GONE);
			CommonUtils.showDialog(context, msg);
		}
	}
	
	/**
	 * Sends a screen view named by the string resource that type 0, 1 or -1 selects; other values
	 * send nothing, and onResume always passes 1. Errors are logged rather than thrown.
	 */
	private void doGATracking(Integer gaDataType) {
		try {
			if (gaDataType == 0) {
				sendAppView(context,
						context.getResources().getString(R.string.ga_travel_bymylesf_list_todo));
			} else if (gaDataType == 1) {
				sendAppView(context,
						context.getResources().getString(R.string.ga_travel_bymylesf_list_agree));
			} else if (gaDataType == -1) {
				sendAppView(context,
						context.getResources().getString(R.string.ga_travel_bymylesf_list_reject));
			}
		} catch (Exception e) {
			FabricHelper.logException(e);
			e.printStackTrace();
		}
	}

	// 滑到首页
	public void upToFirstPageFrag() {
		// Scrolls the list back to the top without reloading anything.
		mPullListView.smoothScrollToPosition(0);
	}

	/**
	 * Retry button in the empty view: hides that view and starts a pull-down refresh, which
	 * reloads page 1.
	 */
	@Override
	public void onClick(View v) {

		nullIncludeLayout.setVisibility(View.GONE); // 隐藏网络错误view
		mPullToRefreshListViewHandle.doPullRefreshing(true, 500);

	}
}
