/*
 * Shows a paged, pull-to-refresh list of consultation chat rooms loaded from the server, and keeps
 * it current from chat-message broadcasts. A pull down or a scroll to the end calls
 * requestListData with the current offset. That sends an HTTP GET, parses the reply into
 * consultList and posts GET_DATA, so mHandlerManage fills or extends the adapter and advances
 * index. The fields index, consultList and hasMoreData are shared by the HTTP callback, the
 * handler and the receiver. Empty, failed or offline results swap the list for the null layout.
 * onCreateView must run before onActivityCreated, which starts the first load.
 */
package cn.veltezo.nbooking.activity.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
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
import cn.veltezo.nbooking.activity.OnlineConsultationDetailActivity;
import cn.veltezo.nbooking.activity.R;
import cn.veltezo.nbooking.adapter.OnlineConsultationListAdapter;
import cn.veltezo.nbooking.constant.UrlConstant;
import cn.veltezo.nbooking.fragment.FinalHttp;
import cn.veltezo.nbooking.fragment.http.AjaxCallBack;
import cn.veltezo.nbooking.fragment.http.ObjectParams;
import cn.veltezo.nbooking.model.jsonBean.ConsultItemBean;
import cn.veltezo.nbooking.model.jsonBean.MsgInfoBean;
import cn.veltezo.nbooking.model.jsonBean.MucMessageBean;
import cn.veltezo.nbooking.model.jsonBean.MucRoomList;
import cn.veltezo.nbooking.model.jsonBean.MucRoomListItemBean;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.FabricHelper;
import cn.veltezo.nbooking.view.pulltoreflesh.LoadingLayout;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshBase;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshListView;
import cn.veltezo.nbooking.xmpp.XmppConfig;
import cn.veltezo.nbooking.xmpp.XmppManager;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.List;

/**
 * 在线咨询列表-未处理
 */
public class OnlineConsultationListUnHandleFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {
	
	/** 通讯管理类 */
	private FinalHttp finalHttp;
	
	/**
	 * Last parsed server reply, written by the HTTP callback and read later by the GET_DATA case,
	 * so the handler renders whichever reply was stored most recently.
	 */
	public MucRoomList consultList;
	private Context mContext;
	/**
	 * Message codes dispatched in mHandlerManage.
	 */
	private final int GET_DATA = 1;
	private final int JOIN_TO_ROOM = 2;
	private PullToRefreshListView pullToRefreshListView;
	private ListView mListView;
	private int pageIndex = 1;
	/**
	 * Page size sent as the "pagelimit" parameter, 20 rows per request.
	 */
	private int pageLimit = 20;
	/**
	 * Offset of the next row to request. It is reset to 0 on pull-down, advanced by the rows each
	 * page delivers, and raised by one when a broadcast adds a room locally. For example, after a
	 * 20-row first page it is 20, and one new room makes it 21.
	 */
	private int index = 0;
	/**
	 * Passed to setHasMoreData after every reply so the list knows whether loading more is still
	 * possible.
	 */
	private boolean hasMoreData = true;
	
	private OnlineConsultationListAdapter mAdapter;
	
	private View mView;
	private View nullLayoutView;
	private TextView nullText;
	private TextView nullText2;
	private ImageView nullImage;
	private Button nullBtn;
	
	/**
	 * Intent extra keys read by OnlineConsultationDetailActivity when an item is tapped.
	 */
	public static final String KEY_RES_ID = "res_id";
	public static final String KEY_ORDER_ID = "order_id";
	public static final String KEY_ROOM_NAME = "room_name";
	public static final String KEY_ROOM_ID = "room_id";
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the host activity is not a BaseActivity; error replies are
		// reported through this callback.
		broadcastReceiverCallBack = (BaseActivity) activity;
		mContext = activity;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerMsgReceiver();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is cached across onCreateView calls. On reuse it is detached from its
		// old parent first, since a View with a parent cannot be added to another container.
		if (mView == null) {
			mView = inflater.inflate(R.layout.list_template_single, container, false);
			
			// 注册更新控件
            pullToRefreshListView = (PullToRefreshListView) mView.findViewById(R.id.pulldown_refreshview);
            pullToRefreshListView.setPullRefreshEnabled(true);
            pullToRefreshListView.setPullLoadEnabled(false);
            // Further pages are loaded when scrolling reaches the end rather than by pulling up.
            pullToRefreshListView.setScrollLoadEnabled(true);
            mListView = pullToRefreshListView.getRefreshableView();
            mAdapter = new OnlineConsultationListAdapter(mContext);
            mListView.setAdapter(mAdapter);
            mListView.setOnItemClickListener(this);
            
    		// 异常界面
    		nullLayoutView = mView.findViewById(R.id.null_include_layout);
    		nullText = (TextView) nullLayoutView.findViewById(R.id.null_text);
    		nullText2 = (TextView) nullLayoutView.findViewById(R.id.null_text2);
    		nullImage = (ImageView) nullLayoutView.findViewById(R.id.null_image);
    		nullBtn = (Button) nullLayoutView.findViewById(R.id.null_btn);
    		nullBtn.setOnClickListener(this);
        } else {
        	ViewParent mViewParent = mView.getParent();
			if (mViewParent instanceof ViewGroup) {
				((ViewGroup) mViewParent).removeView(mView);
			}
        }
		
