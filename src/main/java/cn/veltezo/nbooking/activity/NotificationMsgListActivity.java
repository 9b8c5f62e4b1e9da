/*
 * Shows a paged list of notification messages for the logged-in user, optionally narrowed to one
 * reminder category by boolean intent extras. onCreate restores a cached first page, and onResume
 * decides whether to keep it or refetch. requestListData asks the server for pages of 10, stores
 * the parsed result in noticeListPack and posts GET_DATA. mHandlerManage then merges the page into
 * the adapter, caches a fresh first page, and advances pageIndex and hasMoreData. Tapping a row
 * opens the detail screen and flags a reload of page 1 for the next resume.
 */
package cn.veltezo.nbooking.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.veltezo.nbooking.NbookingApp;
import cn.veltezo.nbooking.R;
import cn.veltezo.nbooking.adapter.NotificationMsgListAdapter;
import cn.veltezo.nbooking.constant.UrlConstant;
import cn.veltezo.nbooking.db.ListMessageHelper;
import cn.veltezo.nbooking.fragment.FinalHttp;
import cn.veltezo.nbooking.fragment.http.AjaxCallBack;
import cn.veltezo.nbooking.fragment.http.AjaxParams;
import cn.veltezo.nbooking.model.db.ListMessage;
import cn.veltezo.nbooking.model.entity.NoticeDetail;
import cn.veltezo.nbooking.model.entity.NoticeListPack;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.FabricHelper;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshBase;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshListView;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class NotificationMsgListActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {

	private final static String TAG = NotificationCenterActivity.class.getSimpleName();
	
	private TextView tvHeaderBackward;
	private TextView tvHeaderTitle,tvHeaderAct;
	
	/**空布局*/
	private LinearLayout llBlankLayout;
	private TextView tvBlankText;
	private TextView null_text2;
	private ImageView null_image;
	private Button nullBtn;
	
	/**全部列表*/
	private PullToRefreshListView pullToRefreshListView;
	private ListView listView;
	
	/***记录当前页位置 */
	private int pageIndex=1;
	private final int GET_DATA = 1;
	
	private Context context;
	/**
	 * Last parsed response, shared between the cache load or network callback that fills it and
	 * mHandlerManage, which reads it when GET_DATA arrives.
	 */
	private NoticeListPack noticeListPack;
	private FinalHttp finalHttp;
	/**
	 * Gates scroll loading in onPullUpToRefresh; it is recomputed from the server total whenever a
	 * page is merged.
	 */
	private boolean hasMoreData = true;
	
	//===============获取本地 
	private String[] selectionArgs = null;
	/**
	 * Cached JSON read in onCreate; it stays null for the two reminder categories, which sends
	 * onResume down the refresh path every time.
	 */
	private String cacheValue;
	private String cacheAddress;
	private NotificationMsgListAdapter adapter;
	/**
	 * Set when a row is opened, so that returning while the cache is still accepted reloads page 1
	 * once.
	 */
	private boolean isItemClickDone=false;
	/**
	 * Raw body of the latest successful response. mHandlerManage writes it to the cache only while
	 * handling page 1, and it is still null when the data came from the cache, so a cache load
	 * never rewrites the cache.
	 */
	private String responseJson;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_list);
		context = this;
		initView();
		initListener();
		try{
			// The key joins the list URL, this class name and the login name, so each user has a
			// separate cached first page.
			cacheAddress = UrlConstant.NOTIFICATION_MSG_LIST+"NotificationMsgListActivity"+SharedPreferencesHelper.getLoginName(context);
			selectionArgs = new String[] {cacheAddress};
			// The reminder categories never read the cache, so they always start empty until the
			// first request finishes.
			if(getIntent().getBooleanExtra("isFromOfOnlineOrExitReminder", false) || getIntent().getBooleanExtra("isFromOfReturnReminder", false)){
				Log.i("devuser", "not->Message");
			}else{
				cacheValue=ListMessageHelper.getMessageListData(selectionArgs).getJsonContent();
			}
			// Posting GET_DATA while pageIndex is still 1 makes the cached page fill the adapter
			// as a first page.
			if (!TextUtils.isEmpty(cacheValue)) {
				noticeListPack = JSON.parseObject(cacheValue, NoticeListPack.class);
				mHandler.sendEmptyMessage(GET_DATA);
			}
		}catch (Exception e) {
			// Any failure reading or parsing the cache is only logged, and the screen starts
			// empty.
			FabricHelper.logException(e);
		}
		sendAppView(CommonUtils.curseLanguageVa(context, "ga_notification_message_list"));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The cache row is read again for its saved time. If cached content exists and
		// CommonUtils.timeToTime accepts that time, the list is kept and page 1 is refetched only
		// after a row was opened. Otherwise a refresh is started programmatically.
		if(!TextUtils.isEmpty(cacheValue) && CommonUtils.timeToTime(Long.parseLong(ListMessageHelper.getMessageListData(selectionArgs).getTimeMessage()))){
			if(isItemClickDone){
				//获取数据
				pageIndex=1;
				requestListData();
				isItemClickDone=false;
			}
		}else{
			//获取数据
			pullToRefreshListView.doPullRefreshing(true, 500);
		}
	}

	/**
	 * 初始化
	 */
	private void initView() {
		tvHeaderBackward = (TextView) findViewById(R.id.tv_back);
		tvHeaderBackward.setOnClickListener(this);
		tvHeaderTitle = (TextView) findViewById(R.id.tv_title);
		tvHeaderAct = (TextView) findViewById(R.id.tv_act);
		tvHeaderAct.setOnClickListener(this);
		
		tvHeaderTitle.setText(CommonUtils.curseLanguageVa(context, "message_notice"));
		if(getIntent().getBooleanExtra("isFromOfOnlineOrExitReminder", false)) tvHeaderTitle.setText(CommonUtils.curseLanguageVa(context, "online_or_exit_reminder"));
		// When both flags are set, this title wins because it is applied last.
		if(getIntent().getBooleanExtra("isFromOfReturnReminder", false)) tvHeaderTitle.setText(CommonUtils.curseLanguageVa(context, "return_reminder"));
		
		llBlankLayout = (LinearLayout) findViewById(R.id.ll_blankLayout);
		tvBlankText = (TextView) findViewById(R.id.null_text);
		null_text2  = (TextView) findViewById(R.id.null_text2);
		null_image = (ImageView) findViewById(R.id.null_image);
		nullBtn = (Button) findViewById(R.id.null_btn);
		nullBtn.setText(CommonUtils.curseLanguageVa(context, "parse_error_btn"));
		nullBtn.setOnClickListener(this);
		
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pulldown_refreshview);
		// Pull-down refresh is on and explicit pull-up is off. Scrolling to the end still calls
		// onPullUpToRefresh because scroll loading is enabled.
		pullToRefreshListView.setPullRefreshEnabled(true);                       //刷新{设为可刷新}
		pullToRefreshListView.setPullLoadEnabled(false);         				//加载{设为不可加载}
		pullToRefreshListView.setScrollLoadEnabled(true);				        //滑动加载{设为滑动可加载}
		listView = pullToRefreshListView.getRefreshableView();
		finalHttp = new FinalHttp();
		adapter = new NotificationMsgListAdapter(context);
		listView.setAdapter(adapter);
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {                                         //刷新加载监听

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Restarting at page 1 makes mHandlerManage replace the list instead of appending
				// to it.
				pageIndex = 1 ;
				requestListData();
			}
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Scroll loading does nothing once the last page has been reached.
				if (hasMoreData) {
					requestListData();
				}
			}
		});
	}
	
	
	/**
	 * 事件的监听
	 */
	private void initListener() {
		listView.setOnItemClickListener(this);
		
	}
	
	@Override
	protected void mHandlerManage(Message msg) {
		if (msg.what == GET_DATA) {
			llBlankLayout.setVisibility(View.GONE);
			List<NoticeDetail> messageList = new ArrayList<NoticeDetail>();
			if (noticeListPack.getData() != null) {
				// A page is merged when it has rows, or when it is page 1 even if empty, so an
				// empty first page clears the list.
				if (noticeListPack.getData().getMessageList().size() > 0 || pageIndex == 1) {
					if(pageIndex == 1 && !TextUtils.isEmpty(responseJson)){
						// The old row under cacheAddress is removed before the new one is saved,
						// keeping one cached first page per key. The reminder categories neither
						// delete nor save.
						if (!TextUtils.isEmpty(cacheAddress) && !(getIntent().getBooleanExtra("isFromOfOnlineOrExitReminder", false)) && !(getIntent().getBooleanExtra("isFromOfReturnReminder", false))) {
							ListMessageHelper.detel(cacheAddress);
						}
						ListMessage listMessage = new ListMessage();
						listMessage.setJsonContent(responseJson);
						listMessage.setAddressId(cacheAddress);
						listMessage.setTimeMessage(System.currentTimeMillis()+"");
						if(!(getIntent().getBooleanExtra("isFromOfOnlineOrExitReminder", false)) && !(getIntent().getBooleanExtra("isFromOfReturnReminder", false))){
							ListMessageHelper.save(listMessage);
						}
					}
					// For later pages, the existing rows followed by the new page are handed to
					// adapter.addAll. On page 1, or when the adapter is empty, only the new page
					// is handed over.
					if(adapter.getAllListData() != null && adapter.getAllListData().size() > 0 && pageIndex != 1){
						messageList.addAll(adapter.getAllListData());
						messageList.addAll(noticeListPack.getData().getMessageList());
						adapter.addAll(messageList);
					}else{
						messageList = noticeListPack.getData().getMessageList();
						adapter.addAll(messageList);
					}
					// Paging stops once the shown count reaches the server total. For example,
					// with a total of 25 and 10 per page, pageIndex goes 1→2→3 and stops after the
					// third page (30 ≥ 25). An empty later page leaves pageIndex and hasMoreData
					// unchanged.
					if (adapter.getAllListData().size() >= noticeListPack.getData().getTotal()) {
						hasMoreData = false;
					} else {
						hasMoreData = true;
						pageIndex++;
					}
					pullToRefreshListView.setHasMoreData(hasMoreData);
				}
			}
			// The blank layout reflects the final adapter size, so it also appears when the
			// response carried no data.
			if(adapter.getAllListData().size() == 0){
				llBlankLayout.setVisibility(View.VISIBLE);
				tvBlankText.setText(CommonUtils.curseLanguageVa(context, "no_all_data"));
			} else {
				llBlankLayout.setVisibility(View.GONE);
			}
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 消息列表数据请求
	 */
	private void requestListData() {
		AjaxParams params = new AjaxParams(true);
		params.put("loginName", SharedPreferencesHelper.getLoginName(context));
		params.put("JSESSIONIDADMIT", SharedPreferencesHelper.getJSESSIONIDADMIT(context));
		// The page number and fixed limit of 10 must match the total check in mHandlerManage,
		// which counts shown rows against the server total.
		params.put("pageindex", pageIndex + "");
		params.put("pagelimit", "10");
		params.put("isAccepted", "");
		// Each reminder flag sends its own messageClassfy value; with neither flag set the
		// parameter is omitted.
		if(getIntent().getBooleanExtra("isFromOfOnlineOrExitReminder", false)) params.put("messageClassfy", "3");
		if(getIntent().getBooleanExtra("isFromOfReturnReminder", false)) params.put("messageClassfy", "2");
		finalHttp.addHeader("version", "1.8");
		finalHttp.get(UrlConstant.NOTIFICATION_MSG_LIST, params, new AjaxCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				// An empty body changes nothing and only ends the refresh indicators below.
				if(!TextUtils.isEmpty(content)){
					responseJson = content;
					try {
						noticeListPack = JSON.parseObject(content, NoticeListPack.class);
					} catch (Exception e) { noticeListPack = null; }
					if(noticeListPack == null) {
						// Both indicators are closed here because the return skips the shared
						// completion at the end of onSuccess.
						pullToRefreshListView.onPullUpRefreshComplete();
						pullToRefreshListView.onPullDownRefreshComplete();
						return;
					}
					// Only a successful pack reaches mHandlerManage. Otherwise the blank layout is
					// shown and the server error code and message are passed to
					// broadcastReceiverCallBack.
					if(noticeListPack.isSuccess()){
						mHandler.sendEmptyMessage(GET_DATA);
					}else {
						llBlankLayout.setVisibility(View.VISIBLE);
						tvBlankText.setText(CommonUtils.curseLanguageVa(context, "no_all_data"));
						broadcastReceiverCallBack(false, noticeListPack.getErrorCode()+"", noticeListPack.getMsg());
					}
				}
				pullToRefreshListView.onPullUpRefreshComplete();
				pullToRefreshListView.onPullDownRefreshComplete();
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				pullToRefreshListView.onPullDownRefreshComplete();
				pullToRefreshListView.onPullUpRefreshComplete();
				// hasMoreData is left as it was, so a failed scroll load can be retried.
				pullToRefreshListView.setHasMoreData(hasMoreData);
				//失败
				if (!CommonUtils.hasNetwork(NbookingApp.getInstance())) {
					if (adapter.getAllListData() != null && adapter.getAllListData().size() == 0) {
						llBlankLayout.setVisibility(View.VISIBLE);
						null_image.setBackgroundResource(R.drawable.null_image2);
						null_text2.setVisibility(View.VISIBLE);
						null_text2.setText(getResources().getString(
								R.string.network_conn_error3));
						tvBlankText.setText(CommonUtils.curseLanguageVa(context, "network_conn_error2"));
					} else {
						CommonUtils.showDialog(context,
								CommonUtils.curseLanguageVa(context, "network_connect_error"));
					}
				} else {
					CommonUtils.showDialog(context,
							CommonUtils.curseLanguageVa(context, "server_error"));
				}
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.null_btn:
			// The retry button in the blank layout starts the same refresh as a pull-down,
			// beginning at page 1.
			pullToRefreshListView.doPullRefreshing(true, 500);
			break;
		case R.id.tv_back:
			finish();
			pullToRefreshListView.doPullRefreshing(true, 500);
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Flag read by onResume when the user comes back from the detail screen.
		isItemClickDone = true;
		ArrayList<NoticeDetail> listData = adapter.getAllListData();
		Intent intent = new Intent(context, NotificationMsgDetailActivity.class);
		// The position is used directly as an index into the adapter's list, and the id is sent as
		// a string.
		intent.putExtra("id", listData.get(position).getId()+"");
		// The category flag is forwarded so the detail screen knows which reminder list it was
		// opened from.
		if(getIntent().getBooleanExtra("isFromOfOnlineOrExitReminder", false)) intent.putExtra("isFromOfOnlineOrExitReminder", true);
		if(getIntent().getBooleanExtra("isFromOfReturnReminder", false)) intent.putExtra("isFromOfReturnReminder", true);
		startActivity(intent);
		
	}
}
