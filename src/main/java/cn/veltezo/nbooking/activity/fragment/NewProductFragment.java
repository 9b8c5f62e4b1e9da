/*
 * A fragment that shows a paged product list with pull-to-refresh. It caches the first page in a
 * local store, keyed per login name. When a product is tapped, it saves that product's fields to
 * shared preferences and opens the calendar screen. onCreateView either shows a fresh cached page
 * or starts a refresh, and the refresh listener calls requestClick. The network callback stores
 * the parsed bean in productListBean and posts GETDATA. mHandlerManage then merges that page into
 * productListAll, rewrites the cache for page 1 and advances pageindex. The callback and the
 * handler share productListBean, requestJson, pageindex and hasMoreData.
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
import cn.veltezo.nbooking.activity.NewMyCalendarActivity;
import cn.veltezo.nbooking.activity.NewProductListActivity;
import cn.veltezo.nbooking.activity.R;
import cn.veltezo.nbooking.adapter.NewProductAdapter;
import cn.veltezo.nbooking.constant.UrlConstant;
import cn.veltezo.nbooking.db.ListMessageHelper;
import cn.veltezo.nbooking.fragment.FinalHttp;
import cn.veltezo.nbooking.fragment.http.AjaxCallBack;
import cn.veltezo.nbooking.fragment.http.AjaxParams;
import cn.veltezo.nbooking.model.db.ListMessage;
import cn.veltezo.nbooking.model.jsonBean.ProductList;
import cn.veltezo.nbooking.model.jsonBean.ProductListBean;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.FabricHelper;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshBase;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshListView;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;

/**
 * 新版产品日历列表
 */