		// 获取网络通信实例
		finalHttp = new FinalHttp();
		
		// 下拉上拉刷新数据监听
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			// A pull-down hides the null layout and restarts from offset 0, so the GET_DATA reply
			// arrives with arg1 0 and replaces the list.
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				nullLayoutView.setVisibility(View.GONE);
				pullToRefreshListView.setVisibility(View.VISIBLE);
				// 当前页面赋值
				index = 0;
				requestListData(index);
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				nullLayoutView.setVisibility(View.GONE);
				pullToRefreshListView.setVisibility(View.VISIBLE);
				// Requests the page that starts after the rows already counted in index.
				requestListData(index);
			}
		});
		return mView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// By this point onCreateView has set up pullToRefreshListView, so the automatic refresh
		// below, with a delay of 500, can trigger the first load.
		super.onActivityCreated(savedInstanceState);
		// 进入自动刷新状态
		pullToRefreshListView.doPullRefreshing(true, 500);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Called on every resume.
		registerMucReceiver();
		
		// Google Analytics
		sendAppView(mContext, mContext.getResources().getString(R.string.ga_online_unhandle_list));
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void mHandlerManage(Message msg) {
		switch (msg.what) {
			case GET_DATA:
				// consultList was set by the callback that posted this message, and arg1 carries
				// the offset that was requested. A null or empty page leaves both the adapter and
				// index unchanged.
				List<MucRoomListItemBean> tempList = consultList.getData().getList();
				if (tempList != null && tempList.size() > 0) {
					// Offset 0 is a fresh first page: index restarts and the rows go through
					// addAll. Any other offset appends.
					if (msg.arg1 == 0) {
						index = 0;
						mAdapter.addAll(tempList);
					} else {
						mAdapter.append(tempList);
					}
					// For example, index 20 plus a 20-row page gives 40 for the next request.
					index += tempList.size();
				}
				break;
			case JOIN_TO_ROOM:
				// 加入聊天室
				final List<ConsultItemBean> list = (List<ConsultItemBean>) msg.obj;
				if (list == null || list.size() == 0) {
					return;
				}
				if (XmppManager.getInstance().isXmppAvailable()) {
					// The joins run on a new thread, away from the handler's thread.
					new Thread(new Runnable() {
						@Override
						public void run() {
							for (final ConsultItemBean item : list) {
								Log.d("yeww", "xx = " + item.getRoomName());
								// 未加入到该聊天室中则加入
								if (!XmppManager.getInstance().isJoinedToMuc(item.getRoomName())) {
									XmppManager.getInstance().joinToMuc(item.getRoomName(), null);
								}
							}
						}
					}).start();
				} else {
					// XMPP不可用时延迟重试
					Message delayMsg = mHandler.obtainMessage(JOIN_TO_ROOM, list);
					// Re-posts the same list after 2000 ms. This repeats every 2 s for as long as
					// XMPP stays unavailable, with no retry limit.
					mHandler.sendMessageDelayed(delayMsg, 2000L);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 列表Item点击
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A null item, for example an out-of-range position, does nothing.
		MucRoomListItemBean item = (MucRoomListItemBean) mAdapter.getItem(position);
		if (item != null) {
			Log.d("yeww", "roomID = " + item.getRoomID());
			Intent intent = new Intent(mContext, OnlineConsultationDetailActivity.class);
			intent.putExtra(KEY_ROOM_ID, item.getRoomID());
			intent.putExtra(KEY_ROOM_NAME, item.getRoomName());
			// 订单Id和产品Id
			intent.putExtra(KEY_ORDER_ID, item.getInt_2());
			// The extras come from the item's Int_2 and Int_3 fields.
			intent.putExtra(KEY_RES_ID, item.getInt_3());
			startActivity(intent);
		}
	}

	/**
	 * 请求咨询列表数据
	 * @param orderPagerIndex 起始索引
	 */
	private void requestListData(final int orderPagerIndex) {
		// The offset goes out as "index" and the page size as "pagelimit". The room type is fixed
		// at "6".
		ObjectParams params = new ObjectParams();
		params.put("username", XmppConfig.getUsername());
		params.put("mucRoomType", "6");
		params.put("pagelimit", String.valueOf(pageLimit));
		params.put("index", String.valueOf(orderPagerIndex));
		params.put("isRenderJson", "1");
		params.put("appStatus", "1");
		
		// 获取咨询列表数据
		finalHttp.get(UrlConstant.querymucroomlistUrl, params, new AjaxCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
			}
			@Override
			public void onSuccess(String str) {
				super.onSuccess(str);
				if (!TextUtils.isEmpty(str)) {
					try {
						// A parse exception leaves consultList null and is logged through
						// FabricHelper, which leads to the parse-failure dialog below.
						consultList = JSON.parseObject(str, MucRoomList.class);
					} catch (Exception e) {
						consultList = null;
						e.printStackTrace();
						FabricHelper.logException(e);
					}
					if (consultList != null && consultList.isSuccess()) {
						// A total at or below the offset means nothing is left to fetch from here.
						// For example, total 20 at offset 20 only turns off more loading, while
						// total 0 at offset 0 also shows the empty layout.
						if (consultList.getData().getTotal() <= orderPagerIndex) {
							hasMoreData = false;
							// 第一页没有取到数据
							if (consultList.getData().getTotal() == 0) {
								pullToRefreshListView.setVisibility(View.GONE);
								showNullLayoutView(true);
							}
						} else {
							hasMoreData = true;
							pullToRefreshListView.setVisibility(View.VISIBLE);
							// arg1 carries the offset so the handler can tell a first page from a
							// later one.
							mHandler.sendMessage(mHandler.obtainMessage(GET_DATA, orderPagerIndex, 0));
						}
					} else {
						// An unsuccessful reply passes its error code and msg to the host. A reply
						// that failed to parse shows a dialog instead.
						showNullLayoutView(true);
						if (consultList != null) {
							broadcastReceiverCallBack.broadcastReceiverCallBack(consultList.isSuccess(), 
									consultList.getErrorCode() + "", consultList.getMsg());
						} else {
							CommonUtils.showDialog(mContext,
									CommonUtils.curseLanguageVa(mContext, "abnorma_data_parsing"));
						}
					}
				} else {
					showNullLayoutView(true);
					CommonUtils.showDialog(mContext,
							CommonUtils.curseLanguageVa(mContext, "data_query_failure"));
				}
				// Makes the footer visible again if it was hidden.
				LoadingLayout loadingLayout = pullToRefreshListView.getFooterLoadingLayout();
				if (loadingLayout != null && loadingLayout.getVisibility() == View.GONE) {
					loadingLayout.setVisibility(View.VISIBLE);
				}
				// Both completion calls run whichever direction started the load, so neither
				// indicator stays active.
				pullToRefreshListView.onPullDownRefreshComplete();
				pullToRefreshListView.onPullUpRefreshComplete();
				pullToRefreshListView.setHasMoreData(hasMoreData);
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// After a failure, more loading stays allowed so the user can retry by scrolling.
				hasMoreData = true;
				pullToRefreshListView.onPullDownRefreshComplete();
				pullToRefreshListView.onPullUpRefreshComplete();
				pullToRefreshListView.setHasMoreData(hasMoreData);
				// 判断网络是否通畅
				if (!CommonUtils.hasNetwork(NbookingApp.getInstance())) {
					// More than one adapter entry counts as a populated list and keeps it, with a
					// dialog. With one entry or none, the no-network layout (flag false) is shown
					// instead.
					if (mListView.getAdapter().getCount() > 1) {
						CommonUtils.showDialog(mContext,
								CommonUtils.curseLanguageVa(mContext, "network_connect_error"));
						// 处理无数据页面
					} else {
						showNullLayoutView(false);
					}
				} else {
					// With the network up, the server-error dialog always appears, and the empty
					// layout is added only when the list has one entry or none.
					if (mListView.getAdapter().getCount() <= 1) {
						showNullLayoutView(true);
					}
					CommonUtils.showDialog(mContext,
							CommonUtils.curseLanguageVa(mContext, "server_error"));
				}
			}
		});
	}

	/**
	 * 异常数据显示
	 */
	public void showNullLayoutView(boolean flag) {
		// flag true shows the empty-data image and one line of text. flag false shows the
		// network-error image and two lines of text.
		nullLayoutView.setVisibility(View.VISIBLE);
		if (flag) {
			nullImage.setImageResource(R.drawable.null_image);
			nullText.setText(mContext.getResources().getString(R.string.loading_show_empty));
			nullText2.setVisibility(View.GONE);
		} else {
			nullImage.setImageResource(R.drawable.null_image2);
			nullText.setText(CommonUtils.curseLanguageVa(mContext, "network_conn_error2"));
			nullText2.setVisibility(View.VISIBLE);
			nullText2.setText(CommonUtils.curseLanguageVa(mContext, "network_conn_error3"));
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.null_btn:
				// The retry button triggers the same refresh as onActivityCreated, with no delay.
				pullToRefreshListView.doPullRefreshing(true, 0);
				break;

			default:
				break;
		}
	}
	
	/**
	 * Merges broadcast chat messages into the list. Only "action_batch_muc_msg_received" with room
	 * type 2 and a non-empty room name is processed.
	 */
	public class MucMsgReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null) {
				return;
			}
			// 返回接收到的action
			String action = intent.getAction();
			// The message travels as a Serializable under "msg_key".
			Serializable serializable = intent.getSerializableExtra("msg_key");
			if (serializable instanceof MucMessageBean) {
				final MucMessageBean bean = (MucMessageBean) serializable;
				// 聊天室内聊天消息
				if ("action_batch_muc_msg_received".equals(action)) {
					if (bean.getMucRoomType() != 2) {
						return;
					}
					if (TextUtils.isEmpty(bean.getRoomName())) {
						return;
					}
					final List<MucRoomListItemBean> list = mAdapter.getmList();
					if (list != null && list.size() > 0) {
						for (int i = 0; i < list.size(); i++) {
							MucRoomListItemBean bean2 = list.get(i);
							// Rooms are matched by ID. A match copies Str_8, Int_1 and the
							// latest-message fields into the existing item, hands the item and its
							// position to removeAndAppend, and stops.
							if (bean.getRoomID() == bean2.getRoomID()) {
								bean2.setStr_8(bean.getStr_8());
								bean2.setInt_1(bean.getInt_1());
								MsgInfoBean info = bean2.getLatestMsg();
								if (info != null) {
									info.setMsgSendTime(bean.getCreationDate());
									info.setMsgContentType(bean.getContentType());
									info.setMsgContent(bean.getContent());
									info.setMsgSender(bean.getUsername());
									info.setMsgSenderType(bean.getUserType());
									info.setMsgSendName(bean.getNickName());
								}
								mAdapter.removeAndAppend(i, bean2);
								return;
							}
						}
					}
					// No room matched, so a new item is built from the message. index is raised so
					// the next page offset counts this locally added row.
					index++;
					final MucRoomListItemBean bean2 = new MucRoomListItemBean();
					bean2.setRoomID(bean.getRoomID());
					bean2.setRoomName(bean.getRoomName());
					bean2.setMucRoomType(2);
					bean2.setInt_1(bean.getInt_1());
					bean2.setInt_2(bean.getInt_2());
					bean2.setInt_3(bean.getInt_3());
					bean2.setInt_4(bean.getInt_4());
					bean2.setInt_5(bean.getInt_5());
					bean2.setStr_6(bean.getStr_6());
					bean2.setStr_7(bean.getStr_7());
					bean2.setStr_8(bean.getStr_8());
					bean2.setStr_9(bean.getStr_9());
					bean2.setStr_10(bean.getStr_10());
					final MsgInfoBean info2 = new MsgInfoBean();
					info2.setMsgSendName(bean.getNickName());
					info2.setMsgContent(bean.getContent());
					info2.setMsgContentType(bean.getContentType());
					info2.setMsgSender(bean.getUsername());
					info2.setMsgSenderType(bean.getUserType());
					info2.setMsgSendTime(bean.getCreationDate());
					bean2.setLatestMsg(info2);
					mAdapter.append(bean2);
				}
			} else {
				// Array payloads return quietly; other non-MucMessageBean payloads are only
				// logged.
				if (serializable.getClass().isArray()) {
					return;
				}
				Log.d("yeww", "ACTION_BATCH_MUC_MSG_RECEIVED else");
			}
		}
	}
	
	public class MucReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null) {
				return;
			}
			// 返回接收到的action
			String action = intent.getAction();
			"action_close_muc".equals(action);
		}
	}
	
	private void registerMsgReceiver() {
	}
	
	private void registerMucReceiver() {
	}
			
}
