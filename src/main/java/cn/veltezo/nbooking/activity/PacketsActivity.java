/*
 * Shows the logged-in user's packet resources as a paged list that is loaded from the server, with
 * its first page cached locally. On start, initView looks up the cached first page for this user's
 * key. If it passes the time check, it is parsed and replayed through the handler; otherwise a
 * pull-down refresh starts. requestValue fetches one page, onSuccess parses it into
 * productListBean and posts message 10000, and the handler caches page one, merges items into
 * productListAll, refills the adapter and advances pageindex. Empty, error and no-network states
 * fill the null layout on an empty first page, or show a dialog otherwise.
 */
package cn.veltezo.nbooking.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.veltezo.nbooking.NbookingApp;
import cn.veltezo.nbooking.R;
import cn.veltezo.nbooking.adapter.PacketsAdapter;
import cn.veltezo.nbooking.constant.UrlConstant;
import cn.veltezo.nbooking.db.ListMessageHelper;
import cn.veltezo.nbooking.fragment.FinalHttp;
import cn.veltezo.nbooking.fragment.http.AjaxCallBack;
import cn.veltezo.nbooking.fragment.http.AjaxParams;
import cn.veltezo.nbooking.model.db.ListMessage;
import cn.veltezo.nbooking.model.entity.HotelResListItem;
import cn.veltezo.nbooking.model.entity.HotelResListPack;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.FabricHelper;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;
import cn.veltezo.nbooking.view.SwipeListView;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshBase;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshSwipeListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class PacketsActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, SwipeListView.PreShowRightListener {

	private TextView tvBack, tvTitle, tvAct;
	/**
	 * Next page to request: pull-down resets it to 1, and the handler increments it after each
	 * loaded page that is not the last.
	 */
	private int pageindex = 1;
	private int pagelimit = 10;
	/**
	 * Raw JSON of the last response that had items; the handler writes it to the cache only while
	 * pageindex is 1, and it stays null when the list is replayed from the cache.
	 */
	private String requestJson = null;
	private PullToRefreshSwipeListView refreshView;
	private ArrayList<HotelResListItem> productList;
	/**
	 * Cache key built in initView from the list URL, "packetsList" and the login name, so each
	 * login name keeps its own cached first page.
	 */
	private String cacheAddress;
	/**
	 * Holds items from every page loaded since the last page-one load; the adapter is refilled
	 * from this list, not from the single page.
	 */
	private ArrayList<HotelResListItem> productListAll = new ArrayList<HotelResListItem>();
	private boolean hasMoreData = true;
	private PacketsAdapter adapter;
	/**
	 * Last parsed response, shared with the handler, so it must be assigned before message 10000
	 * is sent.
	 */
	private HotelResListPack productListBean;
	private FinalHttp finalHttp;
	private Context context;
	private View nullIncludeLayout;
	private TextView nullText;
	private TextView null_text2;
	private Button nullBtn;
	private ImageView null_image;
	private ListView productListView;
	private String cache;

	/**
	 * A Handler made with no looper argument binds to the creating thread's looper, so this
	 * merging runs on the UI thread that created the activity.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 10000:
				// Replaces the cached row by deleting the old one, then saving one stamped with
				// the current millis, which initView later passes to the freshness check.
				if (pageindex == 1 && !TextUtils.isEmpty(requestJson)) {
					if(!TextUtils.isEmpty(cacheAddress)){
						ListMessageHelper.detel(cacheAddress);
					}
					ListMessage listMessage = new ListMessage();
					listMessage.setJsonContent(requestJson);
					listMessage.setAddressId(cacheAddress);
					listMessage.setTimeMessage(String.valueOf(System.currentTimeMillis()));
					ListMessageHelper.save(listMessage);
				}
				hasMoreData = true;
				// Loading page 1 means a refresh, so accumulated items are dropped to avoid
				// showing the old pages again.
				if (pageindex == 1 && productListAll.size() > 0) {
					productListAll.clear();
				}
				if (productList != null && productList.size() > 0) {
					productList.clear();
				}
				productList = productListBean.getData().getFavorList();
				refreshView.setHasMoreData(hasMoreData);
				// Skips a page only if every item is already present by equals, for example when
				// the same page arrives twice; a partly overlapping page is still added in full.
				if (!productListAll.containsAll(productList)) {
					productListAll.addAll(productList);
				}
				adapter.setPageIndex(pageindex);
				adapter.addAll(productListAll);
				adapter.notifyDataSetChanged();
				// Example: with pagecount 3, loading page 2 moves pageindex to 3, and loading page
				// 3 matches pagecount, so hasMoreData turns false and the end toast shows.
				if (productListBean.getData().getPagecount() == pageindex) {
					hasMoreData = false;
					CommonUtils.showToast(CommonUtils.curseLanguageVa(context,
							"is_reach_footer"));
				} else {
					pageindex++;
				}
				refreshView.setHasMoreData(hasMoreData);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_planetickets);
		NbookingApp.getInstance().addActivity(this);
		context = this;

		initView();

		// Pull-up requests the already advanced pageindex, while pull-down restarts from page 1;
		// both hide the empty layout first.
		refreshView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<SwipeListView>() {

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<SwipeListView> refreshView) {
						// 上拉加载更多
						nullIncludeLayout.setVisibility(View.GONE);
						requestValue(pageindex);
					}

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<SwipeListView> refreshView) {
						// 下拉刷新
						nullIncludeLayout.setVisibility(View.GONE);
						pageindex = 1;
						requestValue(pageindex);
					}
				});
	}

	private void initView() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setOnClickListener(this);
		tvBack = (TextView) findViewById(R.id.tv_back);
		tvAct = (TextView) findViewById(R.id.tv_act);
		Drawable drawable = getResources().getDrawable(R.drawable.label_search_white);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvAct.setCompoundDrawables(null, null, drawable, null);
		tvAct.setOnClickListener(this);
		tvBack.setOnClickListener(this);
		finalHttp = new FinalHttp();
		cacheAddress = UrlConstant.packetsResList + "packetsList"
				+ SharedPreferencesHelper.getLoginName(context);
		nullIncludeLayout = findViewById(R.id.null_include_layout);
		nullText = (TextView) findViewById(R.id.null_text);
		null_text2 = (TextView) nullIncludeLayout.findViewById(R.id.null_text2);
		null_image = (ImageView) nullIncludeLayout
				.findViewById(R.id.null_image);

		nullBtn = (Button) findViewById(R.id.null_btn);
		nullBtn.setText(CommonUtils.curseLanguageVa(context, "parse_error_btn"));
		nullBtn.setOnClickListener(this);

		refreshView = (PullToRefreshSwipeListView) findViewById(R.id.pulldown_refreshview);
		refreshView.setPullRefreshEnabled(true);
		refreshView.setPullLoadEnabled(false);
		refreshView.setScrollLoadEnabled(true);

		productListView = refreshView.getRefreshableView();
		productListView.setOnItemClickListener(this);

		adapter = new PacketsAdapter(this,refreshView.getRightViewWidth());
		adapter.setPullToRefreshSwipeListView(refreshView);
		productListView.setAdapter(adapter);
		// Registers preCheck below with the inner swipe list.
		refreshView.getmListView().setmPreShowRightListener(this);
		/* 首次执行时需要从数据库去检索元素 */
		String[] address = { cacheAddress };
		// The cached first page is read by the same key that the handler writes.
		cache = ListMessageHelper.getMessageListData(address).getJsonContent();
		// The cache is used only if it is non-empty and CommonUtils.timeToTimeHour accepts its
		// saved time; otherwise a refresh starts after 500 ms. If parsing the cache throws, the
		// error is only logged and no refresh is started.
		if (!TextUtils.isEmpty(cache)
				&& CommonUtils.timeToTimeHour(Long.parseLong(ListMessageHelper
						.getMessageListData(address).getTimeMessage()))) {
			Gson gson = new Gson();
			try {
				productListBean = gson.fromJson(cache,
						new TypeToken<HotelResListPack>() {
						}.getType());
				// pageindex is 1 here and requestJson is null, so the handler shows this as the
				// first page without rewriting the cache.
				mHandler.sendEmptyMessage(10000);
			} catch (Exception e) {
				FabricHelper.logException(e);
				e.printStackTrace();
			}
		} else {
			refreshView.doPullRefreshing(true, 500);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		tvTitle.setText(context.getResources().getString(
				R.string.txt_packet_resource));
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Taps are ignored while the swipe list reports a hidden action in progress.
		if (refreshView.isPerformHiddenAction()) {
			return;
		}
		// The row position indexes the adapter's full list directly; its id and name are stored
		// under "packets_res_info" before the calendar screen opens.
		SharedPreferencesHelper.saveShareValueStr("packets_res_info",
				"packetsResId", adapter.getAllListData().get(position)
						.getResId());
		SharedPreferencesHelper.saveShareValueStr("packets_res_info",
				"resName", "" + adapter.getAllListData().get(position)
						.getResName());
		startActivity(new Intent(this, MyPacketsCalendarActivity.class));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			this.finish();
			break;
		case R.id.tv_act:
			startActivity(new Intent(this, PacketsSearchActivity.class));
			break;
		case R.id.null_btn:
			nullIncludeLayout.setVisibility(View.GONE);
			// Retry hides the error layout and restarts from the pull-down refresh path.
			refreshView.doPullRefreshing(true, 500);
			break;
		case R.id.tv_title:
			upToFirstPageActi(productListView);
			break;
		default:
			break;
		}
	}

	// 网络请求方法
	private void requestValue(int pageindex) {
		// Copied into the field so that the handler and the error branches below see which page
		// was requested.
		this.pageindex = pageindex;
		AjaxParams params = new AjaxParams(true);
		params.put("loginName", SharedPreferencesHelper.getLoginName(context));
		params.put("JSESSIONIDADMIT",
				SharedPreferencesHelper.getJSESSIONIDADMIT(context));
		// Only pageindex changes between requests; the other query values are fixed.
		params.put("resType", "5");
		params.put("searchType", "0");
		params.put("searchContent", "");
		params.put("pageindex", "" + pageindex);
		params.put("pagelimit", "" + pagelimit);

		// The header is added to the shared FinalHttp instance on every request.
		finalHttp.addHeader("version", "1.8");
		finalHttp.get(UrlConstant.packetsResList, params,
				new AjaxCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(String requestJsonVal) {
						if (!TextUtils.isEmpty(requestJsonVal)) {

							Gson gson = new Gson();
							try {
								productListBean = gson
										.fromJson(requestJsonVal,
												new TypeToken<HotelResListPack>() {
												}.getType());
								if (productListBean != null) {
									if (productListBean.isSuccess()) {
										// Error codes 1703104 and 21003 go to
										// broadcastReceiverCallBack, and the data checks below
										// still run afterwards.
										if (productListBean.getErrorCode() == 1703104) {
											broadcastReceiverCallBack(
													productListBean
															.isSuccess(),
													productListBean
															.getErrorCode()
															+ "",
													productListBean.getMsg());
										} else if (productListBean
												.getErrorCode() == 21003) {
											broadcastReceiverCallBack(
													productListBean
															.isSuccess(),
													productListBean
															.getErrorCode()
															+ "",
													productListBean.getMsg());
										}

										// A non-empty list keeps its JSON for caching and is
										// merged by the handler. An empty list with pagecount 0
										// shows the no-resource text with the retry button hidden.
										// An empty list with any other pagecount only ends the
										// refresh.
										if (productListBean.getData()
												.getFavorList() != null
												&& productListBean.getData()
														.getFavorList().size() > 0) {
											requestJson = requestJsonVal;
											mHandler.sendEmptyMessage(10000);
										} else if (productListBean.getData()
												.getPagecount() == 0) {
											nullIncludeLayout
													.setVisibility(View.VISIBLE);
											nullText.setText(CommonUtils
													.curseLanguageVa(context,
															"no_packet_resource"));
											nullBtn.setVisibility(View.GONE);
											hasMoreData = true;
										}
									} else {
										hasMoreData = true;
										// Only a list showing at most one row on a first-page
										// request gets the message in the empty layout; otherwise
										// a dialog shows it so the rows already listed stay
										// visible.
										if (productListView.getCount() <= 1
												&& PacketsActivity.this.pageindex == 1) {
											nullIncludeLayout
													.setVisibility(View.VISIBLE);
											nullText.setText(productListBean
													.getMsg());
											hasMoreData = true;
										} else {
											nullIncludeLayout
													.setVisibility(View.GONE);
											CommonUtils
													.showDialog(context,
															productListBean
																	.getMsg());
										}
									}
								} else {// parse error
									hasMoreData = true;
									if (productListView.getCount() <= 1
											&& PacketsActivity.this.pageindex == 1) {
										nullIncludeLayout
												.setVisibility(View.VISIBLE);
										nullText.setText(CommonUtils
												.curseLanguageVa(context,
														"parse_error"));
										hasMoreData = true;
									} else {
										nullIncludeLayout
												.setVisibility(View.GONE);
										CommonUtils.showDialog(
												context,
												CommonUtils.curseLanguageVa(
														context, "parse_error"));
									}
								}
							} catch (Exception e) {
								FabricHelper.logException(e);
								e.printStackTrace();
							}
						}
						// Both indicators are ended whatever the result, since the same request
						// serves pull-down and pull-up.
						refreshView.onPullUpRefreshComplete();
						refreshView.onPullDownRefreshComplete();
						refreshView.setHasMoreData(hasMoreData);
						super.onSuccess(requestJsonVal);
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						// hasMoreData stays true so the user can retry a failed page by scrolling
						// again.
						hasMoreData = true;
						refreshView.onPullDownRefreshComplete();
						refreshView.onPullUpRefreshComplete();
						refreshView.setHasMoreData(hasMoreData);
						nullIncludeLayout.setVisibility(View.GONE);
						// hasNetwork chooses between the no-network and the server-error messages.
						if (!CommonUtils.hasNetwork(NbookingApp.getInstance())) {
							if (productListView.getCount() <= 1
									&& PacketsActivity.this.pageindex == 1) {
								nullIncludeLayout.setVisibility(View.VISIBLE);
								null_image.setImageBitmap(BitmapFactory
										.decodeResource(getResources(),
												R.drawable.null_image2));
								null_text2.setVisibility(View.VISIBLE);
								null_text2.setText(getResources().getString(
										R.string.network_conn_error3));

								nullText.setText(CommonUtils.curseLanguageVa(
										PacketsActivity.this,
										"network_conn_error2"));
								// This early return, like the one in the server-error branch,
								// skips super.onFailure.
								return;
							} else {
								CommonUtils.showDialog(
										context,
										CommonUtils.curseLanguageVa(context,
												"network_conn_error"));
							}
						} else {
							if (productListView.getCount() <= 1
									&& PacketsActivity.this.pageindex == 1) {
								nullIncludeLayout.setVisibility(View.VISIBLE);
								nullText.setText(CommonUtils.curseLanguageVa(
										context, "service_conn_error"));
								return;
							} else {
								CommonUtils.showDialog(
										context,
										CommonUtils.curseLanguageVa(context,
												"service_conn_error"));
							}
						}

						super.onFailure(t, errorNo, strMsg);
					}

				});

	}
	@Override
	public boolean preCheck() {
		// Returns true only when a current item exists and its hidden layout is already gone. An
		// expanded item is collapsed, its arrow is reset and its adapter flag is cleared, and
		// false is returned; no current item also returns false.
		View currentItemView = refreshView.getmCurrentItemView();
		if (currentItemView != null) {
			if (currentItemView.findViewById(R.id.hiddenLayout).getVisibility() == View.GONE) {
				return true;
			} else {
				currentItemView.findViewById(R.id.hiddenLayout).setVisibility(
						View.GONE);
				((ImageView)currentItemView.findViewById(R.id.openClose)).setImageDrawable(getResources().getDrawable(R.drawable.down));
				int currentItemPostion = refreshView.getmCurrentItemViewPosition();
				adapter.isChecked.put(currentItemPostion, false);
			}
		}
		return false;
	}
}
