/*
 * Shows a paged list of products found by a search whose type and text arrive as fragment
 * arguments. onCreateView reads those arguments and calls requestSearchResult, which turns the
 * search type into a number, checks numeric input and sends a paged GET request. A successful
 * response is parsed into productListBean and handed to mHandlerManage through a GETDATA message;
 * that handler appends the page to productListAll, refreshes the adapter and advances pageindex.
 * Scrolling to the bottom repeats the request for the next page, while empty, error and failure
 * results show either the blank layout or a dialog.
 */
package cn.veltezo.nbooking.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.veltezo.nbooking.NbookingApp;
import cn.veltezo.nbooking.activity.BaseActivity;
import cn.veltezo.nbooking.activity.MyCalendarActivity;
import cn.veltezo.nbooking.activity.R;
import cn.veltezo.nbooking.activity.SearchListActivity;
import cn.veltezo.nbooking.adapter.ProductAdapter;
import cn.veltezo.nbooking.constant.UrlConstant;
import cn.veltezo.nbooking.dialog.LoginDialog;
import cn.veltezo.nbooking.fragment.FinalHttp;
import cn.veltezo.nbooking.fragment.http.AjaxCallBack;
import cn.veltezo.nbooking.fragment.http.AjaxParams;
import cn.veltezo.nbooking.model.jsonBean.ProductList;
import cn.veltezo.nbooking.model.jsonBean.ProductListBean;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.DialogHelper;
import cn.veltezo.nbooking.utils.FabricHelper;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshBase;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *  搜索结果列表
 */
