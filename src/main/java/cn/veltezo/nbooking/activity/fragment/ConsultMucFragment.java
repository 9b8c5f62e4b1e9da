package cn.veltezo.nbooking.activity.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.veltezo.nbooking.NbookingApp;
import cn.veltezo.nbooking.activity.BaseActivity;
import cn.veltezo.nbooking.activity.R;
import cn.veltezo.nbooking.adapter.ConsultMucRecordAdapter;
import cn.veltezo.nbooking.constant.AppConfig;
import cn.veltezo.nbooking.constant.UrlConstant;
import cn.veltezo.nbooking.dependency.dialogplus.DialogPlus;
import cn.veltezo.nbooking.dependency.dialogplus.OnClickListener;
import cn.veltezo.nbooking.dependency.dialogplus.ViewHolder;
import cn.veltezo.nbooking.fragment.FinalHttp;
import cn.veltezo.nbooking.fragment.http.AjaxCallBack;
import cn.veltezo.nbooking.fragment.http.AjaxParams;
import cn.veltezo.nbooking.model.entity.MucSendContent;
import cn.veltezo.nbooking.model.entity.MucSendContentItem;
import cn.veltezo.nbooking.model.entity.UploadFileItem;
import cn.veltezo.nbooking.model.entity.UploadFilePack;
import cn.veltezo.nbooking.model.jsonBean.MucMessageBean;
import cn.veltezo.nbooking.model.jsonBean.MucMessageList;
import cn.veltezo.nbooking.service.XmppService;
import cn.veltezo.nbooking.utils.Base64Utils;
import cn.veltezo.nbooking.utils.CameraHelper;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.FabricHelper;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshBase;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshListView;
import cn.veltezo.nbooking.xmpp.XmppConfig;
import cn.veltezo.nbooking.xmpp.XmppManager;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;

import java.io.File;
import java.io.Serializable;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.jivesoftware.smack.ExceptionCallback;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.packet.Stanza;

/**
 * @ClassName: ConsultMucFragment.java
 * @Description: 咨询群聊会话界面
 */
