/*
 * Shows a paged list of ended online consultation rooms fetched from the server, with pull-down
 * refresh and automatic loading when scrolling to the end. requestListData sends the current
 * offset; on success the parsed MucRoomList is kept in consultList and a GET_DATA message lets
 * mHandlerManage replace or append adapter rows and advance index. The field index is the shared
 * offset: it is reset to 0 by pull-down, grows by each delivered page, and grows by one when a
 * broadcast adds a new room row. Empty, error and offline cases show an inline placeholder whose
 * button starts the refresh again, and tapping a row opens the detail activity with the room's
 * identifiers.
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

public class OnlineConsultationListEndHandleFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {

	/**
	 * 跳转到聊天界面需要的key
	 */
	public static final String KEY_ROOM_ID = "room_id";
	public static final String KEY_ROOM_NAME = "room_name";
	public static final String KEY_ORDER_ID = "order_id";
	public static final String KEY_RES_ID = "res_id";
	/**
	 * Boolean extra, always put as true when this list launches the detail activity.
	 */
	public static final String IS_ONLINECONSULTATION_LIST_ENDHANDLE = "isOnlineConsultationListEndHandle";
	private View mView;
	private Context mContext;
	private ListView mListView;
	private PullToRefreshListView pullToRefreshListView;
	private OnlineConsultationListAdapter mAdapter;
	private FinalHttp finalHttp;
	public MucRoomList consultList;
	/**
	 * Message codes dispatched in mHandlerManage; GET_DATA is sent after a page is parsed,
	 * JOIN_TO_ROOM carries a list of ConsultItemBean.
	 */
	private final int GET_DATA = 1;
	private final int JOIN_TO_ROOM = 2;
	private int pageIndex = 1;
	/**
	 * Page size sent as the pagelimit parameter of every request.
	 */
	private int pageLimit = 20;
	/**
	 * Offset of the next page, equal to the rows loaded so far; after two full pages of 20 it is
	 * 40.
	 */
	private int index = 0;
	/**
	 * Handed to the list footer after each response so scroll loading stops once the server total
	 * is reached.
	 */
	private boolean hasMoreData = true;
	
	/**
	 * 空界面
	 */
	private View nullLayoutView;
	/**
	 * 该按钮用于刷新界面
	 */
	private Button nullBtn;
	/**
	 * 提示文字
	 */
	private TextView nullText, nullText2;
	/**
	 * 提示图片
	 */
	private ImageView nullImage;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must be a BaseActivity, otherwise this cast throws ClassCastException;
		// it receives server error codes from requestListData.
		broadcastReceiverCallBack = (BaseActivity) activity;
		mContext=activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerMsgReceiver();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across onCreateView calls; the else branch detaches it from
		// its old parent because a view that still has a parent cannot be added to a new
		// container.
		if(null == mView){
			mView = inflater.inflate(R.layout.list_template_single, container, false);
			pullToRefreshListView = (PullToRefreshListView) mView.findViewById(R.id.pulldown_refreshview);
			// Pull-down refresh is on, the pull-up gesture is off, and the next page loads
			// automatically when the list is scrolled to its end.
			pullToRefreshListView.setPullRefreshEnabled(true);
			pullToRefreshListView.setPullLoadEnabled(false);
			pullToRefreshListView.setScrollLoadEnabled(true);
			mListView = pullToRefreshListView.getRefreshableView();
			mAdapter = new OnlineConsultationListAdapter(mContext);
			mListView.setAdapter(mAdapter);
			mListView.setOnItemClickListener(this);
			
			nullLayoutView = mView.findViewById(R.id.null_include_layout);
			nullText = (TextView) nullLayoutView.findViewById(R.id.null_text);
			nullText2 = (TextView) nullLayoutView.findViewById(R.id.null_text2);
			nullImage = (ImageView) nullLayoutView.findViewById(R.id.null_image);
			nullBtn = (Button) nullLayoutView.findViewById(R.id.null_btn);
			nullBtn.setOnClickListener(this);
		}else{
			final ViewParent parent = mView.getParent();
			if(parent instanceof ViewGroup){
				((ViewGroup)parent).removeView(mView);
			}
		}
		// The HTTP client and refresh listener are rebuilt on every onCreateView, including when
		// the cached view is reused.
		finalHttp = new FinalHttp();
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				nullLayoutView.setVisibility(View.GONE);
				pullToRefreshListView.setVisibility(View.VISIBLE);
				// Resetting the offset to 0 makes mHandlerManage replace the adapter contents with
				// addAll instead of appending.
				index = 0;
				requestListData(index);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				nullLayoutView.setVisibility(View.GONE);
				pullToRefreshListView.setVisibility(View.VISIBLE);
				// The offset is kept, so the request asks for rows after those already shown.
				requestListData(index);
			}
		});
		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Starts the first load by running a pull-down refresh from code, so it goes through the
		// same listener path as a user pull.
		pullToRefreshListView.doPullRefreshing(true, 500);
	}

	@Override
	public void onResume() {
		super.onResume();
		registerMucReceiver();
		sendAppView(mContext,mContext.getResources().getString(R.string.ga_online_endhandle_list));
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
			// consultList holds the response stored by onSuccess just before GET_DATA was sent.
			List list = consultList.getData().getList();
			if(null!=list&&list.size()>0){
				// An offset of 0 means this is the first page, so earlier rows are replaced; later
				// pages are appended.
				if(index==0){
					mAdapter.addAll(list);
				}else{
					mAdapter.append(list);
				}
				// Advances the offset by the rows received, e.g. 20 + 20 gives 40.
				index = index + list.size();
			}
			break;
		case JOIN_TO_ROOM:
			List<ConsultItemBean> listItem = (List<ConsultItemBean>) msg.obj;
			if(null == listItem || listItem.size() == 0){
				return;
			}
			// When XMPP is unavailable the same list is posted again after 2000 ms, and this
			// repeats until it becomes available; once it is, joins run on a background thread and
			// skip rooms already joined.
			if(XmppManager.getInstance().isXmppAvailable()){
				new Thread(new Runnable() {
					@Override
					public void run() {
						for (ConsultItemBean item : listItem) {
							Log.d("yeww", "xx = " + item.getRoomName());
							if (!XmppManager.getInstance().isJoinedToMuc(item.getRoomName())) {
								XmppManager.getInstance().joinToMuc(item.getRoomName(), null);
							}
						}
					}
				}).start();
			}else{
				Message m = mHandler.obtainMessage(JOIN_TO_ROOM, listItem);
				mHandler.sendMessageDelayed(m, 2000);
				return;
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Row fields are passed as extras under the key constants above; nothing happens for a
		// null item.
		MucRoomListItemBean item = (MucRoomListItemBean)mAdapter.getItem(position);
		if (item != null) {
			Log.d("yeww","roomID = " + item.getRoomID());
			Intent intent = new Intent(mContext, OnlineConsultationDetailActivity.class);
			intent.putExtra(KEY_ROOM_ID, item.getRoomID());
			intent.putExtra(KEY_ROOM_NAME, item.getRoomName());
			intent.putExtra(KEY_ORDER_ID, item.getInt_2());
			intent.putExtra(KEY_RES_ID, item.getInt_3());
			intent.putExtra(IS_ONLINECONSULTATION_LIST_ENDHANDLE, true);
			startActivity(intent);
		}
	}

	/**
	 * The parameter shadows the field, so the request uses the offset value passed in at call
	 * time.
	 */
	private void requestListData(int index) {
		ObjectParams objParam = new ObjectParams();
		objParam.put("username", XmppConfig.getUsername());
		// Fixed filter values sent with every request, together with the caller's user name, page
		// size and offset.
		objParam.put("mucRoomType", "6");
		objParam.put("pagelimit", String.valueOf(pageLimit));
		objParam.put("index", String.valueOf(index));
		objParam.put("isRenderJson", "1");
		objParam.put("appStatus", "3");
		finalHttp.get(UrlConstant.querymucroomlistUrl, objParam, new AjaxCallBack<String>(){

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				if(!TextUtils.isEmpty(t)){
					// Cleared first so that a parse exception leaves it null and the error branch
					// below runs.
					consultList = null;
					try {
						consultList = JSON.parseObject(t, MucRoomList.class);
					} catch (Exception e) {
						e.printStackTrace();
						// 上报崩溃日志
						FabricHelper.logException(e);
					}
					if(null!= consultList && consultList.isSuccess()){
						// A total not greater than the offset means nothing new exists; with total
						// 40 and index 40 no page is delivered, and with total 0 on a first load
						// the list is hidden and the empty placeholder shown.
						if(consultList.getData().getTotal()<=index){
							hasMoreData = false;
							if(consultList.getData().getTotal()==0){
								pullToRefreshListView.setVisibility(View.GONE);
								showNullLayoutView(true);
							}
						}else{
							hasMoreData = true;
							pullToRefreshListView.setVisibility(View.VISIBLE);
							// Only here does the page reach the adapter, through mHandlerManage.
							mHandler.sendEmptyMessage(GET_DATA);
						}
					}else{
						// 请求返回出错情况处理
						showNullLayoutView(true);
						// A parsed but unsuccessful response forwards its success flag, error code
						// and message to the host activity; an unparsable one shows a dialog
						// instead.
						if (consultList != null) {
							broadcastReceiverCallBack.broadcastReceiverCallBack(consultList.isSuccess(), consultList.getErrorCode() + "", consultList.getMsg());
						} else {
							CommonUtils.showDialog(mContext, CommonUtils.curseLanguageVa(mContext, "abnorma_data_parsing"));
						}
					}
				}else{
					showNullLayoutView(true);
					CommonUtils.showDialog(mContext, CommonUtils.curseLanguageVa(mContext,"data_query_failure"));
				}
				// 重新加载列表尾部自动加载更多VIEW
				LoadingLayout loadView = pullToRefreshListView.getFooterLoadingLayout();
				// The footer loading view is made visible again in case it was hidden, so scroll
				// loading can show it.
				if(loadView != null && loadView.getVisibility() == View.GONE){
					loadView.setVisibility(View.VISIBLE);
				}
				// Both completion calls run because either gesture may have started this request.
				pullToRefreshListView.onPullDownRefreshComplete();
				pullToRefreshListView.onPullUpRefreshComplete();
				pullToRefreshListView.setHasMoreData(hasMoreData);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String msg) {
				super.onFailure(t, errorNo, msg);
				// After a failure more data is still assumed, so scrolling can retry the same
				// offset.
				hasMoreData = true;
				pullToRefreshListView.onPullDownRefreshComplete();
				pullToRefreshListView.onPullUpRefreshComplete();
				pullToRefreshListView.setHasMoreData(hasMoreData);
				if (!CommonUtils.hasNetwork(NbookingApp.getInstance())) {
					// With more than one adapter item the rows stay visible and only a dialog is
					// shown; otherwise the offline placeholder replaces them.
					if(mListView.getAdapter().getCount() > 1){
						CommonUtils.showDialog(mContext, CommonUtils.curseLanguageVa(mContext,"network_connect_error"));
					}else{
						showNullLayoutView(false);
					}
				} else {
					// On a server-side failure the empty placeholder appears only when the list
					// has at most one item, and the dialog is shown in every case.
					if(mListView.getAdapter().getCount() <= 1){
						showNullLayoutView(true);
					}
					CommonUtils.showDialog(mContext, CommonUtils.curseLanguageVa(mContext,"server_error"));
				}
			}
			
		});
	}
	
	/**
	 * 网络未连接时或者服务端数据返回，展现提示界面
	 * @param isData 是非请求返回数据
	 */
	public void showNullLayoutView(boolean isData){
		// The placeholder is made visible here, but the list's own visibility is left to the
		// caller.
		nullLayoutView.setVisibility(View.VISIBLE);
		if(isData){
			nullImage.setImageResource(R.drawable.null_image);
			nullText.setText(mContext.getResources().getString(R.string.loading_show_empty));
			nullText2.setVisibility(View.GONE);
		}else{
			nullImage.setImageResource(R.drawable.null_image2);
			nullText.setText(CommonUtils.curseLanguageVa(mContext,"network_conn_error2"));
			nullText2.setVisibility(View.VISIBLE);
			nullText2.setText(CommonUtils.curseLanguageVa(mContext,"network_conn_error3"));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.null_btn:
			// Retries at once by running the same pull-down refresh path with no delay.
			pullToRefreshListView.doPullRefreshing(true,0);
			break;

		default:
			break;
		}
		
	}
	
	private void registerMucReceiver(){
	}
	
	private void registerMsgReceiver(){
	}
	
	public class MucReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null) {
                return;
            }
			"action_close_muc".equals(intent.getAction());
		}
	}
	
	public class MucMsgReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null) {
                return;
            }
			String action = intent.getAction();
			Serializable ser = intent.getSerializableExtra("msg_key");
			if (ser instanceof MucMessageBean) { // 接收的是一个聊天室返回的聊天消息Message
				final MucMessageBean bean = (MucMessageBean) ser;
				// Only batch-received messages for rooms of type 2 with a non-empty room name
				// change the list.
				if ("action_batch_muc_msg_received".equals(action) && bean.getMucRoomType() == 2) {
					if (!TextUtils.isEmpty(bean.getRoomName())) {
						List<MucRoomListItemBean> list = mAdapter.getmList();
						if (null != list && list.size() > 0) {
							// Finds the row with the same room ID, copies the latest message
							// fields into it, moves it with removeAndAppend and stops, so each
							// message updates at most one row.
							for (int i=0;i<list.size();i++) {
								MucRoomListItemBean item = list.get(i);
								// 遍历列表找到RoomID相同的那条数据
								if (bean.getRoomID() == item.getRoomID()) {
									// 更新最后发言时间等信息
									item.setStr_8(bean.getStr_8());
									item.setInt_1(bean.getInt_1());
									MsgInfoBean msgInfo = item.getLatestMsg();
									if(msgInfo != null){
										msgInfo.setMsgSendTime(bean.getCreationDate());
										msgInfo.setMsgContentType(bean.getContentType());
										msgInfo.setMsgContent(bean.getContent());
										msgInfo.setMsgSender(bean.getUsername());
										msgInfo.setMsgSenderType(bean.getUserType());
										msgInfo.setMsgSendName(bean.getNickName());
									}
									mAdapter.removeAndAppend(i, item);
									return;
								}
							}
						}
						// No row matched, so a new row is built and appended; the offset grows by
						// one so the next page request counts that row as already loaded.
						index ++;
						MucRoomListItemBean newData = new MucRoomListItemBean();
						newData.setRoomID(bean.getRoomID());
						newData.setRoomName(bean.getRoomName());
						newData.setMucRoomType(2);
						newData.setInt_1(bean.getInt_1());
						newData.setInt_2(bean.getInt_2());
						newData.setInt_3(bean.getInt_3());
						newData.setInt_4(bean.getInt_4());
						newData.setInt_5(bean.getInt_5());
						newData.setStr_6(bean.getStr_6());
						newData.setStr_7(bean.getStr_7());
						newData.setStr_8(bean.getStr_8());
						newData.setStr_9(bean.getStr_9());
						newData.setStr_10(bean.getStr_10());
						MsgInfoBean latestMsg = new MsgInfoBean();
						latestMsg.setMsgSendName(bean.getNickName());
						latestMsg.setMsgContent(bean.getContent());
						latestMsg.setMsgContentType(bean.getContentType());
						latestMsg.setMsgSender(bean.getUsername());
						latestMsg.setMsgSenderType(bean.getUserType());
						latestMsg.setMsgSendTime(bean.getCreationDate());
						newData.setLatestMsg(latestMsg);
						mAdapter.append(newData);
					}
				}
			} else if (!ser.getClass().isArray()) {
				Log.d("yeww", "ACTION_BATCH_MUC_MSG_RECEIVED else");
			}
		}
	}
}
