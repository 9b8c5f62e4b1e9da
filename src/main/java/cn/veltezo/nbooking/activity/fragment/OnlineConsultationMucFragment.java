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
import cn.veltezo.nbooking.activity.NoticeDetailActivity;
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
import cn.veltezo.nbooking.model.jsonBean.CommonQuestionsListBean;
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
 * Chat screen for one consultation room. Outgoing messages are shown at once with a send status (1
 * sending, 2 sent, 3 failed). They are matched to later results by their creation time string,
 * which acts as the message key. History is paged from the server, and live traffic arrives
 * through XmppService broadcasts.
 */
public class OnlineConsultationMucFragment extends BaseFragment
        implements View.OnClickListener,
        ConsultMucRecordAdapter.MessageCallback {

    //------request code for startActivityForResult-------
    public static final int PIC_REQ = 1;
    /**
     * Request codes for the picker and camera results. onActivityResult switches on them, so they
     * must stay distinct.
     */
    public static final int CAPTURE_REQ = PIC_REQ + 1;

    private View mView;
    private View mInputView;
    private ImageView mAddView, mCamera, mTel, mPic, mCancelView;
    private View mTable, mTelView;
    private ListView mListView;
    private EditText mInput;
    private Button hu_sendBtn;

    private LinearLayout commonQuestionsLL;

    //数据适配器
    private ConsultMucRecordAdapter mAdapter;
    //下拉刷相控件
    private PullToRefreshListView pullToRefreshListView;

    private CommonQuestionsListBean commonQuestionsListB;
    //暂无数据页面
    private Button nullBtn;
    private TextView nullText, nullText2, commonQuestionText;
    //无数据时整个布局界面
    private View nullLayoutView;
    private ImageView nullImage;
    //列表数据结果实体类
    private MucMessageList messageList;

    private FinalHttp finalHttp;
    //电话
    private String tel;
    //分机号
    private String extension;
    //图片路径
    private String destPic;

    //列表数据加载完成
    private final int GET_DATA = 1;
    //列表数据响应实体类 => 跟列表相关
    private List<MucMessageBean> dataList;
    //列表数据第一页
    private int pageIndex = 1;
    //每页数据量
    private int pageLimit = 20;
    //第一页首条数据的时间
    private String startDate = "";
    //接口返回是否还有更多的数据
    private boolean hasMoreData = true;
    //上一次请求的pageIndex
    private int previousIndex = 0;

    private Context context;

    //房间名跟房间号用于发送消息
    private String roomName;
    /**
     * Read from the intent in onActivityCreated, and -1 when the extra is missing. MucReceiver
     * compares its string form with the room id in the broadcast.
     */
    private int roomId;

    private MucReceiver mucReceiver;
    /**
     * mucReceiver lives from onResume to onPause, so close notices are handled only while the
     * screen is visible. mucMsgReceiver lives from onCreate to onDestroy, so incoming messages
     * keep being appended while paused.
     */
    private MucMsgReceiver mucMsgReceiver;

    //工单id
    private String complaintId;
    //当前状态
    private String status;

    private Gson gson = new Gson();

    //消息状态更新
    public final int MSG_UPDATE_MSG_SEND_STATUS = 5;

    //重加入房间
    public final int JOIN_TO_ROOM = 6;

    //Bundle keys
    public final String SEND_STATUS = "send_status";
    /**
     * Bundle keys for MSG_UPDATE_MSG_SEND_STATUS, which the handler reads back.
     */
    public final String MSG_BEAN = "msg_bean";

    //线程池
    private ExecutorService mThreadPool = Executors.newCachedThreadPool();

    //是否来自新建当前房间
    private boolean isCreateRoom = false;

    /**
     * 初始化当前上下文
     *
     * @param activity
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a BaseActivity, or this cast throws. context is set here because
        // onCreate, which runs after onAttach, already uses it to register receivers and start the
        // service.
        broadcastReceiverCallBack = (BaseActivity) activity;
        context = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d("MucChat", "mucfragment start");
        // Tells XmppService which room is on screen, and onStop replaces this with "exit". roomId
        // is already set, because onActivityCreated runs before onStart.
        updateChattingStatus(String.valueOf(roomId));
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("MucChat", "mucfragment onpause");
        if (null != mucReceiver) {
            // Paired with registerMucReceiver in onResume. Nulling the field keeps a second pause
            // from unregistering twice.
            context.unregisterReceiver(mucReceiver);
            mucReceiver = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("MucChat", "mucfragment onresume");
        registerMucReceiver();
        sendAppView(context, context.getResources().getString(R.string.ga_online_muc));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d("MucChat", "mucfragment onDestroyView");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("MucChat", "-----onCreateView-----");
        // Set when the room was just created; an empty history then does not switch to the empty
        // page.
        isCreateRoom = getActivity().getIntent().getBooleanExtra("create_room", false);
        // The inflated view is kept across view re-creation so the loaded chat list survives. The
        // else branch detaches it from its old parent, since a view that already has a parent
        // cannot be added again.
        if (mView == null) {
            mView = inflater.inflate(R.layout.list_muc_online, container, false);
            mInputView = mView.findViewById(R.id.muc_input_inc);

            hu_sendBtn = (Button) mView.findViewById(R.id.hu_muc_send_btn);
            //设置下拉刷新组件相关控制
            pullToRefreshListView = (PullToRefreshListView) mView.findViewById(R.id.pulldown_refreshview);

            // Only pull-down is used, and it loads the next page of older history.
            pullToRefreshListView.setPullRefreshEnabled(true);
            pullToRefreshListView.setPullLoadEnabled(false);
            pullToRefreshListView.setScrollLoadEnabled(false);
            //初始化ListView
            mListView = pullToRefreshListView.getRefreshableView();
            //初始数据适配器
            mAdapter = new ConsultMucRecordAdapter(
                    context,
                    getActivity().getIntent().getBooleanExtra("cooperation_consultation", false));

            mAdapter.setmCallback(this);
            //设置列表数据排列方式
            //设置为堆栈式，最新数据在列表最底部
            mListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
            mListView.setDivider(null);
            mListView.setAdapter(mAdapter);

            mListView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive())
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    if (mTable.getVisibility() != View.GONE) {
                        mAddView.setVisibility(View.VISIBLE);
                        mCancelView.setVisibility(View.GONE);
                        mTable.setVisibility(View.GONE);
                    }
                    // Returning false leaves the touch to the list, so it still scrolls after the
                    // keyboard and panel are closed.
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

            //无历史对话数据时显示的布局
            nullLayoutView = mView.findViewById(R.id.null_include_layout);
            nullText = (TextView) nullLayoutView.findViewById(R.id.null_text);
            nullText2 = (TextView) nullLayoutView.findViewById(R.id.null_text2);
            nullImage = (ImageView) nullLayoutView.findViewById(R.id.null_image);
            nullBtn = (Button) nullLayoutView.findViewById(R.id.null_btn);
            nullBtn.setOnClickListener(this);
            commonQuestionText = (TextView) mView.findViewById(R.id.common_question_text);
            if (getActivity().getIntent().getBooleanExtra("cooperation_consultation", false)) {
                commonQuestionText.setText("您好，这里是示例供应链预订系统在线咨询系统，如果您在注册过程中有任何问题，可以和我们沟通联系。");
            }

            commonQuestionsLL = (LinearLayout) mView.findViewById(R.id.common_request_list);

            mInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_SEND) {
                        sendMessage();
                        return true;
                    }
                    return false;
                }
            });

            mInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The send button replaces the add button as soon as there is text and reverts
                    // when the field is emptied. The click listener is set again on every change,
                    // and each one only calls sendMessage.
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
                public void afterTextChanged(Editable s) {
                }

            });
        } else {
            ViewParent parent = mView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(mView);
            }
        }
        finalHttp = new FinalHttp();

        requestCommonQuestionsList();
        //下拉刷新数据时
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // pageIndex already points at the next unread page after each successful load, so
                // pulling down asks for older messages.
                requestListData(pageIndex);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
        // Conversations opened as already handled get no input bar.
        if (getActivity().getIntent().getBooleanExtra("isOnlineConsultationListEndHandle", false)) {
            mInputView.setVisibility(View.GONE);
        }
        return mView;
    }

    /**
     * msgKey is the message's creation time; the failure callbacks use it to mark the bubble
     * failed. When the client is connected and already in the room, the send runs on the pool so
     * the XMPP call does not hold the UI thread. Otherwise the send goes to the JOIN_TO_ROOM retry
     * path.
     */
    private void sendMucMessage(final String msgKey, final String roomName, final String jsonInput) {

        if (XmppManager.getInstance().isXmppAvailable()
                && XmppManager.getInstance().isJoinedToMuc(roomName)) {
            Log.d("MucChat", "in room");
            mThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    XmppManager.getInstance().sendMucMessage(roomName,
                            jsonInput,
                            new ReceivedMsgListener(msgKey),
                            new HandleExceptionCallback(msgKey));
                }
            });

        } else {
            Log.d("MucChat", "not in room");
            // Each send made while outside the room keeps its own pending rejoin request.
            Message message = mHandler.obtainMessage(JOIN_TO_ROOM);
            Bundle bundle = new Bundle();
            bundle.putString("roomName", roomName);
            bundle.putString("jsonInput", jsonInput);
            bundle.putString("msgKey", msgKey);
            message.setData(bundle);
            mHandler.sendMessage(message);
        }
    }

    @Override
    public void reSend(int pos) {
        MucMessageBean message = (MucMessageBean) mAdapter.getItem(pos);
        updateMsgSendStatus(message.getCreationDate(), AppConfig.MSG_STATUS_SENDING);

        //图片消息且尚未上传成功时重新上传
        if (message.getContentType() == AppConfig.MSG_CONTENT_TYPE_PICTURE
                && (message.getContent() == null
                || TextUtils.isEmpty(message.getContent().getSmallUrl()))) {

            // An image whose thumbnail URL is still empty never finished uploading, so it is
            // uploaded again from its local file. reSend true keeps onStart from adding a second
            // bubble.
            sendPicMsg(new File(message.getLocalPath()), true, message);
        } else {
            // The payload is rebuilt with the original creation date as send time. This lets the
            // self-echo and the failure callbacks still find this bubble by the same key.
            MucSendContent info = new MucSendContent();
            info.setContent(message.getContent());
            info.setNbLoginName(SharedPreferencesHelper.getLoginName(context));
            info.setNickName(SharedPreferencesHelper.getName(context));
            info.setRoomId(roomId);
            info.setRoomName(roomName);
            info.setContentType(message.getContentType());
            info.setUserType(message.getUserType());
            info.setSendTime(message.getCreationDate());
            String jsonInput = gson.toJson(info);
            sendMucMessage(message.getCreationDate(), roomName, jsonInput);
        }
    }

    /**
     * A null bean is ignored. The status is set before appending, so the bubble is first drawn
     * with it.
     */
    private void showMessage(MucMessageBean mucRecordBean, int status) {
        if (null == mucRecordBean) {
            return;
        }
        mucRecordBean.setStatus(status);
        mAdapter.appendMessage(mucRecordBean);
        nullLayoutView.setVisibility(View.GONE);
        pullToRefreshListView.setVisibility(View.VISIBLE);
        mListView.smoothScrollToPosition(mAdapter.getCount() - 1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerMsgReceiver();
        joinToSingleRoom();
    }

    private void joinToSingleRoom() {
        // The roomName field is set only in onActivityCreated, after onCreate, so the join reads
        // the name straight from the intent.
        final String roomName = getActivity().getIntent().getStringExtra("room_name");
        Log.d("MucChat", "oncreate roomName = " + roomName);
        Intent intent = new Intent(context, XmppService.class);
        intent.setAction("action_join_to_single_room");
        intent.putExtra("single_room_name", roomName);
        context.startService(intent);
    }

    private void offlineFromRoom() {
        Intent intent = new Intent(context, XmppService.class);
        intent.setAction("action_leave_single_room");
        // Uses the field set in onActivityCreated, which holds the same intent extra used for
        // joining.
        intent.putExtra("single_room_name", roomName);
        context.startService(intent);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        roomId = getActivity().getIntent().getIntExtra("room_id", -1);
        Log.d("MucChat", "------roomId------" + roomId);
        roomName = getActivity().getIntent().getStringExtra("room_name");
        // The phone entry is always hidden on this screen.
        mTelView.setVisibility(View.GONE);
        requestListData(pageIndex);
    }

    private void registerMsgReceiver() {
        mucMsgReceiver = new MucMsgReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_muc_msg_received");
        intentFilter.addAction("action_muc_self_msg_received");
        intentFilter.addAction("action_batch_muc_msg_received");
        registerLocalReceiver(mucMsgReceiver, intentFilter);
    }

    private void registerLocalReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // API 33 added the export flag, and RECEIVER_NOT_EXPORTED limits these receivers to
        // broadcasts from this app. Older versions have no flag and use the two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    /**
     * 获取常见问题列表
     */
    private void requestCommonQuestionsList() {
        // Fetches the first five common questions (start 0, limit 5) for the header list.
        AjaxParams params = new AjaxParams(true);
        params.put("platformType", "1");
        params.put("helpType", "1");
        params.put("start", "0");
        params.put("limit", "5");

        finalHttp.addHeader("uuid", SharedPreferencesHelper.getUuid(NbookingApp.getInstance()));
        finalHttp.get(UrlConstant.commonQuestionsList, params, new AjaxCallBack<String>() {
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
                        commonQuestionsListB = JSON.parseObject(s, CommonQuestionsListBean.class);
                        // Exceptions from parsing or from a missing data section are logged, and
                        // the question list stays empty.
                        if (commonQuestionsListB.getSuccess()) {
                            loadCommonQuestionsListUI(commonQuestionsListB.getData().getRows());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        FabricHelper.logException(e);
                    }
                } else {
                    //获取数据失败
                    CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(context, "data_query_failure"));
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                //网络连接失败
                CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(context, "network_connect_error"));
            }
        });
    }

    /**
     * 获取对话列表数据
     */
    private void requestListData(int pageIndex) {
        // Page indexes start at 1. The field keeps the page being requested so the callback can
        // compare it with the page count.
        this.pageIndex = pageIndex;
        AjaxParams params = new AjaxParams(true);
        params.put("roomID", String.valueOf(roomId));
        params.put("pageindex", String.valueOf(this.pageIndex));
        params.put("pagelimit", String.valueOf(pageLimit));
        params.put("isRenderJson", "1");
        String serverAddress = UrlConstant.consultMucRecordsList;
        // Cooperation consultations use their own endpoint plus cooperateFlag=1.
        if (getActivity().getIntent().getBooleanExtra("cooperation_consultation", false)) {
            params.put("cooperateFlag", "1");
            serverAddress = UrlConstant.onlineConsultMucRecordsList;
        }
        finalHttp.addHeader("uuid", SharedPreferencesHelper.getUuid(NbookingApp.getInstance()));

        finalHttp.get(serverAddress, params, new AjaxCallBack<String>() {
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
                    if (messageList != null && messageList.isSuccess()) {
                        // Paging rule: a page within the page count is loaded and pageIndex moves
                        // to the next page, while a page past the count stops paging. With 3
                        // pages, requests 1, 2 and 3 each deliver rows and leave pageIndex at 2, 3
                        // and 4. The request for 4 sets hasMoreData false and leaves pageIndex at
                        // 4.
                        if (messageList.getData().getPagecount() < OnlineConsultationMucFragment.this.pageIndex) {
                            hasMoreData = false;
                            // With no messages at all the empty page is shown, unless the room was
                            // just created.
                            if (messageList.getData().getTotal() == 0 && !isCreateRoom) {
                                showNullLayoutView(true);
                                pullToRefreshListView.setVisibility(View.GONE);
                            } else {
                                pullToRefreshListView.setVisibility(View.VISIBLE);
                            }
                            previousIndex = OnlineConsultationMucFragment.this.pageIndex;
                        } else {
                            previousIndex = OnlineConsultationMucFragment.this.pageIndex;
                            OnlineConsultationMucFragment.this.pageIndex++;
                        }
                        // previousIndex equals pageIndex only when paging stopped, so GET_DATA is
                        // posted only for a page that had rows to show.
                        if (previousIndex != OnlineConsultationMucFragment.this.pageIndex) {
                            mHandler.sendEmptyMessage(GET_DATA);
                        }
                    } else {
                        showNullLayoutView(true);
                        if (null != messageList) {
                            broadcastReceiverCallBack.broadcastReceiverCallBack(messageList.isSuccess(),
                                    String.valueOf(messageList.getErrorCode()), messageList.getMsg());
                        } else {
                            //数据结果解析异常
                            CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(context, "abnorma_data_parsing"));
                        }
                    }

                } else {
                    showNullLayoutView(true);
                    CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(context, "data_query_failure"));
                }
                // Both refresh states are reset on every success path, so the pull header never
                // stays spinning.
                pullToRefreshListView.onPullUpRefreshComplete();
                pullToRefreshListView.onPullDownRefreshComplete();
                pullToRefreshListView.setHasMoreData(hasMoreData);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                pullToRefreshListView.onPullDownRefreshComplete();
                // Without network, a list that already has rows keeps them and shows a dialog,
                // while an empty list shows the network-error page. With network, the failure is
                // treated as a server error.
                if (!CommonUtils.hasNetwork(NbookingApp.getInstance())) {
                    if (mListView.getCount() > 0) {
                        CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(context, "network_connect_error"));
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
                // Uses the response stored by the success callback that posted this message.
                dataList = messageList.getData().getList();
                if (null != dataList && dataList.size() > 0) {
                    mAdapter.appendMessage(dataList, false, false);
                }

                // previousIndex 1 means the first page was just loaded. The list jumps to the
                // newest row and records the time of the page's first message as startDate.
                if (previousIndex == 1) {
                    mListView.setSelection(mAdapter.getCount() - 1);
                    if (null != dataList && dataList.size() > 0) {
                        startDate = dataList.get(0).getCreationDate();
                        Log.d("MucChat", "startDate =" + startDate);
                    }
                }
                break;

            case MSG_UPDATE_MSG_SEND_STATUS:
                // The bean taken back from the bundle is changed in place, so it must be the same
                // instance the adapter holds. The adapter refresh then redraws it.
                Bundle bundle = (Bundle) msg.obj;
                if (bundle != null) {
                    MucMessageBean msgBean = (MucMessageBean) bundle.getSerializable(MSG_BEAN);
                    msgBean.setStatus(bundle.getInt(SEND_STATUS));
                    mAdapter.notifyDataSetChanged();
                }
                break;

            case JOIN_TO_ROOM:
                Log.d("MucChat", "re join to room");
                Bundle bundle1 = msg.getData();
                final String roomName = bundle1.getString("roomName");
                final String jsonInput = bundle1.getString("jsonInput");
                final String msgKey = bundle1.getString("msgKey");
                // Nothing can be sent without a room name.
                if (roomName == null) {
                    return;
                }

                if (XmppManager.getInstance().isXmppAvailable()) {
                    mThreadPool.execute(new Runnable() {
                        @Override
                        public void run() {
                            // Rejoins before sending; both XMPP calls run on the pool, not the UI
                            // thread.
                            XmppManager.getInstance().joinToMuc(roomName, null);
                            XmppManager.getInstance().sendMucMessage(roomName,
                                    jsonInput,
                                    new ReceivedMsgListener(msgKey),
                                    new HandleExceptionCallback(msgKey));

                        }
                    });
                } else if (CommonUtils.hasNetwork(context)) {
                    // The network is present but XMPP is not ready, so the same bundle is retried
                    // every 4000 ms. This repeats until the client becomes available or the
                    // network is gone.
                    Message message = mHandler.obtainMessage(JOIN_TO_ROOM);
                    message.setData(bundle1);
                    mHandler.sendMessageDelayed(message, 4000);
                } else {
                    updateMsgSendStatus(msgKey, AppConfig.MSG_STATUS_FAILED);
                }
                break;
        }
    }

    private void sendPicMsg(final File file, final boolean reSend, MucMessageBean mucRecordBean) {
        if (null == file) {
            return;
        }
        // A new image gets a new bean, while a re-send reuses the bean already in the list so its
        // status changes in place.
        final MucMessageBean bean = mucRecordBean == null ? new MucMessageBean() : mucRecordBean;
        AjaxParams params = new AjaxParams(true);
        params.put("JSESSIONIDADMIT", SharedPreferencesHelper.getJSESSIONIDADMIT(context));
        params.put("loginName", SharedPreferencesHelper.getLoginName(context));
        params.put("fileType", "jpg"); // 图片格式固定为jpg
        // The file name is sent Base64-encoded and the type is always reported as jpg, matching
        // the compressed files made in onActivityResult.
        params.put("fileName", Base64Utils.encode(file.getName())); // 文件名（base64编码）
        params.put("isRenderJson", "1");
        params.put("file", file);

        finalHttp.addHeader("uuid", SharedPreferencesHelper.getUuid(NbookingApp.getInstance()));
        finalHttp.post(UrlConstant.fileUpload, params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                // For a new image the bubble is shown before the upload with status 1. Its
                // creation date, set here, becomes the key for all later status changes.
                if (!reSend) {
                    bean.setLocalPath(file.getAbsolutePath());
                    bean.setCreationDate(CommonUtils.formatCurrentTime("yyyy-MM-dd HH:mm:ss"));
                    bean.setUsername(XmppConfig.getUsername());
                    bean.setRead(AppConfig.MSG_READ);
                    bean.setContentType(AppConfig.MSG_CONTENT_TYPE_PICTURE);
                    bean.setNbLoginName(SharedPreferencesHelper.getLoginName(context));
                    if (getActivity().getIntent().getBooleanExtra("cooperation_consultation", false)) {
                        bean.setNickName("agency-cooperator");
                    } else {
                        bean.setNickName(SharedPreferencesHelper.getName(context));
                    }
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

                Log.d("MucChat", "s = " + s);

                if (!TextUtils.isEmpty(s)) {
                    UploadFilePack pack;
                    try {
                        pack = JSON.parseObject(s, UploadFilePack.class);
                    } catch (Exception e) {
                        CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(context, "abnorma_data_parsing"));
                        updateMsgSendStatus(bean.getCreationDate(), AppConfig.MSG_STATUS_FAILED);
                        return;
                    }
                    if (pack != null && pack.isSuccess()) {
                        UploadFileItem uploadFileItem = pack.getData();
                        // After onDestroy shuts the pool down, a finished upload is not sent.
                        if (uploadFileItem != null && !mThreadPool.isShutdown()) {
                            MucSendContentItem item = new MucSendContentItem();
                            MucSendContent info = new MucSendContent();
                            item.setLargeUrl(uploadFileItem.getUrl());
                            item.setSmallUrl(uploadFileItem.getThumbnail());
                            item.setImageName(uploadFileItem.getAttachName());
                            item.setHeight(uploadFileItem.getHeight());
                            item.setWidth(uploadFileItem.getWidth());
                            item.setText("");

                            // Provider user type and image content type; the text is empty and the
                            // URLs come from the upload response.
                            info.setUserType(AppConfig.USER_TYPE_PROVIDER);
                            info.setContentType(AppConfig.MSG_CONTENT_TYPE_PICTURE);
                            info.setContent(item);
                            info.setSendTime(bean.getCreationDate());
                            info.setRoomId(roomId);
                            info.setRoomName(roomName);
                            info.setNickName(SharedPreferencesHelper.getName(context));
                            info.setNbLoginName(SharedPreferencesHelper.getLoginName(context));
                            final String jsonInput = gson.toJson(info);
                            sendMucMessage(bean.getCreationDate(), roomName, jsonInput);
                        }
                    } else {
                        if (null != pack) {
                            broadcastReceiverCallBack.broadcastReceiverCallBack(pack.isSuccess(),
                                    String.valueOf(pack.getErrorCode()), pack.getMsg());
                        } else {
                            //数据结果解析异常
                            CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(context, "abnorma_data_parsing"));
                        }
                        // Any rejected upload marks the bubble failed.
                        updateMsgSendStatus(bean.getCreationDate(), AppConfig.MSG_STATUS_FAILED);
                    }
                } else {
                    //获取数据失败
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

    /**
     * Listens for the reply stanza, and only an error-type message marks the bubble failed (3).
     * Success is reported separately through the self-message broadcast.
     */
    private class ReceivedMsgListener implements StanzaListener {

        private String msgKey;

        public ReceivedMsgListener(String msgKey) {
            super();
            this.msgKey = msgKey;
        }

        @Override
        public void processPacket(Stanza packet) throws SmackException.NotConnectedException {
            Log.d("MucChat", "ReceivedMsgListener ----");
            // The cast assumes only Message stanzas reach this listener.
            org.jivesoftware.smack.packet.Message message = (org.jivesoftware.smack.packet.Message) packet;
            if (org.jivesoftware.smack.packet.Message.Type.error == message.getType()) {
                Log.d("MucChat", "ReceivedMsgListener error");
                if (!TextUtils.isEmpty(msgKey)) {
                    updateMsgSendStatus(msgKey, AppConfig.MSG_STATUS_FAILED);
                }
            }
        }
    }

    /**
     * Exception path of the send, which marks the keyed bubble failed. An empty key is ignored.
     */
    private class HandleExceptionCallback implements ExceptionCallback {

        private String msgKey;

        public HandleExceptionCallback(String msgKey) {
            super();
            this.msgKey = msgKey;
        }

        @Override
        public void processException(Exception exception) {
            Log.d("MucChat", "processException ----" + exception.getMessage());
            if (!TextUtils.isEmpty(msgKey)) {
                updateMsgSendStatus(msgKey, AppConfig.MSG_STATUS_FAILED);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case PIC_REQ:
                if (resultCode == Activity.RESULT_OK) {
                    // The picked image is compressed into a new cache file named by the current
                    // time in milliseconds, so the source image is left unchanged.
                    Uri uri = data.getData();
                    File file = CommonUtils.uri2File(getActivity(), uri);

                    destPic = context.getCacheDir() +
                            File.separator + String.valueOf(System.currentTimeMillis()) + ".jpg";
                    CommonUtils.compressBitmap(file.getAbsolutePath(), destPic, 800, -1);
                    sendPicMsg(new File(destPic), false, null);
                }
                break;
            case CAPTURE_REQ:
                if (resultCode == Activity.RESULT_OK) {
                    // The camera wrote into destPic, set when it was opened, so the file is
                    // compressed in place and the result intent's data is not used.
                    CommonUtils.compressBitmap(destPic, destPic, 800, -1);
                    sendPicMsg(new File(destPic), false, null);
                }
                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d("MucChat", "mucfragment stop");
        // Paired with onStart; tells the service this room is no longer on screen.
        updateChattingStatus("exit");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("MucChat", "mucfragment destory");
        // Leaves the room, then shuts down the pool. After that, updateMsgSendStatus, sendMessage
        // and upload results skip their work.
        offlineFromRoom();
        if (null != mThreadPool) {
            mThreadPool.shutdown();
        }

        if (null != mucMsgReceiver) {
            context.unregisterReceiver(mucMsgReceiver);
            mucMsgReceiver = null;
        }
    }


    /**
     * 显示暂无数据页面
     *
     * @param isServerError true显示暂无数据，false显示网络连接错误
     */
    public void showNullLayoutView(boolean isServerError) {
        nullLayoutView.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the input bar's space in the layout.
        mInputView.setVisibility(View.INVISIBLE);
        if (isServerError) {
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

    private void updateChattingStatus(String chattingStatus) {
        Intent intent = new Intent(context, XmppService.class);
        intent.setAction("action_muc_update_chatting_status");
        intent.putExtra("chatting_status", chattingStatus);
        context.startService(intent);
    }

    private void registerMucReceiver() {
        mucReceiver = new MucReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_close_muc");
        registerLocalReceiver(mucReceiver, intentFilter);
    }

    /**
     * 更新消息发送状态
     *
     * @param creationDate 消息id
     */
    private void updateMsgSendStatus(final String creationDate, final int sendStatus) {
        // Skipped once the pool is shut down, so status callbacks arriving after onDestroy do
        // nothing. The list scan is posted to mHandler, so it, the status write and the adapter
        // refresh all happen on the UI thread.
        if (!mThreadPool.isShutdown()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (MucMessageBean msgBean : mAdapter.getDataList()) {
                        // Only the current user's own messages match, and the first one with the
                        // same creation date wins. Creation dates have one-second precision, so
                        // two messages sent within the same second share one key.
                        if (msgBean.getUsername().equals(XmppConfig.getUsername())
                                && msgBean.getCreationDate().equals(creationDate)) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable(MSG_BEAN, msgBean);
                            bundle.putInt(SEND_STATUS, sendStatus);
                            mHandler.obtainMessage(MSG_UPDATE_MSG_SEND_STATUS, bundle).sendToTarget();
                            break;
                        }
                    }
                }
            });
        }
    }

    /**
     * 在线对话点击事件
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        Intent intent;

        switch (view.getId()) {
            case R.id.muc_cancel_btn:
                mAddView.setVisibility(View.VISIBLE);
                mCancelView.setVisibility(View.GONE);
                mTable.setVisibility(View.GONE);
                break;
            case R.id.muc_add_btn:

                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard before opening the add panel, so both are not shown at once.
                if (imm.isActive())
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                mAddView.setVisibility(View.GONE);
                mCancelView.setVisibility(View.VISIBLE);
                mTable.setVisibility(View.VISIBLE);
                mListView.smoothScrollToPosition(mAdapter.getCount() - 1);
                break;
            case R.id.tabel_pic:
                intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, PIC_REQ);
                break;
            case R.id.table_camera:
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The photo is written to external storage, so the camera is opened only when
                // storage is mounted.
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    File savePath = new File(Environment.getExternalStorageDirectory()
                            + "/nbooking/images");
                    if (!savePath.exists()) {
                        savePath.mkdirs();
                    }
                    destPic = savePath + File.separator + String.valueOf(System.currentTimeMillis()) + ".jpg";
                    // With EXTRA_OUTPUT the camera writes the full image to destPic, and the
                    // CAPTURE_REQ branch reads that path.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, CameraHelper.getUriForFile(context, new File(destPic)));
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    startActivityForResult(intent, CAPTURE_REQ);
                } else {
                    CommonUtils.showToast("存储卡异常");
                }
                break;
            case R.id.table_tel:
                //联系方式弹窗
                LayoutInflater inflate = LayoutInflater.from(context);
                View mPopupView = inflate.inflate(R.layout.dialog_simple_view, null);
                LinearLayout mLLExtended = (LinearLayout) mPopupView.findViewById(R.id.ll_extended);
                TextView mTvDialogTitle = (TextView) mPopupView.findViewById(R.id.tv_dialogTitle);
                TextView mTvDialogContent = (TextView) mPopupView.findViewById(R.id.tv_dialogContent);
                TextView mTvDialogBtnCancel = (TextView) mPopupView.findViewById(R.id.tv_dialogBtnCancel);
                mTvDialogTitle.setText(CommonUtils.curseLanguageVa(context, "common_info_dialog_field_call"));

                if (TextUtils.isEmpty(extension)) {
                    mTvDialogContent.setText(tel);
                } else {
                    mTvDialogContent.setText(tel + "-" + extension);
                }

                mTvDialogBtnCancel.setText(CommonUtils.curseLanguageVa(context, "common_info_dialog_field_cancel"));
                //呼叫
                View inflateYellowBtn = LayoutInflater.from(context).inflate(R.layout.dialog_btn_yellow, null);
                TextView tvDialogBtnYellow = (TextView) inflateYellowBtn.findViewById(R.id.tv_button);
                tvDialogBtnYellow.setText(CommonUtils.curseLanguageVa(context, "common_info_dialog_field_dial"));

                if (TextUtils.isEmpty(extension)) {
                    tvDialogBtnYellow.setTag(tel);
                } else {
                    // Each comma in a dial string is a pause, so the extension is dialed after the
                    // main number connects.
                    tvDialogBtnYellow.setTag(tel + ",,," + extension);
                }

                mLLExtended.addView(inflateYellowBtn);
                OnClickListener clickListener = new OnClickListener() {
                    @Override
                    public void onClick(final DialogPlus dialog, View view) {
                        // Only the call button carries a tag, so a click without a tag closes the
                        // dialog when it came from cancel. ACTION_CALL dials directly and needs
                        // the call permission.
                        if (null != view.getTag()) {
                            //如果拨号内容不为空，进行拨号
                            String dialNumber = CommonUtils.formatDialNumber("" + view.getTag());
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + dialNumber));
                            context.startActivity(intent);
                        } else {
                            if (view.getId() == R.id.tv_dialogBtnCancel) {
                                dialog.dismiss();
                            }
                        }
                    }
                };
                DialogPlus dialog = new DialogPlus.Builder(context)
                        .setContentHolder(new ViewHolder(mPopupView))
                        .setGravity(DialogPlus.Gravity.BOTTOM).setCancelable(true)
                        .setInAnimation(R.anim.slide_in_bottom)
                        .setOutAnimation(R.anim.slide_out_bottom)
                        .setOnClickListener(clickListener)
                        .create();
                dialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * 发送消息
     */
    private void sendMessage() {
        String text = mInput.getText().toString();
        // Empty input is ignored. Once the pool is shut down, the text is still cleared but
        // nothing is sent.
        if (!TextUtils.isEmpty(text)) {
            if (!mThreadPool.isShutdown()) {
                MucSendContentItem item = new MucSendContentItem();
                MucSendContent info = new MucSendContent();
                item.setText(text);
                item.setHeight(0);
                item.setWidth(0);
                item.setImageName("");
                item.setLargeUrl("");
                item.setSmallUrl("");

                info.setContent(item);
                info.setContentType(AppConfig.MSG_CONTENT_TYPE_TEXT);
                info.setUserType(AppConfig.USER_TYPE_PROVIDER);
                // The send time doubles as the message key; the local bean below gets the same
                // value as its creation date.
                info.setSendTime(CommonUtils.formatCurrentTime("yyyy-MM-dd HH:mm:ss"));
                info.setRoomId(roomId);
                info.setRoomName(roomName);
                info.setNbLoginName(SharedPreferencesHelper.getLoginName(context));
                if (getActivity().getIntent().getBooleanExtra("cooperation_consultation", false)) {
                    info.setNickName("agency-cooperator");
                } else {
                    info.setNickName(SharedPreferencesHelper.getName(context));
                }

                MucMessageBean mucRecordBean = new MucMessageBean();
                mucRecordBean.setRead(AppConfig.MSG_READ);
                mucRecordBean.setContent(item);
                mucRecordBean.setContentType(info.getContentType());
                mucRecordBean.setCreationDate(info.getSendTime());
                mucRecordBean.setUsername(XmppConfig.getUsername());
                mucRecordBean.setUserType(info.getUserType());
                mucRecordBean.setNbLoginName(SharedPreferencesHelper.getLoginName(context));
                if (getActivity().getIntent().getBooleanExtra("cooperation_consultation", false)) {
                    mucRecordBean.setNickName("agency-cooperator");
                } else {
                    mucRecordBean.setNickName(SharedPreferencesHelper.getName(context));
                }

                // Shown with status 1 before the network send, so the bubble appears at once.
                showMessage(mucRecordBean, AppConfig.MSG_STATUS_SENDING);
                String jsonInput = gson.toJson(info);
                sendMucMessage(mucRecordBean.getCreationDate(), roomName, jsonInput);
            }
            mInput.setText("");

        }
    }

    /**
     * 加载常用问题列表
     */
    private void loadCommonQuestionsListUI(final List<CommonQuestionsListBean.DataEntity.RowsEntity> list) {

        for (int i = 0; i < list.size(); i++) {
            View inflateCQL = LayoutInflater.from(getActivity()).inflate(R.layout.item_common_question, commonQuestionsLL, false);
            final TextView commonQuestionTV = (TextView) inflateCQL.findViewById(R.id.common_question_item);
            final int positon = i;
            commonQuestionTV.setText(list.get(positon).getTitle());
            commonQuestionTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    //跳转到公告详情页面
                    bundle.putBoolean("isFromCommonQuestion", true);
                    bundle.putInt("notice_id", list.get(positon).getId());
                    // Rows 0 to 9 open with positionNotice true.
                    if (-1 < positon && positon < 10) {
                        bundle.putBoolean("positionNotice", true);
                    } else {
                        bundle.putBoolean("positionNotice", false);
                    }
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), NoticeDetailActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            commonQuestionsLL.addView(inflateCQL);
        }
    }


    public class MucMsgReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            // Only a MucMessageBean under "msg_key" is handled; any other payload is ignored.
            Serializable serializableExtra = intent.getSerializableExtra("msg_key");

            if (serializableExtra instanceof MucMessageBean) {
                MucMessageBean messageBean = (MucMessageBean) serializableExtra;
                // The echo of our own message marks it sent (2), matched by creation date.
                // Messages from others are appended as read.
                if (messageBean != null
                        && "action_muc_self_msg_received".equals(action)) {
                    updateMsgSendStatus(messageBean.getCreationDate(), AppConfig.MSG_STATUS_SUCCESS);
                } else if (messageBean != null
                        && "action_muc_msg_received".equals(action)) {
                    messageBean.setRead(AppConfig.MSG_READ);
                    mAdapter.appendMessage(messageBean);
                    nullLayoutView.setVisibility(View.GONE);
                    pullToRefreshListView.setVisibility(View.VISIBLE);
                }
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
            String id = intent.getStringExtra("roomId");
            // Only a close for this room applies: a system line is appended and the input bar
            // hidden.
            if ("action_close_muc".equals(action)
                    && !TextUtils.isEmpty(id)
                    && id.equals(String.valueOf(roomId))) {
                MucMessageBean messageBean = new MucMessageBean();
                messageBean.setContentType(AppConfig.MSG_CONTENT_TYPE_SYSINFO);
                messageBean.setCreationDate(CommonUtils.formatCurrentTime("yyyy-MM-dd HH:mm:ss"));
                messageBean.setUsername(XmppConfig.getUsername());
                MucSendContentItem content = new MucSendContentItem();
                content.setText("会话已关闭");
                messageBean.setContent(content);
                mAdapter.appendMessage(messageBean);
                mInputView.setVisibility(View.GONE);
            }
        }
    }
}
