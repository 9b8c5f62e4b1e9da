package cn.veltezo.nbooking.activity.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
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
import cn.veltezo.nbooking.db.OnlineDBManager;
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

public class OnlineConsultationListHandledFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	private Context mContext;
	private ListView mListView;
	private View mView;

	/**
	 * Intent extra keys that pass the selected room to OnlineConsultationDetailActivity.
	 */
	public static final String KEY_ROOM_ID = "room_id";
	public static final String KEY_RES_ID = "res_id";
	public static final String KEY_ORDER_ID = "order_id";
	public static final String KEY_ROOM_NAME = "room_name";

	private final int GET_DATA = 0x01;
	private final int JOIN_TO_ROOM = 0x02;
	public MucRoomList consultList;
	private View nullLayoutView;
	private Button nullBtn;
	private ImageView nullImage;
	private TextView nullText;
	private TextView nullText2;
	private int pageIndex = 1;
	private int pageLimit = 20;
	private int index = 0;
	private PullToRefreshListView pullToRefreshListView;
	private OnlineConsultationListAdapter mAdapter;
	private boolean hasMoreData = true;
	private FinalHttp finalHttp;

	private OnlineDBManager onlineDBManager;

	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must be a BaseActivity, or this cast throws. Server errors are
		// reported back through it.
		broadcastReceiverCallBack = (BaseActivity) activity;
		mContext = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerMsgReceiver();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across view recreation. A reused view must first be removed
		// from its old parent, because Android refuses to add a view that already has a parent.
		if (mView == null) {
			mView = inflater.inflate(R.layout.list_template_single, container, false);
			pullToRefreshListView = (PullToRefreshListView) mView.findViewById(R.id.pulldown_refreshview);
			pullToRefreshListView.setPullRefreshEnabled(true);
			pullToRefreshListView.setPullLoadEnabled(false);
			pullToRefreshListView.setScrollLoadEnabled(true);
			mListView = pullToRefreshListView.getRefreshableView();

			onlineDBManager = OnlineDBManager.getInstance();

			mAdapter = new OnlineConsultationListAdapter(mContext);
			mListView.setAdapter(mAdapter);
			mListView.setOnItemClickListener(this);
			nullLayoutView = mView.findViewById(R.id.null_include_layout);
			nullText = (TextView) nullLayoutView.findViewById(R.id.null_text);
			nullText2 = (TextView) nullLayoutView.findViewById(R.id.null_text2);
			nullImage = (ImageView) nullLayoutView.findViewById(R.id.null_image);
			nullBtn = (Button) nullLayoutView.findViewById(R.id.null_btn);
			nullBtn.setOnClickListener(this);
		} else {
			ViewParent parent = mView.getParent();
			if (parent instanceof ViewGroup) {
				((ViewGroup) parent).removeView(mView);
			}
		}
		finalHttp = new FinalHttp();
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				nullLayoutView.setVisibility(View.GONE);
				pullToRefreshListView.setVisibility(View.VISIBLE);
				// Pull-down restarts from offset 0 so the response replaces the list. Pull-up
				// continues from the rows already loaded.
				index = 0;
				requestListData(index);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				nullLayoutView.setVisibility(View.GONE);
				pullToRefreshListView.setVisibility(View.VISIBLE);
				requestListData(index);
			}
		});
		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		pullToRefreshListView.doPullRefreshing(true, 500);
	}

	public void onResume() {
		super.onResume();
		registerMucReceiver();
		sendAppView(mContext, mContext.getResources().getString(R.string.ga_online_handled_list));
	};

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
			// Offset 0 replaces the adapter contents and any other offset appends. index then
			// advances by the page size, so a first page of 20 rows makes the next request start
			// at 20.
			List<MucRoomListItemBean> list = consultList.getData().getList();
			if (list != null && list.size() > 0) {
				if (index == 0)
					mAdapter.addAll(list);
				else
					mAdapter.append(list);
				index += list.size();
			}

			break;
		case JOIN_TO_ROOM:
			final List<ConsultItemBean> list1 = (List<ConsultItemBean>) msg.obj;
			// An empty or missing list ends handling without scheduling a retry.
			if (list1 == null || list1.size() == 0) {
				return;
			}
			// Rooms are joined on a new thread, skipping those already joined. If XMPP is not yet
			// available the same list is posted again after 2000 ms, and this repeats for as long
			// as it stays unavailable.
			if (XmppManager.getInstance().isXmppAvailable()) {
				// xmpp连接成功，加入相应的房间
				new Thread(new Runnable() {
					public void run() {
						for (ConsultItemBean cons : list1) {
							Log.d("yeww", "xx = " + cons.getRoomName());
							if (XmppManager.getInstance().isJoinedToMuc(cons.getRoomName())) {
								// 已经处于房间内，不操作
								continue;
							} else {
								// 从未加入，应该加入此房间
								XmppManager.getInstance().joinToMuc(cons.getRoomName(), null);
							}
						}
					}
				}).start();

			} else {
				// 延迟2秒后重新加入房间
				Message msgCopy = mHandler.obtainMessage(JOIN_TO_ROOM, list1);
				mHandler.sendMessageDelayed(msgCopy, 2000);
			}
			break;
		}
	}

	public void onItemClick(AdapterView<?> arg0, View view, int position,
			long id) {
		ImageView imageView = (ImageView) view.findViewById(R.id.muc_unread_count);
		MucRoomListItemBean roomListData = (MucRoomListItemBean) mAdapter.getItem(position);
		onlineDBManager.openDB();
		Cursor cursor = onlineDBManager.queryByRoomId(String.valueOf(roomListData.getRoomID()));
		String roomId = "";
		String msgId = "";
		// Only the last matching row is kept. Column 1 holds the room id and column 2 the last
		// seen message id.
		while (cursor.moveToNext()) {
			roomId = cursor.getString(1);
			msgId = cursor.getString(2);
		}
		cursor.close();
		// A stored row whose message id differs from the latest one is updated. A room with no row
		// gets a new one. Either way the unread marker is hidden.
		if (!TextUtils.isEmpty(roomId)) {
			if (!roomListData.getLatestMsg().getId().equals(msgId)) {
				onlineDBManager.updateValue(roomListData.getLatestMsg().getId(), String.valueOf(roomListData.getRoomID()));
				imageView.setVisibility(View.INVISIBLE);
			}
		} else {
			onlineDBManager.saveValue(String.valueOf(roomListData.getRoomID()), roomListData.getLatestMsg().getId());
			imageView.setVisibility(View.INVISIBLE);
		}
		onlineDBManager.colseDB();
		if (roomListData != null) {
			Log.d("yeww", "roomID = " + roomListData.getRoomID());
			Intent i = new Intent(mContext, OnlineConsultationDetailActivity.class);
			i.putExtra(KEY_ROOM_ID, roomListData.getRoomID());
			i.putExtra(KEY_ROOM_NAME, roomListData.getRoomName());
			i.putExtra(KEY_ORDER_ID, roomListData.getInt_2());
			i.putExtra(KEY_RES_ID, roomListData.getInt_3());
			startActivity(i);
		}
	}

	/**
	 * Loads one page of rooms starting at row offset start, at most pageLimit (20) rows. Offset 0
	 * reloads from the top; any other offset continues the list.
	 */
	private void requestListData(final int start) {
		ObjectParams params = new ObjectParams();
		params.put("username", XmppConfig.getUsername());
		params.put("mucRoomType", "6");
		params.put("pagelimit", String.valueOf(pageLimit));
		params.put("index", String.valueOf(start));
		params.put("isRenderJson", "1");
		params.put("appStatus", "2");
		finalHttp.get(UrlConstant.querymucroomlistUrl, params, new AjaxCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();

			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				if (!TextUtils.isEmpty(t)) {
					try {
						consultList = JSON.parseObject(t, MucRoomList.class);
					} catch (Exception e) {
						consultList = null;
						e.printStackTrace();
						FabricHelper.logException(e);
					}
					if (consultList != null && consultList.isSuccess()) {
						// A total at or below the requested offset means nothing is left to fetch.
						// For example, total 40 with start 40 stops paging. A total of 0 also
						// replaces the list with the empty layout.
						if (consultList.getData().getTotal() <= start) {
							hasMoreData = false;
							if (consultList.getData().getTotal() == 0) {
								pullToRefreshListView.setVisibility(View.GONE);
								showNullLayoutView(true);
							}
						} else {
							hasMoreData = true;
							pullToRefreshListView.setVisibility(View.VISIBLE);
							// The handler reads the consultList field just parsed here rather than
							// a copy, so the page is added on the main thread.
							mHandler.sendEmptyMessage(GET_DATA);
						}
					} else {
						showNullLayoutView(true);
						String code = consultList != null ? consultList.getErrorCode() + "" : "";
						if (consultList != null) {
							broadcastReceiverCallBack.broadcastReceiverCallBack(consultList.isSuccess(), code, consultList.getMsg());
						} else {
							CommonUtils.showDialog(mContext, CommonUtils.curseLanguageVa(mContext, "abnorma_data_parsing"));
						}

					}

				} else {
					showNullLayoutView(true);
					CommonUtils.showDialog(mContext, CommonUtils.curseLanguageVa(mContext, "data_query_failure"));
				}
				// The footer is made visible again after each successful response, then both
				// refresh states are closed.
				LoadingLayout layout = pullToRefreshListView.getFooterLoadingLayout();
				if (layout != null) {
					if (layout.getVisibility() == View.GONE) {
						layout.setVisibility(View.VISIBLE);
					}
				}
				pullToRefreshListView.onPullDownRefreshComplete();
				pullToRefreshListView.onPullUpRefreshComplete();
				pullToRefreshListView.setHasMoreData(hasMoreData);

			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// After a failure paging stays enabled, so the user can retry by scrolling.
				hasMoreData = true;
				pullToRefreshListView.onPullDownRefreshComplete();
				pullToRefreshListView.onPullUpRefreshComplete();
				pullToRefreshListView.setHasMoreData(hasMoreData);
				// Without a network, a list with more than one row keeps its content and shows a
				// dialog. Otherwise the offline empty layout takes its place. With a network, a
				// server error dialog is always shown.
				if (!CommonUtils.hasNetwork(NbookingApp.getInstance())) {
					if (mListView.getAdapter().getCount() > 1) {
						CommonUtils.showDialog(mContext, CommonUtils.curseLanguageVa(mContext, "network_connect_error"));
					} else {
						showNullLayoutView(false);
					}
				} else {
					if (mListView.getAdapter().getCount() <= 1) {
						showNullLayoutView(true);
					}
					CommonUtils.showDialog(mContext, CommonUtils.curseLanguageVa(mContext, "server_error"));
				}
			}
		});
	}

	/**
	 * true shows the no-data image and text. false shows the network-error image and both error
	 * lines.
	 */
	public void showNullLayoutView(boolean bool) {
		nullLayoutView.setVisibility(View.VISIBLE);
		if (bool) {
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

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.null_btn:
			// The empty-layout button retries by starting a pull-down refresh straight away.
			pullToRefreshListView.doPullRefreshing(true, 0);
			break;
		}
	}

	public class MucReceiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			if (intent == null) {
				return;
			}

			String action = intent.getAction();
			if ("action_close_muc".equals(action)) {
				// 收到房间已关闭广播
			}
		}
	}

	public class MucMsgReceiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			if (intent == null) {
				return;
			}
			String action = intent.getAction();
			Serializable objArry = intent.getSerializableExtra("msg_key");
			if (objArry instanceof MucMessageBean) {
				MucMessageBean message = (MucMessageBean) objArry;

				if ("action_batch_muc_msg_received".equals(action)) {
					// Only messages for room type 2 with a room name are handled.
					if (message.getMucRoomType() == 2 && !TextUtils.isEmpty(message.getRoomName())) {
						List<MucRoomListItemBean> mList = mAdapter.getmList();
						if (mList != null && mList.size() > 0) {
							for (int i = 0; i < mList.size(); i++) {
								MucRoomListItemBean item = mList.get(i);
								if ((message.getRoomID() == item.getRoomID())) {
									item.setStr_8(message.getStr_8());
									item.setInt_1(message.getInt_1());
									MsgInfoBean infoBean = item.getLatestMsg();
									if (infoBean != null) {
										infoBean.setMsgSendTime(message.getCreationDate());
										infoBean.setMsgContentType(message.getContentType());
										infoBean.setMsgContent(message.getContent());
										infoBean.setMsgSender(message.getUsername());
										infoBean.setMsgSenderType(message.getUserType());
										infoBean.setMsgSendName(message.getNickName());
									}
									// A known room gets its latest message fields updated and is
									// moved through removeAndAppend. Handling then stops, so no
									// duplicate entry is added.
									mAdapter.removeAndAppend(i, item);
									return;
								}
							}

						}

						// A room not yet in the list is appended. index is incremented so the next
						// page offset counts this extra row.
						index++;
						MucRoomListItemBean item = new MucRoomListItemBean();
						item.setRoomID(message.getRoomID());
						item.setRoomName(message.getRoomName());
						item.setMucRoomType(2);
						item.setInt_1(message.getInt_1());
						item.setInt_2(message.getInt_2());
						item.setInt_3(message.getInt_3());
						item.setInt_4(message.getInt_4());
						item.setInt_5(message.getInt_5());
						item.setStr_6(message.getStr_6());
						item.setStr_7(message.getStr_7());
						item.setStr_8(message.getStr_8());
						item.setStr_9(message.getStr_9());
						item.setStr_10(message.getStr_10());
						MsgInfoBean infoBean = new MsgInfoBean();
						infoBean.setMsgSendName(message.getNickName());
						infoBean.setMsgContent(message.getContent());
						infoBean.setMsgContentType(message.getContentType());
						infoBean.setMsgSender(message.getUsername());
						infoBean.setMsgSenderType(message.getUserType());
						infoBean.setMsgSendTime(message.getCreationDate());
						item.setLatestMsg(infoBean);
						mAdapter.append(item);
					}
				} 
				
			} else if (!objArry.getClass().isArray()) {
				Log.d("yeww", "ACTION_BATCH_MUC_MSG_RECEIVED else");
			}
		}
	}

	private void registerMucReceiver() {

	}

	private void registerMsgReceiver() {

	}
}