public class ConsultMucFragment extends BaseFragment implements View.OnClickListener,
        ConsultMucRecordAdapter.MessageCallback {

    private Context context;

    private FinalHttp finalHttp;

    private PullToRefreshListView pullToRefreshListView;

    private ListView mListView;

    private ConsultMucRecordAdapter mAdapter;

    private View mView;

    private MucReceiver mucReceiver;

    private MucMsgReceiver mucMsgReceiver;

    public static final int PIC_REQ = 1;

    public static final int CAPTURE_REQ = 2;

    private final int GET_DATA = 0x1;

    private int pageIndex = 1;

    private int pageLimit = 20;

    private String startDate = "";

    private boolean hasMoreData = true;

    private int previousIndex = 0;

	private MucMessageList messageList;

	private List<MucMessageBean> dataList;

	private int roomId;

	private String roomName;

	private String complaintId;

	/**
	 * 咨询会话记录的status值
	 */
	private String status;

    private Gson gson = new Gson();

    public final int MSG_UPDATE_MSG_SEND_STATUS = 0x5;

	public final int JOIN_TO_ROOM = 0x6;
    public final String SEND_STATUS = "send_status";
    public final String MSG_BEAN = "msg_bean";

    // 无数据布局
    private View nullLayoutView;

    // 无数据提示
    private TextView nullText;

    private TextView nullText2;

    // 无数据图片
    private ImageView nullImage;

    private Button nullBtn;

    private ExecutorService mThreadPool = Executors.newCachedThreadPool();

	private String tel;
	private String extension;

    private View mInputView, mTelView;

    private EditText mInput;

    private View mTable;

    private ImageView mPic;

    private ImageView mCamera;

    private ImageView mTel;

    private ImageView mAddView, mCancelView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
        broadcastReceiverCallBack = (BaseActivity) activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d("yeww", "mucfragment start");
        updateChattingStatus(String.valueOf(roomId));
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("yeww", "mucfragment onpause");
        if (mucReceiver != null) {
            context.unregisterReceiver(mucReceiver);
            mucReceiver = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("yeww", "mucfragment onresume");
        // 注册广播receiver
        registerMucReceiver();
        sendAppView(context, context.getResources().getString(R.string.ga_consult_muc_list));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d("yeww", "mucfragment onDestroyView");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("yeww", "-----onCreateView-----");
        if (mView == null) {
            mView = inflater.inflate(R.layout.list_muc, container, false);
            mInputView = mView.findViewById(R.id.muc_input_inc);
            // 上下拉控件
            pullToRefreshListView = (PullToRefreshListView) mView.findViewById(R.id.pulldown_refreshview);

            pullToRefreshListView.setPullRefreshEnabled(true);
            pullToRefreshListView.setPullLoadEnabled(false);
            pullToRefreshListView.setScrollLoadEnabled(false);

            mListView = pullToRefreshListView.getRefreshableView();
            mAdapter = new ConsultMucRecordAdapter(context);

            mAdapter.setmCallback(this);

            mListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);

            mListView.setDivider(null);
            mListView.setAdapter(mAdapter);

            mListView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    InputMethodManager inputManager = (InputMethodManager) context
                            .getSystemService(Context.INPUT_METHOD_SERVICE);

                    if (inputManager.isActive()){
                        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                    if (mTable.getVisibility() != View.GONE){
                        mAddView.setVisibility(View.VISIBLE);
                        mCancelView.setVisibility(View.GONE);
                        mTable.setVisibility(View.GONE);
                    }
                    return false;
                }
            });

            mAddView = (ImageView) mView.findViewById(R.id.muc_add_btn);
            mAddView.setOnClickListener(this);

            mCancelView = (ImageView) mView.findViewById(R.id.muc_cancel_btn);
            mCancelView.setOnClickListener(this);

            mTable = mView.findViewById(R.id.add_table);

            mCamera = (ImageView) mView.findViewById(R.id.table_camera);
            mCamera.setOnClickListener(this);

            mPic = (ImageView) mView.findViewById(R.id.tabel_pic);
            mPic.setOnClickListener(this);

            mTelView = mView.findViewById(R.id.tel_ll);
            mTel = (ImageView) mView.findViewById(R.id.table_tel);
            mTel.setOnClickListener(this);

            mInput = (EditText) mView.findViewById(R.id.muc_input_et);
            mInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus){
                        if (mTable.getVisibility() != View.GONE){
                            mAddView.setVisibility(View.VISIBLE);
                            mCancelView.setVisibility(View.GONE);
                            mTable.setVisibility(View.GONE);
                        }
                        // 获焦定位最后一条记录
                        mListView.smoothScrollToPosition(mAdapter.getCount() - 1);
                    }
                }
            });

            mInput.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mTable.getVisibility() != View.GONE){
                        mAddView.setVisibility(View.VISIBLE);
                        mCancelView.setVisibility(View.GONE);
                        mTable.setVisibility(View.GONE);
                    }
                    // 获焦定位最后一条记录
                    mListView.smoothScrollToPosition(mAdapter.getCount() - 1);
                }
            });

            mInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    switch (actionId) {
                        // 单击发送按钮时
                        case EditorInfo.IME_ACTION_SEND:
                            String msg = mInput.getText().toString();
                            if (TextUtils.isEmpty(msg)) {
                                return true;
                            }
                            if (!mThreadPool.isShutdown()) {
                                MucSendContentItem item = new MucSendContentItem();
                                MucSendContent content = new MucSendContent();
                                item.setText(msg);
                                item.setHeight(0);
                                item.setWidth(0);
                                item.setImageName("");
                                item.setLargeUrl("");
                                item.setSmallUrl("");
                                content.setContent(item);
                                content.setContentType(AppConfig.MSG_CONTENT_TYPE_TEXT);
                                content.setUserType(AppConfig.USER_TYPE_PROVIDER);
                                content.setSendTime(CommonUtils.formatCurrentTime("yyyy-MM-dd HH:mm:ss"));
                                content.setRoomId(roomId);
                                content.setRoomName(roomName);
                                content.setNbLoginName(SharedPreferencesHelper.getLoginName(context));
                                content.setComplaintID(complaintId);
                                MucMessageBean bean = new MucMessageBean();
                                bean.setRead(AppConfig.MSG_READ);
                                bean.setContent(item);
                                bean.setContentType(content.getContentType());
                                bean.setCreationDate(content.getSendTime());
                                bean.setUsername(XmppConfig.getUsername());
                                bean.setUserType(content.getUserType());
                                bean.setNbLoginName(SharedPreferencesHelper.getLoginName(context));
                                bean.setNickName(SharedPreferencesHelper.getName(context));
                                showMessage(bean, AppConfig.MSG_STATUS_SENDING);
                                String jsonInput = gson.toJson(content);
                                sendMucMessage(bean.getCreationDate(), roomName, jsonInput);
                            }
                            mInput.setText("");
                            break;
                        default:
                            return false;
                    }
                    return true;
                }
            });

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
            public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
                // 下拉刷新
                requestListData(pageIndex);
            }

            @Override
            public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
                // 上拉加载不作操作
            }
        });

        return mView;
    }

    /**
     * @param msgKey
     * @param roomName
     * @param jsonInput xmpp可用且已加入房间时直接在线程中发送，否则交由handler重新加入房间后发送
     */
    private void sendMucMessage(final String msgKey, final String roomName, final String jsonInput) {
        if (XmppManager.getInstance().isXmppAvailable() && XmppManager.getInstance().isJoinedToMuc(roomName)) {
            Log.d("yeww", "in room");
            mThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    XmppManager.getInstance().sendMucMessage(roomName, jsonInput,
                            new ReceivedMsgListener(msgKey), new HandleExceptionCallback(msgKey));

                }
            });
        } else {
            Log.d("yeww", "not in room");
            Message message = mHandler.obtainMessage(JOIN_TO_ROOM);
            Bundle data = new Bundle();
            data.putString("roomName", roomName);
            data.putString("jsonInput", jsonInput);
            data.putString("msgKey", msgKey);
            message.setData(data);
            mHandler.sendMessage(message);
        }
    }

    @Override
    public void reSend(int itemIndex) {
        MucMessageBean messageBean = (MucMessageBean) mAdapter.getItem(itemIndex);
        updateMsgSendStatus(messageBean.getCreationDate(), AppConfig.MSG_STATUS_SENDING);
        if (messageBean.getContentType() == AppConfig.MSG_CONTENT_TYPE_PICTURE && (messageBean.getContent() == null
                || TextUtils.isEmpty(messageBean.getContent().getSmallUrl()))) {
            sendPicMsg(new File(messageBean.getLocalPath()), true, messageBean);
        } else {
            MucSendContent content = new MucSendContent();
            content.setContent(messageBean.getContent());
            content.setNbLoginName(SharedPreferencesHelper.getLoginName(context));
            content.setComplaintID(complaintId);
            content.setRoomId(roomId);
            content.setRoomName(roomName);
            content.setContentType(messageBean.getContentType());
            content.setUserType(messageBean.getUserType());
            content.setSendTime(messageBean.getCreationDate());
            String jsonInput = gson.toJson(content);
            sendMucMessage(messageBean.getCreationDate(), roomName, jsonInput);
        }
    }

    private void showMessage(MucMessageBean bean, int  status) {
        if (bean == null){
            return;
        }
        bean.setStatus(status);
        mAdapter.appendMessage(bean);
        nullLayoutView.setVisibility(View.GONE);
        pullToRefreshListView.setVisibility(View.VISIBLE);
        // 交互处理界面定位到最后一条消息
        mListView.smoothScrollToPosition(mAdapter.getCount() - 1);
    }

    /**
     * @Description: 注册消息接收并加入指定房间
     * @param savedInstanceState
     * @return: void
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 注册消息intentFilter
        registerMsgReceiver();
        // 加入房间
        joinToSingleRoom();
    }

    private void joinToSingleRoom() {
        String roomName = getActivity().getIntent().getStringExtra("room_name");
        Log.d("yeww", "oncreate roomName = " + roomName);
        Intent intent = new Intent(context, XmppService.class);
        intent.setAction("action_join_to_single_room");
        intent.putExtra("single_room_name", roomName);
        context.startService(intent);
    }

    private void offlineFromRoom() {
        Intent intent = new Intent(context, XmppService.class);
        intent.setAction("action_leave_single_room");
        intent.putExtra("single_room_name", roomName);
        context.startService(intent);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // 获取传入的房间号
        roomId = getActivity().getIntent().getIntExtra("room_id", -1);
        roomName = getActivity().getIntent().getStringExtra("room_name");
        complaintId = getActivity().getIntent().getStringExtra("complaint_id");
        status = getArguments().getString("status");
        tel = getArguments().getString("tel");
        extension = getArguments().getString("extension");

        if (TextUtils.isEmpty(status) || status.equals("-1") || status.equals("4")) {
            mInputView.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(tel)){
            mTelView.setVisibility(View.GONE);
        }

        // 读取对应房间未读数
        String unreadKey = SharedPreferencesHelper.getLoginName(context) + roomId + "unread";
        int unread = SharedPreferencesHelper.getValueInt(context, "xmpp_info", unreadKey);
        // 清空未读数标志
        SharedPreferencesHelper.saveShareValueInteger(context, "xmpp_info", unreadKey, 0);
        // 从总未读数中减去该房间未读数
        int totalUnread = SharedPreferencesHelper.getValueInt(context, "xmpp_info",
                "key_total_unread");
        SharedPreferencesHelper.saveShareValueInteger(context, "xmpp_info", "key_total_unread",
                totalUnread - unread);

        // 请求数据
        requestListData(pageIndex);
    }

    private void registerMsgReceiver() {
        mucMsgReceiver = new MucMsgReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_muc_msg_received");
        intentFilter.addAction("action_muc_self_msg_received");
        intentFilter.addAction("action_batch_muc_msg_received");
        context.registerReceiver(mucMsgReceiver, intentFilter);
    }

    /**
     * @Description: 获取会话历史记录
     * @param pageIndex
     * @return: void
     */
    private void requestListData(int pageIndex) {
        this.pageIndex = pageIndex;
        AjaxParams params = new AjaxParams(true);
        params.put("roomID", String.valueOf(roomId));
        params.put("pageindex", String.valueOf(this.pageIndex));
        if (this.pageIndex > 1) {
            params.put("startDate", startDate); // 第一页最早一条记录的时间
        }
        params.put("pagelimit", String.valueOf(pageLimit));
        params.put("isRenderJson", "1");

        finalHttp.addHeader("uuid", SharedPreferencesHelper.getUuid(NbookingApp.getInstance()));
        finalHttp.get(UrlConstant.consultMucRecordsList, params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                hasMoreData = true;
                if (!TextUtils.isEmpty(s)) {
                    try {
                        messageList = JSON.parseObject(s, MucMessageList.class);
                    } catch (Exception e) {
                        messageList = null;
                        e.printStackTrace();
                        FabricHelper.logException(e);
                    }
                    if (messageList == null || !messageList.isSuccess()) {
                        showNullLayoutView(true);
                        if (messageList != null) {
                            broadcastReceiverCallBack.broadcastReceiverCallBack(messageList.isSuccess(),
                                    messageList.getErrorCode() + "", messageList.getMsg());
                        } else {
                            CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(context, "abnorma_data_parsing"));
                        }
                    } else {
                        if (messageList.getData().getPagecount() < ConsultMucFragment.this.pageIndex) {
                            hasMoreData = false;
                            if (messageList.getData().getTotal() == 0) {
                                showNullLayoutView(true);
                                pullToRefreshListView.setVisibility(View.GONE);
                            } else {
                                pullToRefreshListView.setVisibility(View.VISIBLE);
                            }
                            previousIndex = ConsultMucFragment.this.pageIndex;
                        } else {
                            previousIndex = ConsultMucFragment.this.pageIndex;
                            ConsultMucFragment.this.pageIndex++;
                        }
                        if (previousIndex != ConsultMucFragment.this.pageIndex) {
                            mHandler.sendEmptyMessage(GET_DATA);
                        }
                    }
                } else {
                    showNullLayoutView(true);
                    CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(context, "data_query_failure"));
                }
                pullToRefreshListView.onPullUpRefreshComplete();
                pullToRefreshListView.onPullDownRefreshComplete();
                pullToRefreshListView.setHasMoreData(hasMoreData);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                pullToRefreshListView.onPullDownRefreshComplete();
                if (!CommonUtils.hasNetwork(NbookingApp.getInstance())) {
                    // 无网络状态
                    if (mListView.getCount() > 0) {
                        CommonUtils.showDialog(context,
                                CommonUtils.curseLanguageVa(context, "network_connect_error"));
                    } else {
                        showNullLayoutView(false);
                    }
                } else {
                    if (mListView.getCount() == 0) {
                        showNullLayoutView(true);
                    }
                    CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(context, "server_error"));
                }
            }
        });
    }

    @Override
    protected void mHandlerManage(Message msg) {
        switch (msg.what) {
            case GET_DATA:
                dataList = messageList.getData().getList();
                if (dataList != null && dataList.size() > 0) {
                    // 有新数据
                    mAdapter.appendMessage(dataList, false, false);
                }
                if (previousIndex == 1) {
                    // 定位最后一条记录
                    mListView.setSelection(mAdapter.getCount() - 1);
                    if (dataList != null && dataList.size() > 0) {
                        startDate = dataList.get(0).getCreationDate();
                        Log.d("yeww", "startDate =" + startDate);
                    }
                }
                break;
            case MSG_UPDATE_MSG_SEND_STATUS: {
                Bundle bundle = (Bundle) msg.obj;
                if (bundle != null) {
                    MucMessageBean messageBean = (MucMessageBean) bundle.getSerializable(MSG_BEAN);
                    messageBean.setStatus(bundle.getInt(SEND_STATUS));
                    mAdapter.notifyDataSetChanged();
                }
                break;
            }
            case JOIN_TO_ROOM: {
                Log.d("yeww", "re join to room");
                Bundle data = msg.getData();
                final String roomName = data.getString("roomName");
                final String jsonInput = data.getString("jsonInput");
                final String msgKey = data.getString("msgKey");
                if (roomName == null) {
                    return;
                }
                if (XmppManager.getInstance().isXmppAvailable()) {
                    mThreadPool.execute(new Runnable() {
                        @Override
                        public void run() {
                            XmppManager.getInstance().joinToMuc(roomName, null);
                            XmppManager.getInstance().sendMucMessage(roomName, jsonInput,
                                    new ReceivedMsgListener(msgKey), new HandleExceptionCallback(msgKey));
                        }
                    });
                } else {
                    if (CommonUtils.hasNetwork(context)) {
                        Message message = mHandler.obtainMessage(JOIN_TO_ROOM);
                        message.setData(data);
                        mHandler.sendMessageDelayed(message, 4000);
                    } else {
                        updateMsgSendStatus(msgKey, AppConfig.MSG_STATUS_FAILED);
                    }
                }
                break;
            }
        }
    }

    private String destPic;

    /**
     * 发送图片消息实体
     *
     * @param file       要发送的本地图片文件
     * @param messageBean 当用户选择本地图片之后的，发送前会生成该实体对象,并且在listView中显示,如果用户发送失败，重新发送时传入该参数
     */
    private void sendPicMsg(File file, boolean reSend, MucMessageBean messageBean) {
        if (file == null) {
            return;
        }
        final File picFile = file;
        if (messageBean == null){
            messageBean = new MucMessageBean();
        }

        final MucMessageBean bean = messageBean;

        AjaxParams params = new AjaxParams(true);

        params.put("JSESSIONIDADMIT", SharedPreferencesHelper.getJSESSIONIDADMIT(context));
        params.put("loginName", SharedPreferencesHelper.getLoginName(context));
        params.put("fileType", "jpg");
        params.put("fileName", Base64Utils.encode(picFile.getName()));
        params.put("isRenderJson", "1");

        params.put("file", picFile);

        finalHttp.addHeader("uuid", SharedPreferencesHelper.getUuid(NbookingApp.getInstance()));
        finalHttp.post(UrlConstant.fileUpload, params, new AjaxCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
                if (!reSend) {
                    bean.setLocalPath(picFile.getAbsolutePath());
                    bean.setCreationDate(CommonUtils.formatCurrentTime("yyyy-MM-dd HH:mm:ss"));
                    bean.setUsername(XmppConfig.getUsername());
                    bean.setRead(AppConfig.MSG_READ);
                    bean.setContentType(AppConfig.MSG_CONTENT_TYPE_PICTURE);
                    bean.setNbLoginName(SharedPreferencesHelper.getLoginName(context));
                    bean.setNickName(SharedPreferencesHelper.getName(context));
                    showMessage(bean, AppConfig.MSG_STATUS_SENDING);
                }
            }

            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                Log.d("yeww", "s = " + s);
                if (!TextUtils.isEmpty(s)) {

                    UploadFilePack uploadFilePack;
                    try {
                        uploadFilePack = JSON.parseObject(s, UploadFilePack.class);
                    } catch (Exception e) {
                        CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(context, "abnorma_data_parsing"));
                        updateMsgSendStatus(bean.getCreationDate(), AppConfig.MSG_STATUS_FAILED);
                        return;
                    }

                    if (uploadFilePack != null && uploadFilePack.isSuccess()) {
                        UploadFileItem uploadFileItem = uploadFilePack.getData();
                        if (uploadFileItem != null) {
                            if (!mThreadPool.isShutdown()) {
                                MucSendContentItem item = new MucSendContentItem();
                                MucSendContent content = new MucSendContent();
                                item.setLargeUrl(uploadFileItem.getUrl());
                                item.setSmallUrl(uploadFileItem.getThumbnail());
                                item.setImageName(uploadFileItem.getAttachName());
                                item.setHeight(uploadFileItem.getHeight());
                                item.setWidth(uploadFileItem.getWidth());
                                item.setText("");
                                content.setUserType(AppConfig.USER_TYPE_PROVIDER);
                                content.setContentType(AppConfig.MSG_CONTENT_TYPE_PICTURE);
                                content.setContent(item);
                                // 本地显示时间，方便标记消息唯一性
                                content.setSendTime(bean.getCreationDate());
                                content.setRoomId(roomId);
                                content.setRoomName(roomName);
                                content.setComplaintID(complaintId);
                                content.setNbLoginName(SharedPreferencesHelper.getLoginName(context));
                                String jsonInput = gson.toJson(content);
                                sendMucMessage(bean.getCreationDate(), roomName, jsonInput);
                            }
                        }
                    } else {
                        if (uploadFilePack != null) {
                            broadcastReceiverCallBack.broadcastReceiverCallBack(uploadFilePack.isSuccess(),
                                    uploadFilePack.getErrorCode() + "", uploadFilePack.getMsg());
                        } else {
                            CommonUtils.showDialog(context,
                                    CommonUtils.curseLanguageVa(context, "abnorma_data_parsing"));
                        }
                        updateMsgSendStatus(bean.getCreationDate(), AppConfig.MSG_STATUS_FAILED);
                    }
                } else {
                    CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(context, "data_query_failure"));
                    updateMsgSendStatus(bean.getCreationDate(), AppConfig.MSG_STATUS_FAILED);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                updateMsgSendStatus(bean.getCreationDate(), AppConfig.MSG_STATUS_FAILED);
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case PIC_REQ:
                if (resultCode == Activity.RESULT_OK) {
                    Uri mImageCaptureUri = data.getData();
                    File mFile = CommonUtils.uri2File(getActivity(), mImageCaptureUri);
                    destPic = context.getCacheDir() + File.separator + String.valueOf(System.currentTimeMillis()) + ".jpg";
                    CommonUtils.compressBitmap(mFile.getAbsolutePath(), destPic, 800, -1);
                    sendPicMsg(new File(destPic), false, null);
                }
                break;
            case CAPTURE_REQ:
                if (resultCode == Activity.RESULT_OK) {
                    // 压缩图片
                    CommonUtils.compressBitmap(destPic, destPic, 800, -1);
                    sendPicMsg(new File(destPic), false, null);
                }
                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d("yeww", "mucfragment stop");
        updateChattingStatus("exit");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("yeww", "mucfragment destory");
        offlineFromRoom();
        if (mThreadPool != null) {
            mThreadPool.shutdown();
        }
        if (mucMsgReceiver != null) {
            context.unregisterReceiver(mucMsgReceiver);
            mucMsgReceiver = null;
        }
    }

    public void showNullLayoutView(boolean falg) {
        // 显示无数据界面
        nullLayoutView.setVisibility(View.VISIBLE);
        if (falg) {
            // 无数据
            nullImage.setImageResource(R.drawable.null_image);
            nullText.setText(context.getResources().getString(R.string.loading_show_empty));
            nullText2.setVisibility(View.GONE);
        } else {
            // 无网
            nullImage.setImageResource(R.drawable.null_image2);
            nullText.setText(CommonUtils.curseLanguageVa(context, "network_conn_error2"));
            nullText2.setVisibility(View.VISIBLE);
            nullText2.setText(CommonUtils.curseLanguageVa(context, "network_conn_error3"));
        }
    }

    /**
     * @param status 当前所在房间id，退出时为exit
     * @Description: 通知XmppService更新当前聊天状态
     */
    private void updateChattingStatus(String status) {
        Intent intent = new Intent(context, XmppService.class);
        intent.setAction("action_muc_update_chatting_status");
        intent.putExtra("chatting_status", status);
        context.startService(intent);
    }

    private void registerMucReceiver() {
        mucReceiver = new MucReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_close_muc");
        context.registerReceiver(mucReceiver, intentFilter);
    }


    public class MucReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();

            String mucRoomName = intent.getStringExtra("roomId");

            if ("action_close_muc".equals(action) && !TextUtils.isEmpty(mucRoomName) && mucRoomName.equals(String.valueOf(roomId))) {
                MucMessageBean bean = new MucMessageBean();
                bean.setContentType(2);
                bean.setCreationDate(CommonUtils.formatCurrentTime("yyyy-MM-dd HH:mm:ss"));
                bean.setUsername(XmppConfig.getUsername());
                MucSendContentItem item = new MucSendContentItem();
                item.setText("会话已关闭");
                bean.setContent(item);
                mAdapter.appendMessage(bean);
                // 隐藏输入区域
                mInputView.setVisibility(View.GONE);
            }
        }
    }


    /**
     * @param msgKey
     * @Description: 更新消息发送状态，按用户名和创建时间找到自己发出的对应消息
     */
    private void updateMsgSendStatus(final String msgKey, final int status) {
        if (!mThreadPool.isShutdown()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (MucMessageBean messageBean : mAdapter.getDataList()) {
                        if (messageBean.getUsername().equals(XmppConfig.getUsername()) && messageBean.getCreationDate().equals(msgKey)) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable(MSG_BEAN, messageBean);
                            bundle.putInt(SEND_STATUS, status);
                            mHandler.obtainMessage(MSG_UPDATE_MSG_SEND_STATUS, bundle).sendToTarget();
                            break;
                        }
                    }
                }
            });
        }
    }

    private class HandleExceptionCallback implements ExceptionCallback {
        private String msgKey;

        public HandleExceptionCallback(String msgKey) {
            this.msgKey = msgKey;
        }

        @Override
        public void processException(Exception e) {
            Log.d("yeww", "processException ----" + e.getMessage());
            if (!TextUtils.isEmpty(msgKey)) {
                // 发生异常更新消息状态为发送失败
                updateMsgSendStatus(msgKey, AppConfig.MSG_STATUS_FAILED);
            }
        }
    }


    /**
     * 发送回调
     */
    private class ReceivedMsgListener implements StanzaListener {
        private String msgKey;

        public ReceivedMsgListener(String msgKey) {
            this.msgKey = msgKey;
        }

        @Override
        public void processPacket(Stanza packet) throws SmackException.NotConnectedException {
            // 消息类型为error时标记为发送失败
            Log.d("yeww", "ReceivedMsgListener ----");
            if (org.jivesoftware.smack.packet.Message.Type.error.equals(((org.jivesoftware.smack.packet.Message) packet).getType())) {
                Log.d("yeww", "ReceivedMsgListener error");
                if (!TextUtils.isEmpty(msgKey)) {
                    updateMsgSendStatus(msgKey, AppConfig.MSG_STATUS_FAILED);
                }
            }
        }
    }

    /**
     * @ClassName: MucMsgReceiver
     * @Description: 新消息显示，如果是自己发出的消息则更新自己消息状态，对方消息则应将content的status置为未读
     */
    public class MucMsgReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            Serializable serializableExtra = intent.getSerializableExtra("msg_key");

            // 单条消息的处理
            if (serializableExtra instanceof MucMessageBean) {

                MucMessageBean bean = (MucMessageBean) serializableExtra;

                if (bean != null && "action_muc_self_msg_received".equals(action)) {
                    // 发送的消息，根据创造时间判断
                    updateMsgSendStatus(bean.getCreationDate(), AppConfig.MSG_STATUS_SUCCESS);
                } else if (bean != null && "action_muc_msg_received".equals(action)) {
                    // 显示到界面，收到的消息
                    bean.setRead(AppConfig.MSG_READ);
                    mAdapter.appendMessage(bean);
                    nullLayoutView.setVisibility(View.GONE);
                    pullToRefreshListView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.muc_add_btn: {
                InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputManager.isActive()){
                    inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                mAddView.setVisibility(View.GONE);
                mCancelView.setVisibility(View.VISIBLE);
                mTable.setVisibility(View.VISIBLE);
                mListView.smoothScrollToPosition(mAdapter.getCount() - 1);
                break;
            }
            case R.id.muc_cancel_btn: {
                mAddView.setVisibility(View.VISIBLE);
                mCancelView.setVisibility(View.GONE);
                mTable.setVisibility(View.GONE);
                break;
            }
            case R.id.tabel_pic: {
                Intent it = new Intent(Intent.ACTION_PICK);
                it.setType("image/*");
                startActivityForResult(it, PIC_REQ);
                break;
            }
            case R.id.table_camera: {
                Intent intent_capture;
                intent_capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    File file2 = new File(Environment.getExternalStorageDirectory() + "/nbooking/images");
                    if (!file2.exists()) {
                        file2.mkdirs();
                    }
                    destPic = file2 + File.separator + String.valueOf(System.currentTimeMillis()) + ".jpg";// 以时间戳命名图片
                    intent_capture.putExtra(MediaStore.EXTRA_OUTPUT, CameraHelper.getUriForFile(context, new File(destPic)));// 指定图片输出地址
                    intent_capture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    startActivityForResult(intent_capture, CAPTURE_REQ);
                } else {
                    CommonUtils.showToast("存储卡异常");
                }
                break;
            }
            case R.id.table_tel: {
                View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_simple_view, null);

                LinearLayout ll_extended = (LinearLayout) dialogView.findViewById(R.id.ll_extended);
                TextView tv_title = (TextView) dialogView.findViewById(R.id.tv_dialogTitle);
                TextView tv_content = (TextView) dialogView.findViewById(R.id.tv_dialogContent);
                TextView tv_cancel = (TextView) dialogView.findViewById(R.id.tv_dialogBtnCancel);
                tv_title.setText(CommonUtils.curseLanguageVa(context, "common_info_dialog_field_call"));
                if (TextUtils.isEmpty(extension)){
                    tv_content.setText(tel);
                } else {
                    tv_content.setText(tel + "-" + extension);
                }
                tv_cancel.setText(CommonUtils.curseLanguageVa(context, "common_info_dialog_field_cancel"));

                View acceptView = LayoutInflater.from(context).inflate(R.layout.dialog_btn_yellow, null);
                TextView tv = (TextView) acceptView.findViewById(R.id.tv_button);
                tv.setText(CommonUtils.curseLanguageVa(context, "common_info_dialog_field_dial"));
                if (TextUtils.isEmpty(extension)) {
                    tv.setTag(tel);
                } else {
                    tv.setTag(tel + ",,," + extension);
                }
                ll_extended.addView(acceptView);

                OnClickListener clickListener = new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        if (view.getTag() != null){
                            String msgPhone = "" + view.getTag();
                            msgPhone = CommonUtils.formatDialNumber(msgPhone);
                            Intent calIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + msgPhone));
                            context.startActivity(calIntent);
                        } else if (view.getId() == R.id.tv_dialogBtnCancel) {
                            dialog.dismiss();
                        }
                    }
                };

                new DialogPlus.Builder(context).setContentHolder(new ViewHolder(dialogView)).setGravity(DialogPlus.Gravity.BOTTOM)
                        .setCancelable(true).setInAnimation(R.anim.slide_in_bottom).setOutAnimation(R.anim.slide_out_bottom).setOnClickListener(clickListener).create().show();

                break;
            }
        }
    }
}
