/*
 * Shows a paged, pull-to-refresh list of prepaid ticket orders that are still pending, fetched
 * from the server with FinalHttp and parsed with fastjson. requestListData sends a page request.
 * Its success callback advances pageIndex and hasMoreData, then posts GET_DATA to mHandler, where
 * mHandlerManage merges the page into orderValueListAll and feeds the adapter. onResume uses a
 * shared-preferences counter to choose between a full refresh and redisplaying the cached rows.
 * Tapping a row opens the detail screen for that order's id.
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
import cn.veltezo.nbooking.fragment.FinalHttp;
import cn.veltezo.nbooking.fragment.http.AjaxCallBack;
import cn.veltezo.nbooking.fragment.http.AjaxParams;
import cn.veltezo.nbooking.model.jsonBean.OrderList;
import cn.veltezo.nbooking.model.jsonBean.OrderListBean;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshBase;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshListView;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;

/**
 * Description：待处理列表 
 */
public class PrepayTicketUnHandledFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener{
	
	private static final String TAG = PrepayTicketUnHandledFragment.class.getSimpleName();
	
	/**
	 * The hosting BaseActivity, set in onAttach; it supplies strings, preferences and the
	 * adapter's context, so it must be set before onCreateView runs.
	 */
	private Context context;
	/**
	 * 获取数据成功
	 */
	private final int GET_DATA = 1;
	/**
	 * 当前请求的页码
	 */
	private int pageIndex = 1;
	/**
	 * 每页条数
	 */
	private int pageLimit = 10;
	/**
	 * 是否能加载下一页数据
	 */
	private boolean hasMoreData = true;
	
	/**
	 * Starts true so the first onResume triggers a refresh; after that, a refresh happens only
	 * when the preferences counter sets it again.
	 */
	private boolean isHandledRefresh = true;

	private PullToRefreshListView pullToRefreshListView;
	private ListView listView;
	private PrepayTicketAdapter adapter;
	
