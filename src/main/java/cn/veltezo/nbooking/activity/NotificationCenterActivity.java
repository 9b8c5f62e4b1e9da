/*
 * Shows a notification center list of up to three summary rows (placeholder reminder, message
 * notice, task reminder), all built from one server response. onCreate first fills the adapter
 * from a locally cached JSON list, so something appears before any request. onResume then fetches
 * fresh data. The success callback stores the parsed pack in a field and posts GET_DATA, and
 * mHandlerManage turns that pack into rows, rewrites the cache and hands the rows to the adapter.
 * Tapping a row opens the screen chosen by the row's msgType.
 */
package cn.veltezo.nbooking.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.veltezo.nbooking.NbookingApp;
import cn.veltezo.nbooking.adapter.NotificationCenterAdapter;
import cn.veltezo.nbooking.constant.UrlConstant;
import cn.veltezo.nbooking.db.ListMessageHelper;
import cn.veltezo.nbooking.fragment.FinalHttp;
import cn.veltezo.nbooking.fragment.http.AjaxCallBack;
import cn.veltezo.nbooking.fragment.http.AjaxParams;
import cn.veltezo.nbooking.model.db.ListMessage;
import cn.veltezo.nbooking.model.entity.NotificationCenterItem;
import cn.veltezo.nbooking.model.entity.NotificationCenterItemPack;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.FabricHelper;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshBase;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知中心列表
 * 
 */