public class SearchFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	/**
	 * Root view is cached across onCreateView calls, so the layout is inflated only once per
	 * fragment instance.
	 */
	private View view;
	private TextView nullText;
	private PullToRefreshListView refreshView;
	private ListView productListView;
	private View nullIncludeLayout;		
	private FinalHttp finalHttp;
	private Context context;
	private ProductAdapter adapter;
	/**
	 * Handler message code that means a parsed page is ready in productListBean.
	 */
	private static final int GETDATA = 0;
	private RelativeLayout preductLayout;	
	private Bundle bundle;
	/**
	 * One-based index of the next page to request; it only grows, in mHandlerManage, after a page
	 * has been added.
	 */
	private int pageindex = 1;
	/**
	 * Page size sent with every request.
	 */
	private int pagelimit = 10;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate and look up child views only on the first call; later calls reuse the same
		// views.
		if (null == view) {
			view = inflater.inflate(R.layout.search_fragment, null);
			nullIncludeLayout = view.findViewById(R.id.blank_include_layout);
			nullText = (TextView) nullIncludeLayout
					.findViewById(R.id.tv_tipsText);
			preductLayout = (RelativeLayout) view.findViewById(R.id.preduct_layout);
			refreshView = (PullToRefreshListView) view
					.findViewById(R.id.pulldown_refreshview);
		} else {
			// A view can have only one parent, so the cached view is removed from its old
			// container before it is returned again.
			ViewParent parent = view.getParent();
			if (parent instanceof ViewGroup) {
				((ViewGroup) parent).removeView(view);
			}
		}
		finalHttp = new FinalHttp();
		productListView = refreshView.getRefreshableView();
		// Pull gestures are turned off; new pages load only when the list is scrolled to its end.
		refreshView.setPullRefreshEnabled(false);
		refreshView.setPullLoadEnabled(false);
		refreshView.setScrollLoadEnabled(true);
		adapter = new ProductAdapter(context);
		productListView.setAdapter(adapter);
		productListView.setOnItemClickListener(this);
		// Clears rows kept from an earlier view creation, so the list starts empty for this
		// search.
		if(productListAll.size()>0){
			productListAll.clear();
		}
		bundle = getArguments();
		// Both arguments must be present: requestSearchResult calls equals on searchType, so a
		// null value would throw there.
		searchType = bundle.getString("search_type");
		searchContent = bundle.getString("search_content");
		requestSearchResult(searchContent);
		refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Requests the page held in pageindex with the same search text.
						requestSearchResult(searchContent);
					}
				});
		return view;
	}

	/**
	 * 显示进度条
	 */
	private final int showLoading = 2;

	/**
	 * 隐藏进度条
	 */
	private final int dismissLoading = 3;

	@Override
	public void onAttach(Activity activity) {
		// context must be set here, before onCreateView builds the adapter and the requests use
		// it.
		context = (SearchListActivity) activity;
		broadcastReceiverCallBack = (BaseActivity) activity;
		super.onAttach(activity);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Closes any dialog opened through CommonUtils, so it does not outlive the paused screen.
		CommonUtils.cancelDialog();
	}

	/**
	 * 处理Handler接收消息
	 * 
	 * @param msg
	 */
	@Override
	protected void mHandlerManage(Message msg) {
		// Runs the UI work posted by the request callbacks, so view changes happen through
		// mHandler.
		switch (msg.what) {
		case showLoading:
			DialogHelper.showLoadingWindow(context, CommonUtils.curseLanguageVa(context, "txt_loading"));
			break;
		case dismissLoading:
			DialogHelper.dismissLoadingWindow();
			break;
		case GETDATA:
			hasMoreData = true;
			if(productList!=null&&productList.size()>0){
				productList.clear();
			}
			// Reads the page that onSuccess stored in productListBean before it sent GETDATA.
			productList = productListBean.getData().getProductList();
			refreshView.setHasMoreData(hasMoreData);
			// The page is appended only when productListAll does not already hold all of its
			// items.
			if (!productListAll.containsAll(productList)) {
				productListAll.addAll(productList);
			}
			adapter.addAll(productListAll);
			adapter.notifyDataSetChanged();
			// Example: with a pagecount of 3, pageindex goes from 1 to 2 and then to 3; the third
			// page matches the count, so hasMoreData becomes false and the end-of-list toast
			// appears.
			int pagecount = productListBean.getData().getPagecount();
			if (pagecount == pageindex) {
				hasMoreData = false;
				CommonUtils.showToast(CommonUtils.curseLanguageVa(context, "is_reach_footer"));
			} else {
				pageindex++;
			}
			refreshView.setHasMoreData(hasMoreData);
		default:
			break;
		}
	}

	private ArrayList<ProductList> productList;
	/**
	 * Every page loaded so far, in load order; onItemClick indexes it by list position.
	 */
	private ArrayList<ProductList> productListAll = new ArrayList<ProductList>();
	private ProductListBean productListBean;

	/**
	 * Passed to refreshView.setHasMoreData after each response to switch loading on scroll on or
	 * off.
	 */
	private boolean hasMoreData = false;
	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position,
			long id) {
		// position is used directly as an index into productListAll, so the adapter rows must
		// follow that list. The product id is saved under both "ProductId" and "productId" before
		// MyCalendarActivity starts.
		SharedPreferencesHelper.saveShareValueStr("product_info", "ProductId", productListAll.get(position).getProductId()+"");
		SharedPreferencesHelper.saveShareValueStr("product_info", "relayProductId", productListAll.get(position).getRelayProductId());
		SharedPreferencesHelper.saveShareValueStr("product_info", "reviewState", productListAll.get(position).getReviewState());
		SharedPreferencesHelper.saveShareValueStr("product_info", "productId", productListAll.get(position).getProductId()+"");
		SharedPreferencesHelper.saveShareValueStr("product_info", "productMode", productListAll.get(position).getProductMode()+"");
		Intent intent = new Intent(context, MyCalendarActivity.class);
		startActivity(intent);
	}
	String searchContent = null;
	String searchType = null;
	private String defaultNullText;

	/**
	 * 请求搜索的产品
	 */
	private void requestSearchResult(String searchContent) {
		// The search type is matched against the texts that curseLanguageVa returns for each key:
		// product number 1, product name 2, supplier name 3, product person 4, supplier number 6.
		// Any other type stays 0.
		int type = 0;
		if (searchType.equals(CommonUtils.curseLanguageVa(context, "veltezo_product_name"))) {
			type = 2;
		} else if (searchType.equals(CommonUtils.curseLanguageVa(context, "supplier_name"))) {
			type = 3;
		} else if (searchType.equals(CommonUtils.curseLanguageVa(context, "product_person"))) {
			type = 4;
		} else if (searchType.equals(CommonUtils.curseLanguageVa(context, "product_number"))) {
			type = 1;
		} else if (searchType.equals(CommonUtils.curseLanguageVa(context, "supplier_number"))) {
			type = 6;
		}

		// A product number must be 1 to 9 digits, which always fits in an int, and must be above
		// zero. For example, "000" matches the pattern but parses to 0, so it is rejected and no
		// request is sent.
		if (type == 1) {
			Pattern pattern = Pattern.compile("^[0-9]{1,9}$");
			Matcher matcher = pattern.matcher(searchContent);
			int length = searchContent.length();
			if (!matcher.matches()
					|| Integer.parseInt(searchContent.substring(0, length)) <= 0) {
				// 当为数字类提示输入不合法
				final LoginDialog dialog = new LoginDialog(context);
				dialog.setMessageTv(CommonUtils.curseLanguageVa(context, "number_must_be_positive_integer"));
				dialog.setCancelEnable(false);
				dialog.setOkButtonText(CommonUtils.curseLanguageVa(context, "m_sure"));
				dialog.setSubUpdateOnClick(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
				return;
			}
		}

		// 构建空数据返回显示内容
		defaultNullText = buildSearchBlankTips(type, searchContent);

		// The request carries the stored login name and session value together with the type,
		// text, page index and page limit.
		AjaxParams params = new AjaxParams(true);
		String loginName = SharedPreferencesHelper.getLoginName(context);
		String JSESSIONIDADMIT = SharedPreferencesHelper
				.getJSESSIONIDADMIT(context);
		params.put("loginName", loginName);
		params.put("JSESSIONIDADMIT", JSESSIONIDADMIT);
		params.put("searchType", "" + type);
		params.put("searchContent", searchContent);
		params.put("pageindex", "" + pageindex);
		params.put("pagelimit", "" + pagelimit);
		finalHttp.addHeader("version", "1.8");
		finalHttp.get(UrlConstant.productLsitUrl, params,
				new AjaxCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
						// Opens the loading window through the handler; both onSuccess and
						// onFailure post dismissLoading.
						mHandler.sendEmptyMessage(showLoading);
					}

					@Override
					public void onSuccess(String t) {
						mHandler.sendEmptyMessage(dismissLoading);
						if (!TextUtils.isEmpty(t)) {
							Gson gson = new Gson();
							try {
								// productListBean is stored in the field before GETDATA is sent,
								// because the handler reads it from there.
								productListBean = gson
										.fromJson(
												t,
												new TypeToken<ProductListBean>() {
												}.getType());
								if (productListBean != null) {
									if (productListBean.isSuccess()) {
										// These two error codes are forwarded to the activity's
										// broadcastReceiverCallBack, and the data is still checked
										// afterwards.
										if(productListBean.getErrorCode()==1703104){
											broadcastReceiverCallBack.broadcastReceiverCallBack(productListBean.isSuccess(), ""+productListBean.getErrorCode(), productListBean.getMsg());
										}else if (productListBean.getErrorCode()==21003){
											broadcastReceiverCallBack.broadcastReceiverCallBack(productListBean.isSuccess(), ""+productListBean.getErrorCode(), productListBean.getMsg());
										}
										// A non-empty list goes to the handler. An empty list with
										// a pagecount of 0 shows the blank layout with the text
										// from buildSearchBlankTips.
										if (productListBean.getData()
												.getProductList() != null
												&& productListBean.getData()
														.getProductList().size() > 0) {// 如果有数据结果不为空
											mHandler.sendEmptyMessage(GETDATA);
										} else if (productListBean.getData()
												.getPagecount() == 0) {
											nullIncludeLayout
													.setVisibility(View.VISIBLE);
											nullText.setText(defaultNullText);
											hasMoreData = true;
										} 
									} else {// 当返回error时有错就显示加载更多的条目
										// On a first-page load, with at most one row in the list,
										// the server message replaces the list in the blank
										// layout. Otherwise, the rows already shown stay visible
										// and the message appears in a dialog.
										hasMoreData = true;
										if (productListView.getCount() <= 1
												&& pageindex == 1) {// 当不是加载更多时显示空页面，否则显示dialog
											nullIncludeLayout
													.setVisibility(View.VISIBLE);
											nullText.setText(productListBean
													.getMsg());
											hasMoreData = true;
										} else {
											nullIncludeLayout
													.setVisibility(View.GONE);
											CommonUtils.showDialog(
													context,
													productListBean.getMsg());
										}
									}
								} else {// 当返回解析出错时有错就显示加载更多的条目
									// Gson returned null: this takes the same first-page or dialog
									// choice, but shows the parse error text.
									hasMoreData = true;
									if (productListView.getCount() <= 1
											&& pageindex == 1) {// 当不是加载更多时显示空页面，否则显示dialog
										nullIncludeLayout
												.setVisibility(View.VISIBLE);
										nullText.setText(CommonUtils.curseLanguageVa(context, "parse_error"));
										hasMoreData = true;
									} else {
										nullIncludeLayout
												.setVisibility(View.GONE);
										CommonUtils
												.showDialog(
														context,
														CommonUtils.curseLanguageVa(context, "parse_error"));
									}
								}
							} catch (Exception e) {
								// Any exception from parsing or reading the data is logged and the
								// rest of the response is skipped. The refresh calls below still
								// run.
								FabricHelper.logException(e);
								e.printStackTrace();
							}
						}
						// Ends the loading state of the list, whether or not the response was
						// used.
						refreshView.onPullUpRefreshComplete();
						refreshView.onPullDownRefreshComplete();
						refreshView.setHasMoreData(hasMoreData);
						super.onSuccess(t);
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						// A failed request leaves loading on scroll enabled, so scrolling again
						// retries the same page.
						mHandler.sendEmptyMessage(dismissLoading);
						hasMoreData = true;
						// Chooses between the network error text and the service error text,
						// depending on whether the device reports a network connection.
						if (!CommonUtils.hasNetwork(NbookingApp.getInstance())) {
							if (productListView.getCount() <= 1
									&& pageindex == 1) {// 当不是加载更多时显示空页面，否则显示dialog
								nullIncludeLayout.setVisibility(View.VISIBLE);
								nullText.setText(CommonUtils.curseLanguageVa(context, "network_conn_error"));
							} else {
								CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(context, "network_conn_error"));
							}
						} else {
							if (productListView.getCount() <= 1
									&& pageindex == 1) {// 当不是加载更多时显示空页面，否则显示dialog
								nullIncludeLayout.setVisibility(View.VISIBLE);
								nullText.setText(CommonUtils.curseLanguageVa(context, "service_conn_error"));
							} else {
								CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(context, "service_conn_error"));
							}
						}
						refreshView.onPullUpRefreshComplete();
						refreshView.onPullDownRefreshComplete();
						refreshView.setHasMoreData(hasMoreData);
						super.onFailure(t, errorNo, strMsg);
					}

				});
	}

	/**
	 * 构建空数据返回显示内容
	 * 
	 * @param type
	 * @param searchContent
	 * @return
	 */
	private String buildSearchBlankTips(int type, String searchContent) {
		// Type 0 leaves the name empty, so the tip is built with an empty search type name.
		String searchTypeName = "";
		switch (type) {
		case 1:
			searchTypeName = CommonUtils.curseLanguageVa(context, "product_number");
			break;
		case 2:
			searchTypeName = CommonUtils.curseLanguageVa(context, "veltezo_product_name");
			break;
		case 3:
			searchTypeName = CommonUtils.curseLanguageVa(context, "supplier_name");
			break;
		case 4:
			searchTypeName = CommonUtils.curseLanguageVa(context, "product_person");
			break;
		case 6:
			searchTypeName = CommonUtils.curseLanguageVa(context, "supplier_number");
			break;
		}
		// The "blank_result_text" template gets two arguments: the search type name first, then
		// the search text.
		return String.format(CommonUtils
				.curseLanguageVa(context, "blank_result_text"), searchTypeName,
				searchContent);
	}
}
