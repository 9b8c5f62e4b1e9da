package cn.veltezo.nbooking.activity.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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

public class BusinessAskMucFragment extends BaseFragment implements View.OnClickListener,
        ConsultMucRecordAdapter.MessageCallback {
    public static final int PIC_REQ = 1;
    public static final int CAPTURE_REQ = 2;

    /**
     * Handler codes 1, 5 and 6 must stay distinct. GET_DATA sharing 1 with PIC_REQ is harmless
     * because they go to different switches.
     */
    private final int GET_DATA = 1;
    private EditText mInput;
    private Button hu_sendBtn;
    private ImageView mAddView, mCancelView;
    private ImageView mPic, mTel, mCamera;
    private View mTable;
    private View mInputView;
    private ListView mListView;
    private ConsultMucRecordAdapter mAdapter;
    private PullToRefreshListView pullToRefreshListView;
    private List<MucMessageBean> dataList;
    private MucMessageList messageList;
    /**
     * pageIndex is the next page to request, starting at 1, and pageLimit rows are asked for per
     * page.
     */
    private int pageIndex = 1, pageLimit = 20;
    private String startDate = "";
    private int roomId;
    private String roomName;
    private String complaintId;
    private boolean hasMoreData = true;
    private int previousIndex = 0;
    private String destPic;
    private Gson gson = new Gson();
    private FinalHttp finalHttp;
    private Context context;
    private View mTelView;
    private String tel;
    private String extension;
    private MucMsgReceiver mucMsgReceiver;
    public final int MSG_UPDATE_MSG_SEND_STATUS = 5;
    public final int JOIN_TO_ROOM = 6;
    public final String SEND_STATUS = "send_status";
    public final String MSG_BEAN = "msg_bean";
    private ExecutorService mThreadPool = Executors.newCachedThreadPool();
    private MucReceiver mucReceiver;
    private String status;
    private View mView, nullLayoutView;
    private TextView nullText, nullText2;
    private ImageView nullImage;
    private Button nullBtn;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a BaseActivity or this cast fails. Server error responses are reported
        // through it.
        broadcastReceiverCallBack = (BaseActivity) activity;
        context = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d("yeww", "mucfragment start");
        // The service is told which room is on screen while started, and gets "exit" in onStop.
        updateChattingStatus(String.valueOf(roomId));
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("yeww", "mucfragment onpause");
        // MucReceiver is registered in every onResume, so it must be unregistered here. Clearing
        // the field keeps a second pause from unregistering it twice.
        if (mucReceiver != null) {
            context.unregisterReceiver(mucReceiver);
            mucReceiver = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("yeww", "mucfragment onresume");
        registerMucReceiver();
        sendAppView(context, context.getResources().getString(R.string.ga_business_ask_muc));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d("yeww", "mucfragment onDestroyView");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("yeww", "-----onCreateView-----");
        if (null == mView) {
            mView = inflater.inflate(R.layout.list_muc, container, false);
            mInputView = mView.findViewById(R.id.muc_input_inc);
            hu_sendBtn = (Button) mView.findViewById(R.id.hu_muc_send_btn);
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
                    InputMethodManager manager = (InputMethodManager) context.getSystemService(Context
                            .INPUT_METHOD_SERVICE);

                    if (manager.isActive()) {
                        manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }

                    if (mTable.getVisibility() != View.GONE) {
                        mAddView.setVisibility(View.VISIBLE);
                        mCancelView.setVisibility(View.GONE);
                        mTable.setVisibility(View.GONE);
                    }
                    // Returning false lets the list still scroll after the keyboard and the
                    // attachment table are hidden.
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

                    if (hasFocus) {
                        if (mTable.getVisibility() != View.GONE) {
                            mAddView.setVisibility(View.VISIBLE);
                            mCancelView.setVisibility(View.GONE);
                            mTable.setVisibility(View.GONE);
                        }
                        mListView.smoothScrollToPosition(mAdapter.getCount() - 1);
                    }
                }
            });
            mInput.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (mTable.getVisibility() != View.GONE) {
                        mAddView.setVisibility(View.VISIBLE);
                        mCancelView.setVisibility(View.GONE);
                        mTable.setVisibility(View.GONE);
                    }
                    mListView.smoothScrollToPosition(mAdapter.getCount() - 1);
                }
            });

            mInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                    // The keyboard's send action goes through the same path as the send button.
                    if (actionId == EditorInfo.IME_ACTION_SEND) {
                        sendMessage();
                        return true;
                    }
                    return false;
                }
            });

            mInput.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // Any text swaps the add button for the send button, and an empty box swaps
                    // back.
                    if (s.toString().length() > 0) {
                        mAddView.setVisibility(View.GONE);
                        mCancelView.setVisibility(View.GONE);
                        hu_sendBtn.setVisibility(View.VISIBLE);
                        hu_sendBtn.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                sendMessage();
                            }
                        });
                    }
                    if (s.toString().length() == 0) {
                        mAddView.setVisibility(View.VISIBLE);
                        hu_sendBtn.setVisibility(View.GONE);
                        mCancelView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            nullLayoutView = mView.findViewById(R.id.null_include_layout);
            nullText = (TextView) nullLayoutView.findViewById(R.id.null_text);
            nullText2 = (TextView) nullLayoutView.findViewById(R.id.null_text2);
            nullImage = (ImageView) nullLayoutView.findViewById(R.id.null_image);
            nullBtn = (Button) nullLayoutView.findViewById(R.id.null_btn);
            nullBtn.setOnClickListener(this);

        } else {
            // The view is cached across onCreateView calls. A view can have only one parent, so it
            // is detached from its old container before being returned again; adding it while
            // still attached would throw.
            ViewParent viewParent = mView.getParent();
            if (viewParent instanceof ViewGroup) {
                ((ViewGroup) viewParent).removeView(mView);
            }
        }

        // Recreated, with the refresh listener set again, on every call, including when the cached
        // view is reused.
        finalHttp = new FinalHttp();

        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                requestListData(pageIndex);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
        return mView;
    }

    @Override
    public void reSend(int position) {
        MucMessageBean mucItem = (MucMessageBean) mAdapter.getItem(position);
        // The bubble goes back to the sending status before either path reports success or failure.
        updateMsgSendStatus(mucItem.getCreationDate(), AppConfig.MSG_STATUS_SENDING);
        // A picture whose content has no small URL never finished uploading, so it is uploaded
        // again from its local path. Everything else is resent as JSON with the original creation
        // date as sendTime, so the status key stays the same.
        if (mucItem.getContentType() == AppConfig.MSG_CONTENT_TYPE_PICTURE && (null == mucItem.getContent()
                || TextUtils.isEmpty(mucItem.getContent().getSmallUrl()))) {
            sendPicMsg(new File(mucItem.getLocalPath()), true, mucItem);
        } else {
            MucSendContent sendContent = new MucSendContent();
            sendContent.setContent(mucItem.getContent());
            sendContent.setNbLoginName(SharedPreferencesHelper.getLoginName(context));
            sendContent.setNickName(SharedPreferencesHelper.getName(context));
            sendContent.setRoomId(roomId);
            sendContent.setRoomName(roomName);
            sendContent.setContentType(mucItem.getContentType());
            sendContent.setUserType(mucItem.getUserType());
            sendContent.setSendTime(mucItem.getCreationDate());
            String jsonInput = gson.toJson(sendContent);
            sendMucMessage(mucItem.getCreationDate(), roomName, jsonInput);
        }
    }

    // 本地无论有无成功先在列表中显示
    private void showMessage(MucMessageBean messageBean, int sendStatus) {
        if (null != messageBean) {
            messageBean.setStatus(sendStatus);
            mAdapter.appendMessage(messageBean);
            nullLayoutView.setVisibility(View.GONE);
            pullToRefreshListView.setVisibility(View.VISIBLE);
            mListView.smoothScrollToPosition(mAdapter.getCount() - 1);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This receiver lives from onCreate to onDestroy, so echoes and room messages are still
        // applied while the fragment is stopped.
        registerMsgReceiver();
        joinToSingleRoom();
    }

    private void joinToSingleRoom() {
        // The room is joined from the intent before onActivityCreated copies roomName into the
        // field. Leaving in onDestroy uses the field.
        String singleRoomName = getActivity().getIntent().getStringExtra("room_name");
        Log.d("yeww", "oncreate roomName = " + singleRoomName);
        Intent singleIntent = new Intent(context, XmppService.class);
        singleIntent.setAction("action_join_to_single_room");
        singleIntent.putExtra("single_room_name", singleRoomName);
        context.startService(singleIntent);
    }

    private void offlineFromRoom() {
        Intent offLineIntent = new Intent(context, XmppService.class);
        offLineIntent.setAction("action_leave_single_room");
        offLineIntent.putExtra("single_room_name", roomName);
        context.startService(offLineIntent);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Becomes -1 when the intent carries no room id; requests and the close check then use -1.
        roomId = getActivity().getIntent().getIntExtra("room_id", -1);
        Log.d("yeww", "------roomId------" + roomId);
        roomName = getActivity().getIntent().getStringExtra("room_name");
        mTelView.setVisibility(View.GONE);
        requestListData(pageIndex);
    }

    private void registerMsgReceiver() {
        mucMsgReceiver = new MucMsgReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_muc_msg_received");
        intentFilter.addAction("action_muc_self_msg_received");
        intentFilter.addAction("action_batch_muc_msg_received");
        registerAppReceiver(mucMsgReceiver, intentFilter);
    }

    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter intentFilter) {
        // RECEIVER_NOT_EXPORTED keeps other apps from delivering these actions. The flag exists
        // only from API 33, so older versions use the plain overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, intentFilter);
        }
    }

    public class MucMsgReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            Serializable msgBean = intent.getSerializableExtra("msg_key");
            if (msgBean instanceof MucMessageBean) {
                MucMessageBean mucMessageBean = (MucMessageBean) msgBean;

                // Our own message coming back from the room confirms delivery. Messages from others
                // are appended as read.
                if (null != mucMessageBean && "action_muc_self_msg_received".equals(action)) {
                    updateMsgSendStatus(mucMessageBean.getCreationDate(), AppConfig.MSG_STATUS_SUCCESS);
                } else if (null != mucMessageBean && "action_muc_msg_received".equals(action)) {
                        mucMessageBean.setRead(AppConfig.MSG_READ);
                        mAdapter.appendMessage(mucMessageBean);
                        nullLayoutView.setVisibility(View.GONE);
                        pullToRefreshListView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void requestListData(int pageIndex) {
        this.pageIndex = pageIndex;
        AjaxParams ajaxParams = new AjaxParams(true);
        ajaxParams.put("roomID", String.valueOf(roomId));
        ajaxParams.put("pageindex", String.valueOf(this.pageIndex));
        // 加载更多时的startDate参数
        if (this.pageIndex > 1) {
            ajaxParams.put("startDate", startDate);
        }
        ajaxParams.put("pagelimit", String.valueOf(pageLimit));
        ajaxParams.put("isRenderJson", "1");
        finalHttp.addHeader("uuid", SharedPreferencesHelper.getUuid(NbookingApp.getInstance()));
        finalHttp.get(UrlConstant.consultMucRecordsList, ajaxParams, new AjaxCallBack<String>() {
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
                        e.printStackTrace();
                        FabricHelper.logException(e);
                        messageList = null;
                    }
                    if (null != messageList && messageList.isSuccess()) {
                        // A page count below the requested page means nothing is left: hasMoreData
                        // turns off and pageIndex stays put. Otherwise pageIndex moves on, so the
                        // next pull-down asks for the following page. With a page count of 3,
                        // pages 1 to 3 each advance the index, up to 4. The pull that asks for
                        // page 4 leaves previousIndex equal to pageIndex, so nothing is posted or
                        // appended.
                        if (messageList.getData().getPagecount() < BusinessAskMucFragment.this.pageIndex) {
                            hasMoreData = false;
                            // 结果只有一页 并且为空 没有数据
                            if (messageList.getData().getTotal() == 0) {
                                showNullLayoutView(true);
                                pullToRefreshListView.setVisibility(View.GONE);
                            } else {
                                pullToRefreshListView.setVisibility(View.VISIBLE);
                            }
                            previousIndex = BusinessAskMucFragment.this.pageIndex;
                        } else {
                            previousIndex = BusinessAskMucFragment.this.pageIndex;
                            BusinessAskMucFragment.this.pageIndex++;
                        }
                        // GET_DATA is only posted when a page was actually consumed.
                        // mHandlerManage reads messageList from this response.
                        if (previousIndex != BusinessAskMucFragment.this.pageIndex) {
                            mHandler.sendEmptyMessage(GET_DATA);
                        }
                    } else {
                        showNullLayoutView(true);
                        if (null != messageList) {
                            broadcastReceiverCallBack.broadcastReceiverCallBack(messageList.isSuccess(), String
                                    .valueOf(messageList.getErrorCode()), messageList.getMsg());
                        } else {
                            CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(context,
                                    "abnorma_data_parsing"));
                        }
                    }
                } else {
                    showNullLayoutView(true);
                    CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(context,
                            "data_query_failure"));
                }
                // Both refresh indicators are reset on every success path, including empty and
                // failed responses.
                pullToRefreshListView.onPullUpRefreshComplete();
                pullToRefreshListView.onPullDownRefreshComplete();
                pullToRefreshListView.setHasMoreData(hasMoreData);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                pullToRefreshListView.onPullDownRefreshComplete();
                // Without a network, a list that already has rows keeps them and only shows a
                // dialog, while an empty one shows the offline layout. With a network the server
                // error dialog always shows, over the empty layout if there are no rows.
                if (!CommonUtils.hasNetwork(NbookingApp.getInstance())) {
                    if (mListView.getCount() > 0) {
                        CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(context,
                                "network_connect_error"));
                    } else {
                        showNullLayoutView(false);
                    }
                } else {
                    if (mListView.getCount() == 0) {
                        showNullLayoutView(true);
                    }
                    CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(context,
                            "server_error"));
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
                    mAdapter.appendMessage(dataList, false, false);
                }
                // Only the first page jumps to the last row and fixes startDate. Later pages leave
                // both alone.
                if (previousIndex == 1) {
                    mListView.setSelection(mAdapter.getCount() - 1);
                    if (dataList != null && dataList.size() > 0) {
                        startDate = dataList.get(0).getCreationDate();
                        Log.d("yeww", "startDate =" + startDate);
                    }
                }

                break;
            case MSG_UPDATE_MSG_SEND_STATUS:
                Bundle bundle = (Bundle) msg.obj;
                if (null != bundle) {
                    MucMessageBean mucMessageBean = (MucMessageBean) bundle.getSerializable(MSG_BEAN);
                    mucMessageBean.setStatus(bundle.getInt(SEND_STATUS));
                    mAdapter.notifyDataSetChanged();
                }
                break;
            case JOIN_TO_ROOM:
                Log.d("yeww", "re join to room");
                Bundle dataBundle = msg.getData();
                final String roomName = dataBundle.getString("roomName");
                final String jsonInput = dataBundle.getString("jsonInput");
                final String msgKey = dataBundle.getString("msgKey");
                if (roomName == null) {
                    break;
                }
                // Joining and sending run on the pool, not on the thread handling this message.
                // While XMPP is down but the network is up, the same bundle is re-posted every
                // 4000 ms with no limit. With no network the message is marked failed.
                if (XmppManager.getInstance().isXmppAvailable()) {
                    mThreadPool.execute(new Runnable() {
                        @Override
                        public void run() {
                            XmppManager.getInstance().joinToMuc(roomName, null);
                            XmppManager.getInstance().sendMucMessage(roomName, jsonInput, new ReceivedMsgListener
                                    (msgKey), new HandleExceptionCallback(msgKey));
                        }
                    });
                } else {
                    if (CommonUtils.hasNetwork(context)) {
                        Message message = mHandler.obtainMessage(JOIN_TO_ROOM);
                        message.setData(dataBundle);
                        mHandler.sendMessageDelayed(message, 4000);
                    } else {
                        updateMsgSendStatus(msgKey, AppConfig.MSG_STATUS_FAILED);
                    }
                }
                break;
            default:
                break;

        }
    }

    /**
     * Uploads the file first and sends the room message only once the server returns its URLs. A
     * null file does nothing.
     */
    private void sendPicMsg(File pic, final boolean reSend, MucMessageBean messageBean) {
        if (pic == null) {
            return;
        }
        final MucMessageBean bean = null == messageBean ? new MucMessageBean() : messageBean;
        final File file = pic;

        AjaxParams ajaxParams = new AjaxParams(true);
        ajaxParams.put("JSESSIONIDADMIT", SharedPreferencesHelper.getJSESSIONIDADMIT(context));
        ajaxParams.put("loginName", SharedPreferencesHelper.getLoginName(context));
        ajaxParams.put("fileType", "jpg");
        ajaxParams.put("fileName", Base64Utils.encode(file.getName()));
        ajaxParams.put("isRenderJson", "1");
        ajaxParams.put("file", file);
        finalHttp.addHeader("uuid", SharedPreferencesHelper.getUuid(NbookingApp.getInstance()));
        finalHttp.post(UrlConstant.fileUpload, ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                // On a resend the bean is already listed with its key, so it is neither rebuilt
                // nor appended again. For a new picture, the creation date set here is the key
                // that every later status update in this callback matches on.
                if (!reSend) {
                    bean.setLocalPath(file.getAbsolutePath());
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
                        CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(context,
                                "abnorma_data_parsing"));
                        updateMsgSendStatus(bean.getCreationDate(), AppConfig.MSG_STATUS_FAILED);
                        return;
                    }
                    if (null != uploadFilePack && uploadFilePack.isSuccess()) {
                        UploadFileItem fileItem = uploadFilePack.getData();
                        // Once the pool has been shut down, an uploaded picture is no longer sent
                        // to the room.
                        if (null != fileItem && !mThreadPool.isShutdown()) {
                            MucSendContentItem contentItem = new MucSendContentItem();
                            MucSendContent content = new MucSendContent();
                            contentItem.setLargeUrl(fileItem.getUrl());
                            contentItem.setSmallUrl(fileItem.getThumbnail());
                            contentItem.setImageName(fileItem.getAttachName());
                            contentItem.setHeight(fileItem.getHeight());
                            contentItem.setWidth(fileItem.getWidth());
                            contentItem.setText("");
                            content.setUserType(AppConfig.USER_TYPE_PROVIDER);
                            content.setContentType(AppConfig.MSG_CONTENT_TYPE_PICTURE);
                            content.setContent(contentItem);
                            content.setSendTime(bean.getCreationDate());
                            content.setRoomId(roomId);
                            content.setRoomName(roomName);
                            content.setNickName(SharedPreferencesHelper.getName(context));
                            content.setNbLoginName(SharedPreferencesHelper.getLoginName(context));
                            String jsonInput = gson.toJson(content);
                            sendMucMessage(bean.getCreationDate(), roomName, jsonInput);
                        }
                    } else {
                        if (null != uploadFilePack) {
                            broadcastReceiverCallBack.broadcastReceiverCallBack(uploadFilePack.isSuccess(), String
                                    .valueOf(uploadFilePack.getErrorCode()), uploadFilePack.getMsg());
                        } else {
                            CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(context,
                                    "abnorma_data_parsing"));
                        }
                        updateMsgSendStatus(bean.getCreationDate(), AppConfig.MSG_STATUS_FAILED);
                    }
                } else {
                    CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(context,
                            "data_query_failure"));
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
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case PIC_REQ:
                if (resultCode == Activity.RESULT_OK) {
                    File file = CommonUtils.uri2File(getActivity(), intent.getData());
                    // The picked image is compressed into a new cache file named by the current
                    // millisecond, so each pick gets its own file.
                    destPic = context.getCacheDir() + File.separator + String.valueOf(System.currentTimeMillis())
                            + ".jpg";
                    CommonUtils.compressBitmap(file.getAbsolutePath(), destPic, 800, -1);
                    sendPicMsg(new File(destPic), false, null);
                }
                break;
            case CAPTURE_REQ:
                if (resultCode == Activity.RESULT_OK) {
                    // destPic was set when the camera was launched, and the capture is compressed
                    // in place over that file.
                    CommonUtils.compressBitmap(destPic, destPic, 800, -1);
                    sendPicMsg(new File(destPic), false, null);
                }
                break;
            default:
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
        // 离开房间
        offlineFromRoom();
        // After shutdown, status updates, text sends and picture sends from this fragment are
        // skipped.
        if (mThreadPool != null) {
            mThreadPool.shutdown();
        }
        // Pairs with registerMsgReceiver in onCreate.
        if (mucMsgReceiver != null) {
            context.unregisterReceiver(mucMsgReceiver);
            mucMsgReceiver = null;
        }
    }

    /**
     * 页面无数据时显示的布局
     *
     * @param isNetworkConnected 是否连接网络
     */
    public void showNullLayoutView(boolean isNetworkConnected) {
        // true shows the plain empty state; false shows the offline image with a second hint line.
        nullLayoutView.setVisibility(View.VISIBLE);
        if (isNetworkConnected) {
            nullImage.setImageResource(R.drawable.null_image);
            nullText.setText(context.getResources().getString(R.string.loading_show_empty));
            nullText2.setVisibility(View.GONE);
        } else {
            nullImage.setImageResource(R.drawable.null_image2);
            nullText.setText(CommonUtils.curseLanguageVa(context, "network_conn_error2"));
            nullText2.setVisibility(View.VISIBLE);
            nullText2.setText(CommonUtils.curseLanguageVa(context, "network_conn_error3"));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.muc_add_btn:
                InputMethodManager manager = (InputMethodManager) context.getSystemService(Context
                        .INPUT_METHOD_SERVICE);
                if (manager.isActive()) {
                    manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                mAddView.setVisibility(View.GONE);
                mCancelView.setVisibility(View.VISIBLE);
                mTable.setVisibility(View.VISIBLE);
                mListView.smoothScrollToPosition(mAdapter.getCount() - 1);
                break;
            case R.id.muc_cancel_btn:
                mAddView.setVisibility(View.VISIBLE);
                mCancelView.setVisibility(View.GONE);
                mTable.setVisibility(View.GONE);
                break;
            case R.id.tabel_pic:
                Intent getIntent = new Intent(Intent.ACTION_PICK);
                getIntent.setType("image/*");
                startActivityForResult(getIntent, PIC_REQ);
                break;
            case R.id.table_camera:
                Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The capture target is on external storage, so the camera is only launched when
                // storage is mounted.
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    File pic = new File(Environment.getExternalStorageDirectory() + "/nbooking/images");
                    if (!pic.exists()) {
                        pic.mkdirs();
                    }

                    // Kept in a field because the camera writes to this path and onActivityResult
                    // reads it back for CAPTURE_REQ.
                    destPic = pic + File.separator + String.valueOf(System.currentTimeMillis()) + ".jpg";
                    captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, CameraHelper.getUriForFile(context, new File(destPic)));
                    captureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    startActivityForResult(captureIntent, CAPTURE_REQ);
                } else {
                    CommonUtils.showToast("存储卡异常");
                }
                break;
            case R.id.table_tel:
                View content = LayoutInflater.from(context).inflate(R.layout.dialog_simple_view, null);
                LinearLayout llExtended = (LinearLayout) content.findViewById(R.id.ll_extended);

                // 构造传入的内容
                TextView title = (TextView) content.findViewById(R.id.tv_dialogTitle);
                TextView message = (TextView) content.findViewById(R.id.tv_dialogContent);
                TextView cancel = (TextView) content.findViewById(R.id.tv_dialogBtnCancel);
                title.setText(CommonUtils.curseLanguageVa(context,
                        "common_info_dialog_field_call"));
                // 有分机号时显示分机号
                if (TextUtils.isEmpty(extension)) {
                    message.setText(tel);
                } else {
                    message.setText(tel + "-" + extension);
                }
                cancel.setText(CommonUtils.curseLanguageVa(context,
                        "common_info_dialog_field_cancel"));

                // 底部拨打按钮
                View btnBarView = LayoutInflater.from(context).inflate(R.layout.dialog_btn_yellow, null);
                TextView btnYellow = (TextView) btnBarView.findViewById(R.id.tv_button);
                btnYellow.setText(CommonUtils.curseLanguageVa(context,
                        "common_info_dialog_field_dial"));
                // 设置tag 在点击的时候获取电话号码
                if (TextUtils.isEmpty(extension)) {
                    btnYellow.setTag(tel);
                } else {
                    // 加入分机号时格式为：电话号,,,分机号
                    btnYellow.setTag(tel + ",,," + extension);
                }

                llExtended.addView(btnBarView);

                OnClickListener callListener = new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        if (null != view.getTag()) {
                            // Only the dial button carries a tag: the number, or the number and
                            // extension joined by ",,," as built above.
                            String phoneNumberStr = CommonUtils.formatDialNumber(view.getTag() + "");
                            // ACTION_CALL dials at once and needs the CALL_PHONE permission.
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumberStr));
                            context.startActivity(intent);
                        } else if (view.getId() == R.id.tv_dialogBtnCancel) {
                            dialog.dismiss();
                        }
                    }
                };
                // 通过内容创建dialogplus实例
                DialogPlus dialogPlus = new DialogPlus.Builder(context)
                        .setContentHolder(new ViewHolder(content))
                        .setGravity(DialogPlus.Gravity.BOTTOM)
                        .setCancelable(true)
                        .setInAnimation(R.anim.slide_in_bottom)
                        .setOutAnimation(R.anim.slide_out_bottom)
                        .setOnClickListener(callListener)
                        .create();
                dialogPlus.show();
                break;
            default:
                break;
        }

    }

    private void sendMessage() {
        String msg = mInput.getText().toString();
        // Blank input is ignored. Once the pool is shut down, the text is cleared without being
        // sent.
        if (!TextUtils.isEmpty(msg)) {
            if (!mThreadPool.isShutdown()) {
                // 创建组装MucSendContentItem发送项数据结构
                MucSendContentItem contentItem = new MucSendContentItem();
                // 创建组装MucSendContent发送数据结构
                MucSendContent content = new MucSendContent();
                contentItem.setText(msg);
                contentItem.setHeight(0);
                contentItem.setWidth(0);
                contentItem.setImageName("");
                contentItem.setLargeUrl("");
                contentItem.setSmallUrl("");
                content.setContent(contentItem);
                // In this file, content type 2 is the closed-room notice. USER_TYPE_PROVIDER is set on
                // everything this fragment sends.
                content.setContentType(AppConfig.MSG_CONTENT_TYPE_TEXT);
                content.setUserType(AppConfig.USER_TYPE_PROVIDER);
                content.setSendTime(CommonUtils.formatCurrentTime("yyyy-MM-dd HH:mm:ss"));
                content.setRoomId(roomId);
                content.setRoomName(roomName);
                content.setNbLoginName(SharedPreferencesHelper.getLoginName(context));
                content.setNickName(SharedPreferencesHelper.getName(context));
                MucMessageBean selfMessageBean = new MucMessageBean();
                selfMessageBean.setRead(AppConfig.MSG_READ);
                selfMessageBean.setContent(contentItem);
                selfMessageBean.setContentType(content.getContentType());
                // The send time becomes the bubble's creation date and the key for its later
                // status updates.
                selfMessageBean.setCreationDate(content.getSendTime());
                selfMessageBean.setUsername(XmppConfig.getUsername());
                selfMessageBean.setUserType(content.getUserType());
                selfMessageBean.setNbLoginName(SharedPreferencesHelper.getLoginName(context));
                selfMessageBean.setNickName(SharedPreferencesHelper.getName(context));

                // 本地无论有无成功先在列表中显示
                showMessage(selfMessageBean, AppConfig.MSG_STATUS_SENDING);
                // 将MucSendContent转换为相应的json格式
                String jsonInput = gson.toJson(content);
                sendMucMessage(selfMessageBean.getCreationDate(), roomName, jsonInput);
            }
            mInput.setText("");
        }
    }

    /**
     * msgKey is the creation date used to find the bubble when the send fails.
     */
    private void sendMucMessage(final String msgKey, final String roomName, final String jsonInput) {
        // Sending straight away needs both a live XMPP connection and membership of the room.
        // Otherwise the handler joins the room first.
        if (XmppManager.getInstance().isXmppAvailable() && XmppManager.getInstance().isJoinedToMuc(roomName)) {
            // 发送消息之前应该先判断聊天连接是否可用
            Log.d("yeww", "in room");
            mThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    XmppManager.getInstance().sendMucMessage(roomName, jsonInput, new ReceivedMsgListener(msgKey),
                            new HandleExceptionCallback(msgKey));
                }
            });

        } else {
            Log.d("yeww", "not in room");
            // Each send queued for a rejoin keeps its own JOIN_TO_ROOM message in the retry loop.
            Message message = mHandler.obtainMessage(JOIN_TO_ROOM);
            Bundle bundle = new Bundle();
            bundle.putString("roomName", roomName);
            bundle.putString("jsonInput", jsonInput);
            bundle.putString("msgKey", msgKey);
            message.setData(bundle);
            mHandler.sendMessage(message);
        }
    }

    private class ReceivedMsgListener implements StanzaListener {
        private String msgKey;

        public ReceivedMsgListener(String msgKey) {
            this.msgKey = msgKey;
        }

        @Override
        public void processPacket(Stanza packet) throws SmackException.NotConnectedException {
            Log.d("yeww", "ReceivedMsgListener ----");
            org.jivesoftware.smack.packet.Message message = (org.jivesoftware.smack.packet.Message) packet;
            // Only an error-type reply marks failure. Success is signalled by the self-echo
            // broadcast handled in MucMsgReceiver.
            if (org.jivesoftware.smack.packet.Message.Type.error == message.getType()) {
                Log.d("yeww", "ReceivedMsgListener error");
                if (!TextUtils.isEmpty(msgKey)) {
                    updateMsgSendStatus(msgKey, AppConfig.MSG_STATUS_FAILED);
                }
            }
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
                updateMsgSendStatus(msgKey, AppConfig.MSG_STATUS_FAILED);
            }
        }
    }

    private void registerMucReceiver() {
        mucReceiver = new MucReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_close_muc");
        registerAppReceiver(mucReceiver, intentFilter);
    }

    public class MucReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String actionStr = intent.getAction();
            String roomIdStr = intent.getStringExtra("roomId");
            // A close notice only applies to this room. The string extra is compared with roomId
            // as text, so "42" matches 42. The notice is appended as content type 2, and the input
            // is hidden so nothing more can be typed.
            if ("action_close_muc".equals(actionStr) && !TextUtils.isEmpty(roomIdStr)) {
                if (roomIdStr.equals(String.valueOf(roomId))) {
                    MucMessageBean messageBean = new MucMessageBean();
                    messageBean.setContentType(2);
                    messageBean.setCreationDate(CommonUtils.formatCurrentTime("yyyy-MM-dd HH:mm:ss"));
                    messageBean.setUsername(XmppConfig.getUsername());
                    MucSendContentItem contentItem = new MucSendContentItem();
                    contentItem.setText("会话已关闭");
                    messageBean.setContent(contentItem);
                    mAdapter.appendMessage(messageBean);
                    //隐藏输入框
                    mInputView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 修改当前单一房间，判断不同元素时进行相应操作
     *
     * @param status 新的状态码
     */
    private void updateChattingStatus(String status) {
        Intent singleIntent = new Intent(context, XmppService.class);
        singleIntent.setAction("action_muc_update_chatting_status");
        singleIntent.putExtra("chatting_status", status);
        context.startService(singleIntent);
    }

    /**
     * Finds the bubble by its creation date, which doubles as the key for every send status
     * change. The scan runs on the main thread, and the refresh is done by
     * MSG_UPDATE_MSG_SEND_STATUS in mHandlerManage. In this file MSG_STATUS_SENDING is set when a
     * bubble is shown before sending, MSG_STATUS_SUCCESS when the room echoes our own message, and
     * MSG_STATUS_FAILED on any failure. Only the first bean with our username and that date is
     * updated. Dates have second resolution, so two messages sent in the same second share a key.
     * Once onDestroy has shut the pool down, the update is dropped.
     */
    private void updateMsgSendStatus(final String creationDate, final int sendStatus) {
        if (!mThreadPool.isShutdown()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    List<MucMessageBean> messageBeanList = mAdapter.getDataList();
                    for (MucMessageBean mucMessageBean : messageBeanList) {
                        if (mucMessageBean.getUsername().equals(XmppConfig.getUsername()) && mucMessageBean
                                .getCreationDate().equals(creationDate)) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable(MSG_BEAN, mucMessageBean);
                            bundle.putInt(SEND_STATUS, sendStatus);
                            mHandler.obtainMessage(MSG_UPDATE_MSG_SEND_STATUS, bundle).sendToTarget();
                            break;
                        }
                    }
                }
            });
        }
    }
}