	private View view;
	private View nullIncludeLayout;
	private Button nullBtn;
	private TextView nullText;
	private TextView null_text2;
	private ImageView null_image;
	private FinalHttp finalHttp;
	private OrderList orderList;
	/**
	 * Rows of the most recent page, taken directly from the parsed response.
	 */
	private ArrayList<OrderListBean> orderValueList;
	/**
	 * Rows accumulated across all loaded pages; the adapter shows them and onItemClick looks up
	 * positions in them.
	 */
	private ArrayList<OrderListBean> orderValueListAll = new ArrayList<OrderListBean>();
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The inflated view is kept across view recreation, so the widget lookups below run only
		// once.
		if (view == null) {
			view = inflater.inflate(R.layout.list_template_single, container, false);
			// view我们只初始化一次，以后再次回到这个页面时，会走到else这个分之里面来，这样不会因为切换页面而重置页面了，
			// 提高了页面的效率
			nullIncludeLayout = view.findViewById(R.id.null_include_layout);
			nullText = (TextView) nullIncludeLayout.findViewById(R.id.null_text);
			null_text2 = (TextView) nullIncludeLayout.findViewById(R.id.null_text2);
			null_image = (ImageView) nullIncludeLayout.findViewById(R.id.null_image);
			nullBtn = (Button) view.findViewById(R.id.null_btn);
			nullBtn.setText(CommonUtils.curseLanguageVa(context, "parse_error_btn"));
			nullBtn.setOnClickListener(this);
			
			// 从view中找到PullListView
			pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pulldown_refreshview);
			// 设置PullListView下拉刷新开启
			pullToRefreshListView.setPullRefreshEnabled(true);
			// 设置PullListView上拉加载关闭
			pullToRefreshListView.setPullLoadEnabled(false);
			// 设置PullListView滚动到底部自动加载开启
			pullToRefreshListView.setScrollLoadEnabled(true);
			// 获取ListView
			listView = pullToRefreshListView.getRefreshableView();
			listView.setOnItemClickListener(this);
		} else {
			// A View can have only one parent, so the kept view is detached from its old container
			// before being returned; otherwise adding it again would throw IllegalStateException.
			ViewParent parent = view.getParent();
			if (parent instanceof ViewGroup) {
				((ViewGroup) parent).removeView(view);
			}
		}
		// A fresh adapter starts empty on every view creation, which is why onResume refills it
		// from orderValueListAll when no refresh is needed.
		finalHttp = new FinalHttp();
		adapter = new PrepayTicketAdapter(context);
		listView.setAdapter(adapter);
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				nullIncludeLayout.setVisibility(View.GONE);
				// Reloading from page 1 also makes msg.arg1 equal 1, so the handler drops
				// previously accumulated rows.
				pageIndex = 1;
				requestListData(pageIndex);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				nullIncludeLayout.setVisibility(View.GONE);
				// Scroll-to-bottom loading requests pageIndex, which the previous success has
				// already moved past the last loaded page.
				requestListData(pageIndex);
			}
		});
		
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		/*有已处理的预付票时计数减一并刷新列表*/
		String haveOrder = SharedPreferencesHelper.get(context, "deal_ticket_info", "is_prepay_ticket_deal");
		// The counter is stored as a string; for example "2" is rewritten as "1" and forces one
		// refresh, while an empty value skips the block.
		if( haveOrder.length() >0 && Integer.parseInt(haveOrder)>0 ) {
			int update = Integer.parseInt(haveOrder);
			update -= 1;
			SharedPreferencesHelper.set(context, "deal_ticket_info", "is_prepay_ticket_deal", "" + update);
			isHandledRefresh = true;
		}
		
		if(isHandledRefresh) {
			isHandledRefresh = false;
			pullToRefreshListView.doPullRefreshing(true, 500);
		} else {
			// No refresh is needed, so the cached rows are put back into the adapter created in
			// onCreateView.
			if(orderValueListAll.size() > 0) {
				adapter.addAll(orderValueListAll);
				listView.setAdapter(adapter);
			}
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		BaseActivity baseActivity = (BaseActivity) activity;
		// The cast requires the host to be a BaseActivity; the same object receives server error
		// reports from requestListData.
		broadcastReceiverCallBack = baseActivity;
		context = baseActivity;
	}
	
	@Override
	protected void mHandlerManage(Message msg) {
		switch (msg.what) {
		case GET_DATA:
			// This clears the previous page's list, which was obtained from the earlier parsed
			// response, before it is replaced.
			if(orderValueList != null && orderValueList.size() >0) {
				orderValueList.clear();
			}
			
			orderValueList = orderList.getData().getOrderList();
			
			if(orderValueList != null && orderValueList.size() >0) {
				// arg1 carries the page that was requested, so a page-1 result replaces the
				// accumulated rows instead of appending to them.
				if(msg.arg1 == 1 && orderValueListAll.size() > 0) {
					orderValueListAll.clear();
				}
				
				// Skips appending when every row is already present, judged by the bean's equals,
				// for example when the same page arrives twice.
				if (!orderValueListAll.containsAll(orderValueList)) {
					orderValueListAll.addAll(orderValueList);
				}
				adapter.addAll(orderValueListAll);
				adapter.notifyDataSetChanged();
			}
			else if(orderList.getData().getTotal() == 0){
				orderValueListAll.clear();
				adapter.addAll(orderValueListAll);
				adapter.notifyDataSetChanged();
				nullIncludeLayout.setVisibility(View.VISIBLE);
				nullText.setText(CommonUtils.curseLanguageVa(context, "no_polling_order"));
			}
			
			break;

		default:
			break;
		}
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(context, PrepayTicketDetailActivity.class);
		// The id is passed as a string, built from the accumulated row at the tapped position.
		intent.putExtra("order_id", "" + orderValueListAll.get(position).getOrderId());
		intent.putExtra("from_search_page", false);
		startActivity(intent);
	}
	
	/**
	 * Description：请求列表数据
	 * 
	 * @param page
	 */
	private void requestListData(final int page) {
		// Records the requested page so the success callback can compare it with the server's page
		// count.
		pageIndex = page;
		AjaxParams params = new AjaxParams(true);
		params.put("loginName", SharedPreferencesHelper.getLoginName(context));
		params.put("JSESSIONIDADMIT", SharedPreferencesHelper.getJSESSIONIDADMIT(context));
		// These fixed filters select pending orders of one draw type, with no search text.
		params.put("orderState", "0");
		params.put("drawType", "8");
		params.put("searchType", "0");
		params.put("searchContent", "");
		params.put("pageindex", "" + pageIndex);
		params.put("pagelimit", "" + pageLimit);
		
		//版本号
		finalHttp.addHeader("version", "1.8");
		finalHttp.get(UrlConstant.PREPAY_TICKET_LIST, params, new AjaxCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String rData) {
				super.onSuccess(rData);
				hasMoreData = true;
				
				if( !TextUtils.isEmpty(rData)) {
					try {
						orderList = JSON.parseObject(rData, OrderList.class);
					} catch (Exception e) {
						orderList = null;
					}
					if(orderList != null && orderList.isSuccess()) {
						// For example, with pagecount 3, a request for page 3 ends loading and
						// shows the end-of-list toast, while a request for page 2 moves pageIndex
						// to 3. A pagecount of 0 means no results, so the toast is skipped.
						if(orderList.getData().getPagecount() <= pageIndex) {
							hasMoreData = false;
							if(orderList.getData().getPagecount() != 0) {
								CommonUtils.showToast(CommonUtils.curseLanguageVa(context,"is_reach_footer"));
							}
							/*没有订单的情况*/
							if(orderList.getData().getTotal() == 0){
								pullToRefreshListView.setVisibility(View.GONE);
								nullBtn.setVisibility(View.GONE);
							}else{
								pullToRefreshListView.setVisibility(View.VISIBLE);
							}
							
						} else {
							pullToRefreshListView.setVisibility(View.VISIBLE);
							pageIndex ++;
						}
						
						// Sends the requested page number rather than the incremented pageIndex,
						// so the handler can recognise a page-1 reload.
						mHandler.sendMessage(mHandler.obtainMessage(GET_DATA, page, 0));
					} else if( orderList != null ) {
						// An error message is shown inline only on the first page when the list
						// holds at most one row; otherwise the loaded rows stay visible.
						if (listView.getCount() <= 1 && pageIndex == 1) {
							nullIncludeLayout.setVisibility(View.VISIBLE);
							nullText.setText(orderList.getMsg());
						}
						// Passes the server's success flag, error code and message to the host
						// activity.
						broadcastReceiverCallBack.broadcastReceiverCallBack(orderList.isSuccess(), "" + orderList.getErrorCode(), orderList.getMsg());
					}else {
						CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(context,"abnorma_data_parsing"));
					}
				} else {
					CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(context,"data_query_failure"));
				}
				
				// Both refresh states are completed on every success path, so the refresh
				// indicator stops whatever the response contained.
				pullToRefreshListView.onPullUpRefreshComplete();
				pullToRefreshListView.onPullDownRefreshComplete();
				pullToRefreshListView.setHasMoreData(hasMoreData);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// Failure leaves more data available, so a later scroll or pull can retry the same
				// pageIndex.
				hasMoreData = true;
				
				pullToRefreshListView.onPullDownRefreshComplete();
				pullToRefreshListView.onPullUpRefreshComplete();
				pullToRefreshListView.setHasMoreData(hasMoreData);
				nullIncludeLayout.setVisibility(View.GONE);
				// Distinguishes a missing network from a server error; each case uses the inline
				// empty-state layout on an empty first page and a dialog otherwise.
				if (!CommonUtils.hasNetwork(NbookingApp.getInstance())) {
					if (listView.getCount() <= 1 && pageIndex == 1) {
						nullIncludeLayout.setVisibility(View.VISIBLE);
						null_image.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.null_image2));
						null_text2.setVisibility(View.VISIBLE);
						null_text2.setText(context.getResources().getString(R.string.network_conn_error3));
						nullText.setText(CommonUtils.curseLanguageVa(context,"network_conn_error2"));
					} else {
						CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(context,"network_connect_error"));
					}
				} else {
					if (listView.getCount() <= 1 && pageIndex == 1) {
						nullIncludeLayout.setVisibility(View.VISIBLE);
						nullText.setText(CommonUtils.curseLanguageVa(context,"server_error"));
					} else {
						CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(context,"server_error"));
					}
				}
			}
		});
	}
	
	/**
	 * Description：列表回到第一页
	 * 
	 */
	public void upToFirstPageFrag() {
		// Scrolls the list to its first row without reloading any data.
		listView.smoothScrollToPosition(0);
	}
	
	@Override
	public void onClick(View view) {
		nullIncludeLayout.setVisibility(View.GONE);
		// The empty-state button hides the placeholder and starts a pull-down refresh.
		pullToRefreshListView.doPullRefreshing(true, 500);
	}
}
