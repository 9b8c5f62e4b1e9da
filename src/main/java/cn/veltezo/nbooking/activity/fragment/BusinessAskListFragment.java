/*
 * Shows a paged, pull-to-refresh list of chat rooms of room type 2 for the current user, and opens
 * a detail screen when a row is tapped. requestListData fetches a page over HTTP into consultList,
 * and the GET_DATA handler message moves those rows into the adapter. The shared counter index is
 * both the number of rows loaded and the offset sent with the next request. MucMsgReceiver changes
 * rows in place from batch message broadcasts, and MucReceiver reloads the list when a room is
 * closed. The host activity must be a BaseActivity, because onAttach stores it for reporting
 * server errors.
 */
package cn.veltezo.nbooking.activity.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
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
import cn.veltezo.nbooking.activity.BaseListActivity;
import cn.veltezo.nbooking.activity.BusinessAskDetailActivity;
import cn.veltezo.nbooking.activity.R;
import cn.veltezo.nbooking.adapter.BusinessAskListAdapter;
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
 * 业务问询列表
 */
public class BusinessAskListFragment extends BaseFragment implements AdapterView.OnItemClickListener
		, View.OnClickListener, BaseListActivity.BaseListener {

	/**
	 * Handler message codes for mHandlerManage. GET_DATA loads the parsed page into the adapter;
	 * JOIN_TO_ROOM joins the rooms of a ConsultItemBean list.
	 */
	private static final int GET_DATA = 1;
	private static final int JOIN_TO_ROOM = 2;

	private View mView;
	private PullToRefreshListView pullToRefreshListView;
	private ListView mListView;

	private Context mContext;
	private BusinessAskListAdapter mAdapter;

	private int pageIndex = 1;
	private int pageLimit = 20;
	/**
	 * Running count of rows loaded, used as the request offset. For example, a first page of 20
	 * rows sets it to 20, so the next pull-up asks for index=20; a pull-down sets it back to 0.
	 */
	private int index = 0;
	/**
	 * Passed to the list after every response so it knows whether scroll-loading should offer more
	 * rows.
	 */
	private boolean hasMoreData = true;

	private View nullLayoutView;         // nullLayout布局
	private Button nullBtn;
	private TextView nullText;
	private TextView nullText2;
	private ImageView nullImage;

	private FinalHttp finalHttp;

	public static final String KEY_ROOM_ID = "room_id";
	public static final String KEY_ROOM_NAME = "room_name";
	public static final String KEY_ORDER_ID = "order_id";
	public static final String KEY_RES_ID = "res_id";

	/**
	 * Last parsed response, written by onSuccess and read later by the GET_DATA case, so it must
	 * be set before that message is handled.
	 */
	public MucRoomList consultList;

	private MucReceiver mucReceiver;
	private MucMsgReceiver mucMsgReceiver;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the host activity is not a BaseActivity; later server error
		// reports go through this reference.
		broadcastReceiverCallBack = (BaseActivity) activity;
		mContext = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in onDestroy, so row updates from incoming messages
		// keep arriving while the fragment is paused.
		registerMsgReceiver();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The inflated view is kept across view recreation. When it is reused, it is first removed
		// from its old parent, because a view that still has a parent can't be added to the new
		// container.
		if (mView == null) {
			mView = inflater.inflate(R.layout.list_template_single, container,
					false);

			pullToRefreshListView = (PullToRefreshListView) mView
					.findViewById(R.id.pulldown_refreshview);
			pullToRefreshListView.setPullRefreshEnabled(true);
			pullToRefreshListView.setPullLoadEnabled(false);
			pullToRefreshListView.setScrollLoadEnabled(true);

			mListView = pullToRefreshListView.getRefreshableView();

			mAdapter = new BusinessAskListAdapter(mContext);
			mListView.setAdapter(mAdapter);
			mListView.setOnItemClickListener(this);

            /* 空布局及错误界面 */
            nullLayoutView = mView.findViewById(R.id.null_include_layout);
            // 空布局或错误提示文字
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

		// A new HTTP client is made on each view creation, and the refresh listener is attached
		// again to the reused list.
		finalHttp = new FinalHttp();

		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						nullLayoutView.setVisibility(View.GONE);
						pullToRefreshListView.setVisibility(View.VISIBLE);
						// A pull-down starts again from offset 0, which makes GET_DATA replace the
						// adapter contents instead of appending.
						index = 0;
						requestListData(index);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						nullLayoutView.setVisibility(View.GONE);
						pullToRefreshListView.setVisibility(View.VISIBLE);
						// A pull-up keeps the current offset, so the next page follows the rows
						// already shown.
						requestListData(index);
					}

				});

		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Starts the first load by running the pull-down refresh in code, so the list fills
		// without the user pulling.
		pullToRefreshListView.doPullRefreshing(true, 500);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the unregister in onPause, so close-room broadcasts are only handled while
		// the fragment is in the foreground.
		registerMucReceiver();
		sendAppView(mContext, mContext.getResources().getString(R.string.ga_consult_handling_list));
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mucReceiver != null) {
			mContext.unregisterReceiver(mucReceiver);
			mucReceiver = null;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mucMsgReceiver != null) {
			mContext.unregisterReceiver(mucMsgReceiver);
			mucMsgReceiver = null;
		}
	}

	@Override
    protected void mHandlerManage(Message msg) {
		switch (msg.what) {
		case GET_DATA:
			List<MucRoomListItemBean> list = consultList.getData().getList();
			if (list != null && list.size() > 0) {
				// With offset 0 the rows replace the list; otherwise they are appended. The offset
				// then grows by the page size. An empty page leaves both the adapter and the
				// offset unchanged.
				if (index == 0) {
					mAdapter.addAll(list);
				} else {
					mAdapter.append(list);
				}
				index += list.size();
			}
			break;
		case JOIN_TO_ROOM:
			// Unchecked cast; the sender must put a List of ConsultItemBean in msg.obj.
			final List<ConsultItemBean> consultItemBeanList = (List<ConsultItemBean>) msg.obj;
			if (consultItemBeanList == null || consultItemBeanList.size() == 0) {
				return;
			}
			// While XMPP is unavailable, the same list is posted again after 2000 ms, and this
			// repeats until it becomes available.
			if (!XmppManager.getInstance().isXmppAvailable()) {
				// XMPP 尚不可用，稍后重试
				Message message = mHandler.obtainMessage(JOIN_TO_ROOM, consultItemBeanList);
				mHandler.sendMessageDelayed(message, 2000);
			} else {
				// Joins happen on a background thread, and rooms already joined are skipped, so
				// posting the same list twice does not join a room twice.
				new Thread(new Runnable() {
					@Override
					public void run() {
						for (ConsultItemBean bean : consultItemBeanList) {
							Log.d("yeww", "xx = " + bean.getRoomName());
							if (!XmppManager.getInstance().isJoinedToMuc(bean.getRoomName())) {
								XmppManager.getInstance().joinToMuc(bean.getRoomName(), null);
							}
						}
					}
				}).start();
			}
			break;
		}
	}

	/**
	 * MucRoom列表点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		// The row's room id and name, plus its int_2 and int_3 values under the order and resource
		// keys, are passed to the detail screen.
		MucRoomListItemBean itemBean = (MucRoomListItemBean) mAdapter.getItem(position);
		if (itemBean != null) {
			Log.d("yeww", "roomID = " + itemBean.getRoomID());

			Intent intent = new Intent(mContext, BusinessAskDetailActivity.class);
			intent.putExtra(KEY_ROOM_ID, itemBean.getRoomID());
			intent.putExtra(KEY_ROOM_NAME, itemBean.getRoomName());
			intent.putExtra(KEY_ORDER_ID, itemBean.getInt_2());
			intent.putExtra(KEY_RES_ID, itemBean.getInt_3());
			startActivity(intent);
		}
	}

	/**
	 * pageNo is a row offset, not a page number; it is sent as "index" together with a limit of
	 * pageLimit rows.
	 */
	private void requestListData(int pageNo) {
		ObjectParams params = new ObjectParams();
		params.put("username", XmppConfig.getUsername());
		// Asks for room type 2, the same type MucMsgReceiver accepts.
		params.put("mucRoomType", "2");
		params.put("pagelimit", String.valueOf(pageLimit));
		params.put("index", String.valueOf(pageNo));
		params.put("isRenderJson","1");

		finalHttp.get(UrlConstant.querymucroomlistUrl, params, new AjaxCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String strResult) {
				super.onSuccess(strResult);
				if (!TextUtils.isEmpty(strResult)) {
					try {
						consultList = JSON.parseObject(strResult, MucRoomList.class);
					} catch (Exception e) {
						consultList = null;
						e.printStackTrace();
                        FabricHelper.logException(e);
                    }
					// A parse exception leaves consultList null. A server failure goes to the
					// activity callback, and a null
					// result shows a parsing dialog.
					if (consultList == null || !consultList.isSuccess()) {
						showNullLayoutView(true);
						if (consultList != null) {
							broadcastReceiverCallBack.broadcastReceiverCallBack(consultList.isSuccess(),
									consultList.getErrorCode() + "", consultList.getMsg());
						} else {
							CommonUtils.showDialog(mContext, CommonUtils.curseLanguageVa(
									mContext, "abnorma_data_parsing"));
						}
					} else {
						// No more rows once the total is at most the offset. For example, total 35
						// with offset 20 sends GET_DATA, which appends 15 rows and sets the offset
						// to 35; the next pull-up finds 35 <= 35 and stops scroll-loading. A total
						// of 0 hides the list and shows the empty layout.
						if (consultList.getData().getTotal() <= index) {
							hasMoreData = false;
							if (consultList.getData().getTotal() == 0) {
								pullToRefreshListView.setVisibility(View.GONE);
								showNullLayoutView(true);
							}
						} else {
							hasMoreData = true;
							pullToRefreshListView.setVisibility(View.VISIBLE);
							mHandler.sendEmptyMessage(GET_DATA);
						}
					}
				} else {
					showNullLayoutView(true);
					CommonUtils.showDialog(mContext, CommonUtils.curseLanguageVa(
							mContext, "data_query_failure"));
				}
				// 可以加载更多
				LoadingLayout footerLoadingLayout = pullToRefreshListView.getFooterLoadingLayout();
				if (footerLoadingLayout != null && footerLoadingLayout.getVisibility() == View.GONE) {
					footerLoadingLayout.setVisibility(View.VISIBLE);
				}
				pullToRefreshListView.onPullDownRefreshComplete();
				pullToRefreshListView.onPullUpRefreshComplete();
				pullToRefreshListView.setHasMoreData(hasMoreData);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// After a failure the flag stays true, so the user can try loading more again.
				hasMoreData = true;
				pullToRefreshListView.onPullDownRefreshComplete();
				pullToRefreshListView.onPullUpRefreshComplete();
				pullToRefreshListView.setHasMoreData(hasMoreData);
				// With no network, a list with more than one adapter row keeps its contents and
				// shows a dialog; otherwise the offline empty layout is shown. With a network, a
				// server error dialog is always shown, plus the empty layout when the list has one
				// row or none.
				if (!CommonUtils.hasNetwork(NbookingApp.getInstance())) {
					if (mListView.getAdapter().getCount() > 1) {
						CommonUtils.showDialog(mContext, CommonUtils.curseLanguageVa(mContext,
								"network_connect_error"));
					} else {
						showNullLayoutView(false);
					}
				} else {
					if (mListView.getAdapter().getCount() <= 1) {
						showNullLayoutView(true);
					}
					CommonUtils.showDialog(mContext, CommonUtils.curseLanguageVa(mContext,
									"server_error"));
				}
			}
		});
	}

	/**
	 * isFail true shows the generic empty image and text; false shows the network error image with
	 * a second line of text. The caller decides whether to hide the list itself.
	 */
	public void showNullLayoutView(boolean isFail) {
		nullLayoutView.setVisibility(View.VISIBLE);
		if (isFail) {
			nullImage.setImageResource(R.drawable.null_image);
			nullText.setText(mContext.getResources().getString(R.string.loading_show_empty));
			nullText2.setVisibility(View.GONE);
		} else {
			nullImage.setImageResource(R.drawable.null_image2);
			nullText.setText(CommonUtils.curseLanguageVa(mContext, "network_conn_error2"));
			nullText2.setVisibility(View.VISIBLE);
			nullText2.setText(CommonUtils.curseLanguageVa(mContext,"network_conn_error3"));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
			case R.id.null_btn:
				// The retry button in the empty layout runs a pull-down refresh at once, which
				// also resets the offset.
				pullToRefreshListView.doPullRefreshing(true, 0);
				break;
		}
	}

	private void registerMsgReceiver() {
		mucMsgReceiver = new MucMsgReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("action_muc_msg_received");
		filter.addAction("action_muc_self_msg_received");
		filter.addAction("action_batch_muc_msg_received");
		registerAppReceiver(mucMsgReceiver, filter);
	}

	private void registerMucReceiver() {
		mucReceiver = new MucReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("action_close_muc");
		registerAppReceiver(mucReceiver, filter);
	}

	/**
	 * On Android 13 (TIRAMISU) and later the receiver is registered as not exported, so only
	 * broadcasts sent from inside this app reach it.
	 */
	private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			mContext.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			mContext.registerReceiver(receiver, filter);
		}
	}

	@Override
	public void clickToTop() {
		// Scrolls smoothly back to the first row when the hosting list screen asks for it.
		mListView.smoothScrollToPosition(0);
	}

	public class MucMsgReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null) {
				return;
			}
			String action = intent.getAction();
			Serializable serializable = intent.getSerializableExtra("msg_key");
			if (serializable instanceof MucMessageBean) {
				MucMessageBean mucMessageBean = (MucMessageBean) serializable;
				// Only the batch action changes the list, and only for room type 2 with a room
				// name. A MucMessageBean sent with either of the other two registered actions is
				// ignored.
				if ("action_batch_muc_msg_received".equals(action) && mucMessageBean.getMucRoomType() == 2
						&& !TextUtils.isEmpty(mucMessageBean.getRoomName())) {
					List<MucRoomListItemBean> currentList = mAdapter.getmList();
					boolean isInCurrentList = false;

					if (currentList != null && currentList.size() > 0) {
						for (int i = 0; i < currentList.size(); i++) {
							MucRoomListItemBean itemBean = currentList.get(i);
							// Rooms are matched by room id. The match gets the new str_8 and int_1
							// values and, if it has one, an updated latest message. The adapter's
							// removeAndAppend is then called with its position, and the loop stops
							// at the first match.
							if (mucMessageBean.getRoomID() == itemBean.getRoomID()) {
								itemBean.setStr_8(mucMessageBean.getStr_8());
								itemBean.setInt_1(mucMessageBean.getInt_1());
								MsgInfoBean msgInfoBean = itemBean.getLatestMsg();
								if (msgInfoBean != null) {
									msgInfoBean.setMsgSendTime(mucMessageBean.getCreationDate());
									msgInfoBean.setMsgContentType(mucMessageBean.getContentType());
									msgInfoBean.setMsgContent(mucMessageBean.getContent());
									msgInfoBean.setMsgSender(mucMessageBean.getUsername());
									msgInfoBean.setMsgSenderType(mucMessageBean.getUserType());
									msgInfoBean.setMsgSendName(mucMessageBean.getNickName());
								}
								mAdapter.removeAndAppend(i, itemBean);
								isInCurrentList = true;
								break;
							}
						}
					}
					// A room not yet in the list is built from the message fields and appended.
					// The offset is raised by one, so it stays equal to the number of rows and the
					// next page request does not return this row again.
					if (!isInCurrentList) {
						index++;
						MucRoomListItemBean itemBean = new MucRoomListItemBean();
						itemBean.setRoomID(mucMessageBean.getRoomID());
						itemBean.setRoomName(mucMessageBean.getRoomName());
						itemBean.setMucRoomType(2);
						itemBean.setInt_1(mucMessageBean.getInt_1());
						itemBean.setInt_2(mucMessageBean.getInt_2());
						itemBean.setInt_3(mucMessageBean.getInt_3());
						itemBean.setInt_4(mucMessageBean.getInt_4());
						itemBean.setInt_5(mucMessageBean.getInt_5());
						itemBean.setStr_6(mucMessageBean.getStr_6());
						itemBean.setStr_7(mucMessageBean.getStr_7());
						itemBean.setStr_8(mucMessageBean.getStr_8());
						itemBean.setStr_9(mucMessageBean.getStr_9());
						itemBean.setStr_10(mucMessageBean.getStr_10());
						MsgInfoBean msgInfoBean = new MsgInfoBean();
						msgInfoBean.setMsgSendName(mucMessageBean.getNickName());
						msgInfoBean.setMsgContent(mucMessageBean.getContent());
						msgInfoBean.setMsgContentType(mucMessageBean.getContentType());
						msgInfoBean.setMsgSender(mucMessageBean.getUsername());
						msgInfoBean.setMsgSenderType(mucMessageBean.getUserType());
						msgInfoBean.setMsgSendTime(mucMessageBean.getCreationDate());
						itemBean.setLatestMsg(msgInfoBean);
						mAdapter.append(itemBean);
					}
				}
			} else if (serializable != null && !serializable.getClass().isArray()) {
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
			String action = intent.getAction();
			// When a room is closed, a full pull-down refresh is run. This rebuilds the list from
			// offset 0, so the closed room's row goes away if the server no longer returns it.
			if ("action_close_muc".equals(action)) {
				pullToRefreshListView.doPullRefreshing(true, 0);
			}
		}
	}
}