public class NewProductFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	/**
	 * Handler message code posted both by the cache path in onCreateView and by a successful
	 * response that has products.
	 */
	private static final int GETDATA = 0;// 列表加载

	/**
	 * Kept across onCreateView calls so the list and its adapter survive view recreation; later
	 * calls reuse it instead of inflating again.
	 */
	private View view;

	private NewProductAdapter adapter;
	private PullToRefreshListView refreshView;
	private ListView productListView;

	/**
	 * pageindex is the next page to request and is advanced by the handler after each page except
	 * the last; pagelimit is sent as the page size.
	 */
	private int pageindex=1, pagelimit=10;
	// 产品列表
	private ArrayList<ProductList> productList, productListAll = new ArrayList<ProductList>();;
	private FinalHttp finalHttp;
	/**
	 * Last parsed response, written by the cache path or onSuccess and read by mHandlerManage.
	 */
	private ProductListBean productListBean;
	/**
	 * Passed to refreshView.setHasMoreData; it is reset to true before each page and set false
	 * only when the server's page count equals pageindex.
	 */
	private boolean hasMoreData = true;// 是否有更多数据

	private View nullIncludeLayout;
	private TextView nullText, null_text2;
	private Button nullBtn;
	private ImageView null_image;

	/**
	 * Raw body of the last non-empty response; only onSuccess sets it, so showing cached data
	 * leaves it null and does not rewrite the cache.
	 */
	private String requestJson = null;
	/**
	 * Cache key built from the list URL, a fixed suffix and the login name, so each login keeps
	 * its own cached page.
	 */
	private String cacheAddress;
	private String cache;
	/**
	 * Set in onAttach, which runs before onCreateView, and used for preferences, localized strings
	 * and the adapter.
	 */
	private Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (view == null) {
			view = inflater.inflate(R.layout.product_fragment, null);
			finalHttp = new FinalHttp();

			// Relies on context already being set by onAttach.
			cacheAddress = UrlConstant.newProductListUrl + "productListUrl"
					+ SharedPreferencesHelper.get(context,
							"NB-LOGIN-INFO", "loginName");
			nullIncludeLayout = view.findViewById(R.id.null_include_layout);
			nullText = (TextView) view.findViewById(R.id.null_text);
			null_text2 = (TextView) view.findViewById(R.id.null_text2);
			null_image = (ImageView) view.findViewById(R.id.null_image);
			nullBtn = (Button) view.findViewById(R.id.null_btn);
			nullBtn.setText(CommonUtils.curseLanguageVa(context,
					"parse_error_btn"));
			nullBtn.setOnClickListener(this);
			refreshView = (PullToRefreshListView) view
					.findViewById(R.id.pulldown_refreshview);
			refreshView.setPullRefreshEnabled(true);// 启用下拉刷新功能
			refreshView.setPullLoadEnabled(false);// 禁用pulling 状态功能
			refreshView.setScrollLoadEnabled(true);// 滚动加载更多
			productListView = refreshView.getRefreshableView();
			adapter = new NewProductAdapter(context);
			productListView.setAdapter(adapter);
		} else {
			// On reuse, the saved view is detached from its old parent, because Android throws if
			// a view that already has a parent is added to the new container.
			ViewParent parent = view.getParent();
			if (parent instanceof ViewGroup) {
				ViewGroup group = (ViewGroup) parent;
				group.removeView(view);
			}
		}
		// Listeners are set on every call, outside the build branch, so they also apply to a
		// reused view.
		productListView.setOnItemClickListener(this);
		
		refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				nullIncludeLayout.setVisibility(View.GONE);
				// Pulling down restarts at page 1, so the handler clears the accumulated list and
				// rewrites the cache.
				pageindex = 1;
				requestClick(pageindex);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				nullIncludeLayout.setVisibility(View.GONE);
				// Pulling up requests pageindex as the handler already advanced it after the
				// previous page.
				requestClick(pageindex);
			}
		});

		String[] param = new String[] { cacheAddress };
		// Looks up the cached row for this login's key; the same lookup runs again below to read
		// its timestamp.
		cache = ListMessageHelper.getMessageListData(param).getJsonContent();
		// The cache is used only when it is non-empty and timeToTimeHour accepts its stored
		// millisecond timestamp; otherwise a refresh is started.
		if (!TextUtils.isEmpty(cache)
				&& CommonUtils.timeToTimeHour(Long.parseLong(ListMessageHelper
						.getMessageListData(param).getTimeMessage()))) {
			try {
				productListBean = JSON.parseObject(cache, ProductListBean.class);
				mHandler.sendEmptyMessage(GETDATA);
			} catch (Exception e) {
				FabricHelper.logException(e);
				e.printStackTrace();
			}
		} else {
			// Starts the list's refresh, the same call the retry button makes.
			refreshView.doPullRefreshing(true, 500);
		}

		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		// The context is cast to NewProductListActivity, so attaching to any other activity throws
		// ClassCastException; the activity also receives the error-code callbacks.
		context = (NewProductListActivity) activity;
		broadcastReceiverCallBack = (BaseActivity) activity;
		super.onAttach(activity);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
			// Opens the product when its id is non-empty and not "0", or when supportProduct is
			// not "1". For example, id "0" with supportProduct "1" is ignored, but id "0" with
			// supportProduct "0" still opens.
			if((!TextUtils.isEmpty(productListAll.get(position).getProductId())
				&& !"0".equals(productListAll.get(position).getProductId())
				|| !"1".equals(productListAll.get(position).getSupportProduct()))){
				
				// The id is written under both "ProductId" and "productId". The "" + prefix turns
				// a null field into the text "null", while relayProductId and reviewState are
				// stored without it.
				SharedPreferencesHelper.saveShareValueStr(
						"new_product_info",
						"ProductId",""+productListAll.get(position).getProductId());
				SharedPreferencesHelper.saveShareValueStr(
						"new_product_info",
						"relayProductId",productListAll.get(position).getRelayProductId());
				SharedPreferencesHelper.saveShareValueStr(
						"new_product_info",
						"reviewState",productListAll.get(position).getReviewState());
				SharedPreferencesHelper.saveShareValueStr(
						"new_product_info",
						"productId",""+productListAll.get(position).getProductId());
				SharedPreferencesHelper.saveShareValueStr(
						"new_product_info",
						"productName",""+productListAll.get(position).getProductName());
				SharedPreferencesHelper.saveShareValueStr(
						"new_product_info",
						"productMode",""+productListAll.get(position).getProductMode());
				SharedPreferencesHelper.saveShareValueStr(
						"new_product_info",
						"resId",""+productListAll.get(position).getResId());
				SharedPreferencesHelper.saveShareValueStr(
						"new_product_info",
						"supportProduct",""+productListAll.get(position).getSupportProduct());
				SharedPreferencesHelper.saveShareValueStr(
						"new_product_info",
						"supportMultiTrip",""+productListAll.get(position).getSupportMultiTrip());
				
				// Launched only after every preference above has been written.
				startActivity(new Intent(context, NewMyCalendarActivity.class));
			}
	}

	@Override
	protected void mHandlerManage(Message msg) {
		switch (msg.what) {

		case GETDATA:
			// Only a page 1 from the network rewrites the cache. The old row is deleted first so
			// one row per key remains, and the current time is stored for the freshness check in
			// onCreateView.
			if (pageindex == 1 && !TextUtils.isEmpty(requestJson)) {
				if (!TextUtils.isEmpty(cacheAddress)) {
					ListMessageHelper.detel(cacheAddress);
				}
				ListMessage listMessage = new ListMessage();
				listMessage.setJsonContent(requestJson);
				listMessage.setAddressId(cacheAddress);
				listMessage.setTimeMessage(String.valueOf(System
						.currentTimeMillis()));
				ListMessageHelper.save(listMessage);
			}
			hasMoreData = true;
			// Page 1 replaces the accumulated list instead of appending to it.
			if(pageindex == 1){
				if(productListAll != null && productListAll.size() > 0){
					productListAll.clear();
				}
			}
			// Empties the previous page's list object before the reference is replaced by the new
			// page.
			if(productList!=null&&productList.size()>0){
				productList.clear();
			}
			productList = productListBean.getData().getProductList();
			refreshView.setHasMoreData(hasMoreData);// 设置是否可以上拉刷新
			// The whole page is appended unless every item is already present, as judged by
			// ProductList equality; a page that only partly overlaps is still appended in full.
			if(!productListAll.containsAll(productList)){
				productListAll.addAll(productList);
			}
			// The adapter receives the whole accumulated list each time, not just the new page.
			adapter.addAll(productListAll);
			adapter.notifyDataSetChanged();
			// With a page count of 3, pages 1 and 2 advance pageindex to 2 and then 3. On page 3
			// the counts match, so hasMoreData becomes false, a toast is shown and pageindex stays
			// at 3.
			if (productListBean.getData().getPagecount() == pageindex) {
				hasMoreData = false;
				CommonUtils.showToast(CommonUtils.curseLanguageVa(context,
						"is_reach_footer"));
			} else {
				pageindex++;
			}
			refreshView.setHasMoreData(hasMoreData);// 设置是否可以上拉刷新
			break;
		}
	}

	private void requestClick(int page) {
		pageindex = page;
		AjaxParams ajaxParams = new AjaxParams(true);
		ajaxParams.put("loginName",
				SharedPreferencesHelper.getLoginName(context));
		ajaxParams.put("JSESSIONIDADMIT",
				SharedPreferencesHelper.getJSESSIONIDADMIT(context));
		ajaxParams.put("searchType", "0");
		ajaxParams.put("searchContent", "");
		// Page number and size are sent as strings.
		ajaxParams.put("pageindex", "" + pageindex);
		ajaxParams.put("pagelimit", "" + pagelimit);
		ajaxParams.put("fromFairy", "1");
		// The version header is added to the shared FinalHttp instance before each request.
		finalHttp.addHeader("version", "1.8");
		finalHttp.get(UrlConstant.newProductListUrl, ajaxParams,
				new AjaxCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(String responseJSON) {

						// An empty body skips parsing but still ends the refresh below.
						if (!TextUtils.isEmpty(responseJSON)) {
							try {
								productListBean = JSON
										.parseObject(responseJSON,
												ProductListBean.class);
								if (productListBean != null) {
									if (productListBean.isSuccess()) {
										// On success, error codes 1703104 and 21003 are forwarded
										// to the activity with the success flag, code and message,
										// and the product list is still processed afterwards.
										if (productListBean.getErrorCode() == 1703104) {
											broadcastReceiverCallBack
													.broadcastReceiverCallBack(
															productListBean
																	.isSuccess(),
															""
																	+ productListBean
																			.getErrorCode(),
															productListBean
																	.getMsg());
										} else if (productListBean
												.getErrorCode() == 21003) {
											broadcastReceiverCallBack
													.broadcastReceiverCallBack(
															productListBean
																	.isSuccess(),
															""
																	+ productListBean
																			.getErrorCode(),
															productListBean
																	.getMsg());
										}
										// Only a non-empty list stores the body and posts GETDATA.
										// An empty list with page count 0 shows the no-product
										// placeholder, and an empty list with any other count
										// leaves the screen unchanged.
										if (productListBean.getData()
												.getProductList() != null
												&& productListBean.getData()
														.getProductList().size() > 0) {
											requestJson = responseJSON;
											mHandler.sendEmptyMessage(GETDATA);
										} else {
											if (productListBean.getData()
													.getPagecount() == 0) {
												nullIncludeLayout
														.setVisibility(View.VISIBLE);
												nullText.setText(CommonUtils
														.curseLanguageVa(
																context,
																"no_product"));
												hasMoreData = true;
											}
										}
									} else {
										// When the server reports failure, the placeholder shows
										// its message if the list has at most one row and this is
										// page 1; otherwise the message appears in a dialog.
										hasMoreData = true;
										if (productListView.getCount() <= 1
												&& pageindex == 1) {
											nullIncludeLayout
													.setVisibility(View.VISIBLE);
											nullText.setText(productListBean
													.getMsg());
											hasMoreData = true;
										} else {
											nullIncludeLayout
													.setVisibility(View.GONE);
											CommonUtils.showDialog(context,
													productListBean.getMsg());
										}
									}
								} else {
									hasMoreData = true;
									if (productListView.getCount() <= 1
											&& pageindex == 1) {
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
														context,
														"parse_error"));
									}
								}
							} catch (Exception e) {
								FabricHelper.logException(e);
								e.printStackTrace();
							}
						}
						// Both completions are called whichever gesture started the request, then
						// the load-more state is applied.
						refreshView.onPullUpRefreshComplete();
						refreshView.onPullDownRefreshComplete();
						refreshView.setHasMoreData(hasMoreData);// 设置是否可以上拉刷新
						super.onSuccess(responseJSON);
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						// Failures split into no network, with its own image and second line, and
						// a service error. Each shows the placeholder for an almost empty first
						// page, or a dialog otherwise.
						hasMoreData = true;
						refreshView.onPullDownRefreshComplete();
						refreshView.onPullUpRefreshComplete();
						refreshView.setHasMoreData(hasMoreData);// 设置是否可以上拉刷新
						nullIncludeLayout.setVisibility(View.GONE);
						if (!CommonUtils.hasNetwork(NbookingApp.getInstance())) {
							if (productListView.getCount() <= 1
									&& pageindex == 1) {
								nullIncludeLayout
										.setVisibility(View.VISIBLE);
								null_image.setImageBitmap(BitmapFactory
										.decodeResource(context.getResources(),
												R.drawable.null_image2));
								null_text2.setVisibility(View.VISIBLE);
								null_text2.setText(context.getResources().getString(
										R.string.network_conn_error3));
								nullText.setText(CommonUtils.curseLanguageVa(
										context,
										"network_conn_error2"));
								// Returning here skips super.onFailure for the placeholder cases.
								return;
							} else {
								CommonUtils
										.showDialog(
												context,
												CommonUtils
														.curseLanguageVa(
																context,
																"network_conn_error"));
							}
						} else {
							if (productListView.getCount() <= 1
									&& pageindex == 1) {
								nullIncludeLayout
										.setVisibility(View.VISIBLE);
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
						super.onFailure(t, errorNo, strMsg);
					}
				});
	}
	
	
	public void upToFirstPageFrag(){
		// Smoothly scrolls back to the first row; productListView is only set once onCreateView
		// has run.
		productListView.smoothScrollToPosition(0);
	}
	
	
	
	

	@Override
	public void onClick(View v) {
		// The placeholder's button hides the placeholder and starts the refresh again.
		nullIncludeLayout.setVisibility(View.GONE);
		refreshView.doPullRefreshing(true, 500);
	}
}