public class NotificationCenterActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Besides logging identity, TAG is part of the cache key built in onCreate.
	 */
	private static final String TAG = "NotificationCenterActivity";
	private Context context;

	private TextView tvHeaderBackward;
	private TextView tvHeaderTitle;
	private TextView tvHeaderAct;

	private PullToRefreshListView pullToRefreshListView;
	private ListView listView;
	private NotificationCenterAdapter adapter;
	private FinalHttp finalHttp;
	private String responseJson;// 缓存到本地的列表json
	private String cacheValue;// 缓存界面的值
	private String cacheAddress;// 缓存的地址
	private boolean isFirstTimeOpen;// 是否首次打开界面

	private LinearLayout llBlankLayout;
	private TextView tvBlankText;

	/**
	 * Handler message code that onSuccess sends and mHandlerManage acts on.
	 */
	private final int GET_DATA = 1;
	/**
	 * Passed to setHasMoreData after every request; no shown code changes it from true.
	 */
	private boolean hasMoreData = true;
	/**
	 * Written by onSuccess just before GET_DATA is sent, and read by mHandlerManage, so the
	 * handler only works on a pack that parsed and reported success.
	 */
	private NotificationCenterItemPack notificationCenterItemPack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification_center);
		context = this;
		initView();
		initListener();
		// 获取缓存
		try {
			// The key joins the list URL, TAG and login name, so each login name gets its own
			// cached list under the same URL.
			cacheAddress = UrlConstant.NOTIFICATION_CENTER_LIST + TAG
					+ SharedPreferencesHelper.getLoginName(context);
			// Any failure here, such as a missing cache row or JSON that does not parse, is caught
			// and logged, and the list simply starts empty.
			cacheValue = ListMessageHelper.getMessageListData(new String[] { cacheAddress })
					.getJsonContent();
			if (!TextUtils.isEmpty(cacheValue)) {
				List<NotificationCenterItem> listData = JSONArray
						.parseArray(cacheValue, NotificationCenterItem.class);
				adapter.addAll(listData);
				adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			FabricHelper.logException(e);
		}
		// Set after the cache load because onResume runs next and uses this flag to pick the
		// animated first refresh.
		isFirstTimeOpen = true;
		sendAppView(getResources().getString(R.string.ga_notification_center_list));
	}

	private void initView() {
		tvHeaderBackward = (TextView) findViewById(R.id.tv_back);
		tvHeaderBackward.setOnClickListener(this);
		tvHeaderTitle = (TextView) findViewById(R.id.tv_title);
		tvHeaderAct = (TextView) findViewById(R.id.tv_act);
		tvHeaderTitle.setText(CommonUtils.curseLanguageVa(context,
				"notification"));
		llBlankLayout = (LinearLayout) findViewById(R.id.ll_blankLayout);
		tvBlankText = (TextView) findViewById(R.id.null_text);
		tvHeaderAct.setOnClickListener(this);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pulldown_refreshview);
		// Only pull-down refresh is enabled; pull-up and scroll loading are off.
		pullToRefreshListView.setPullRefreshEnabled(true);
		pullToRefreshListView.setPullLoadEnabled(false);
		pullToRefreshListView.setScrollLoadEnabled(false);
		listView = pullToRefreshListView.getRefreshableView();

		finalHttp = new FinalHttp();
		adapter = new NotificationCenterAdapter(context);
		listView.setAdapter(adapter);

		// Both directions run the same full request, since the list has no paging.
		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						requestListData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						requestListData();
					}
				});

	}

	private void initListener() {
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The first resume starts the refresh header with a 500 ms delay instead of calling
		// requestListData directly. Later resumes, such as returning from a detail screen, fetch
		// again straight away.
		if (isFirstTimeOpen) {
			pullToRefreshListView.doPullRefreshing(true, 500);
			isFirstTimeOpen = false;
		} else {
			requestListData();
		}
	}

	@Override
	protected void mHandlerManage(Message msg) {
		// Only GET_DATA is handled; other message codes are ignored.
		if (msg.what == GET_DATA) {
			ArrayList<NotificationCenterItem> listData = new ArrayList<NotificationCenterItem>();
			// With no data object, listData stays empty and the blank layout is shown below.
			if (notificationCenterItemPack.getData() != null) {
				// The placeholder row appears only when this stored flag is "1", whether or not
				// the server sent placeholder data.
				String placeholderFlag = SharedPreferencesHelper.get(
						NotificationCenterActivity.this, "NB-LOGIN-INFO",
						"placeholder");
				NotificationCenterItem aData = notificationCenterItemPack
						.getData();
				// 占位提醒
				if (aData.getPlaceholderObj() != null
						&& aData.getPlaceholderObj().getId() != null
						&& placeholderFlag.equals("1")) {
					NotificationCenterItem obj1 = new NotificationCenterItem();
					obj1.setMsgType("1");
					obj1.setTitleName(CommonUtils.curseLanguageVa(context, "placeholder_remind"));
					obj1.setUpdateDate(aData.getPlaceholderObj().getAddTime());
					obj1.setTodoCount(aData.getPlaceholderTotalNum());

					// The title defaults to the "unknow" text and is replaced only for placeholder
					// types "1" and "2".
					String strTitle = CommonUtils.curseLanguageVa(context, "unknow");
					if (aData.getPlaceholderObj().getPlaceholderType()
							.equals("1"))
						strTitle = "[占位提醒]";
					if (aData.getPlaceholderObj().getPlaceholderType()
							.equals("2"))
						strTitle = "[取消占位提醒]";
					String sName = "";
					// Scheme id "3" gives "(升级方案3)", "0" gives "(基础方案)", and an empty string or a
					// negative number gives no suffix.
					String sPackageId = aData.getPlaceholderObj().getSchemeId();
					if (sPackageId.length() > 0
							&& Integer.parseInt(sPackageId) > 0)
						sName = "(升级方案" + sPackageId + ")";
					else {
						if (sPackageId.length() > 0
								&& Integer.parseInt(sPackageId) == 0)
							sName = "(基础方案)";
					}
					// For type "1", product P1, scheme "0" and start date D, this reads
					// "[占位提醒]产品编号P1(基础方案)、团期D的线路: " followed by the product name.
					obj1.setDescription(strTitle
							+ "产品编号"
							+ aData.getPlaceholderObj().getProductId()
							+ sName
							+ "、团期"
							+ aData.getPlaceholderObj().getStartDate()
							+ "的线路: "
							+ aData.getPlaceholderObj().getProductName());
					listData.add(obj1);
				} else if (placeholderFlag.equals("1")) {
					NotificationCenterItem obj1 = new NotificationCenterItem();
					obj1.setMsgType("1");
					obj1.setTitleName(CommonUtils.curseLanguageVa(context, "placeholder_remind"));
					obj1.setUpdateDate("");
					obj1.setTodoCount("0");
					obj1.setDescription("");
					listData.add(obj1);
				}
				// 消息提醒
				if (aData.getMsgNoticeObj() != null
						&& aData.getMsgNoticeObj().getId() != null) {
					NotificationCenterItem obj2 = new NotificationCenterItem();
					obj2.setMsgType("2");
					obj2.setTitleName(CommonUtils.curseLanguageVa(context, "message_notice"));
					obj2.setUpdateDate(aData.getMsgNoticeObj().getSendTime());
					obj2.setTodoCount(aData.getMsgNoticeTotalNum());
					obj2.setDescription(aData.getMsgNoticeObj().getTitle());
					listData.add(obj2);
				} else {
					NotificationCenterItem obj2 = new NotificationCenterItem();
					obj2.setMsgType("2");
					obj2.setTitleName(CommonUtils.curseLanguageVa(context, "message_notice"));
					obj2.setUpdateDate("");
					obj2.setTodoCount("0");
					obj2.setDescription("");
					listData.add(obj2);
				}
				// 任务提醒
				if (aData.getMsgTaskObj() != null
						&& aData.getMsgTaskObj().length() > 0) {
					NotificationCenterItem obj3 = new NotificationCenterItem();
					obj3.setMsgType("3");
					obj3.setTitleName(CommonUtils.curseLanguageVa(context, "tast_remind"));
					obj3.setUpdateDate("");
					obj3.setTodoCount("0");
					obj3.setDescription(aData.getMsgTaskObj() + "\n"
							+ CommonUtils.curseLanguageVa(context, "task_list_bottom_text"));
					listData.add(obj3);
				} else {
					NotificationCenterItem obj3 = new NotificationCenterItem();
					obj3.setMsgType("3");
					obj3.setTitleName(CommonUtils.curseLanguageVa(context, "tast_remind"));
					obj3.setUpdateDate("");
					obj3.setTodoCount("0");
					obj3.setDescription("");
					listData.add(obj3);
				}
			}
			// When data is present, at least the message and task rows are always added, so an
			// empty list here means the server sent no data object.
			if (listData.size() == 0) {
				llBlankLayout.setVisibility(View.VISIBLE);
				tvBlankText.setText(CommonUtils.curseLanguageVa(context, "no_all_data"));
			} else {
				llBlankLayout.setVisibility(View.GONE);
				// The rows are serialized so the next onCreate can show them before any request.
				// The old cache entry is deleted before the new one is saved, leaving one entry
				// per key.
				responseJson = JSONArray.toJSONString(listData);
				if (listData.size() > 0 && !TextUtils.isEmpty(responseJson)) {
					// 删除之前缓存到本地的数据
					if (!TextUtils.isEmpty(cacheAddress)) {
						ListMessageHelper.detel(cacheAddress);
					}
					// 缓存最新的数据到本地
					ListMessage listMessage = new ListMessage();
					listMessage.setJsonContent(responseJson);
					listMessage.setAddressId(cacheAddress);
					listMessage.setTimeMessage(String.valueOf(System
							.currentTimeMillis()));
					ListMessageHelper.save(listMessage);
				}
			}
			// Runs for both the empty and non-empty cases, after the cache has been rewritten.
			adapter.addAll(listData);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes the adapter's list directly, matching the order the rows were added:
		// placeholder (if any), message, task.
		NotificationCenterItem tempObj = adapter.getAllListData().get(position);
		if (tempObj.getMsgType() != null) {
			// Types "1", "2" and "3" come from mHandlerManage; any other number opens nothing.
			switch (Integer.parseInt(tempObj.getMsgType())) {
			case 1:
				Intent intent1 = new Intent(this,
						NotificationOccupyListActivity.class);
				startActivity(intent1);
				break;
			case 2:
				Intent intent = new Intent(this,
						NotificationMsgListActivity.class);
				startActivity(intent);
				break;
			case 3:
				Intent intent3 = new Intent(this, TaskNotifyActivity.class);
				startActivity(intent3);
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Only the back button is handled here.
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		}

	}

	/***
	 * 联网访问请求网络数据
	 * 
	 */
	private void requestListData() {
		// Sends the stored login name, session value and push registration id, with messageType
		// fixed to "1".
		AjaxParams params = new AjaxParams(true);
		params.put("loginName",
				SharedPreferencesHelper.getLoginName(context));
		params.put("JSESSIONIDADMIT",
				SharedPreferencesHelper.getJSESSIONIDADMIT(context));
		params.put("deviceToken", NbookingApp.registrationID);
		params.put("messageType", "1");

		// The header is set on the shared FinalHttp instance before each request.
		finalHttp.addHeader("version", "1.8");
		finalHttp.get(UrlConstant.NOTIFICATION_CENTER_LIST, params,
				new AjaxCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(String data) {
						super.onSuccess(data);
						// An empty body posts nothing, and only the refresh-complete calls below
						// run.
						if (!TextUtils.isEmpty(data)) {
							notificationCenterItemPack = JSON.parseObject(data,
									NotificationCenterItemPack.class);
							// When the server reports failure, the blank layout is shown and the
							// error code and message go to broadcastReceiverCallBack.
							if (notificationCenterItemPack.isSuccess()) {
								mHandler.sendEmptyMessage(GET_DATA);
							} else {
								llBlankLayout.setVisibility(View.VISIBLE);
								tvBlankText
										.setText(CommonUtils
												.curseLanguageVa(context,
														"no_all_data"));
								broadcastReceiverCallBack(
										false,
										""
												+ notificationCenterItemPack
														.getErrorCode(),
										notificationCenterItemPack.getMsg());
							}
						}
						// Both the pull-up and pull-down states are ended, whichever started the
						// request, so the header never stays spinning.
						pullToRefreshListView.onPullUpRefreshComplete();
						pullToRefreshListView.onPullDownRefreshComplete();
						pullToRefreshListView.setHasMoreData(hasMoreData);
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						pullToRefreshListView.onPullDownRefreshComplete();
						pullToRefreshListView.onPullUpRefreshComplete();
						pullToRefreshListView.setHasMoreData(hasMoreData);
						// The dialog text depends on connectivity: no network gives the network
						// error text, otherwise the server error text.
						if (!CommonUtils.hasNetwork(NbookingApp.getInstance())) {
							CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(context, "network_connect_error"));
						} else {
							CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(context, "server_error"));
						}
						// The blank layout is shown only when the adapter holds nothing, so rows
						// restored from the cache stay visible after a failed request.
						if (adapter.getAllListData() != null
								&& adapter.getAllListData().size() == 0) {
							llBlankLayout.setVisibility(View.VISIBLE);
							tvBlankText.setText(getResources().getString(
									R.string.no_all_data));
						}
					}
				});
	}

}
