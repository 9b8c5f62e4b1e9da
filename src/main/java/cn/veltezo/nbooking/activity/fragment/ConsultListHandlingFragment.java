/*
 * Shows the user's consultation rooms with status 1, 2 or 3 in a pull-to-refresh list, reloaded by
 * a GET request on resume, on pull-down, from the empty-state button or on a close broadcast. The
 * HTTP callback parses the response into consultList. A GET_DATA message to the inherited handler
 * then fills the adapter, saves the room names as one comma-joined preference and queues
 * JOIN_TO_ROOM, which joins the rooms off the handler or re-posts itself until XMPP is available.
 * One receiver patches rows with the latest batched group-chat message, another reloads on close,
 * and failures or empty results show a placeholder instead of the list.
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
import cn.veltezo.nbooking.activity.ConsultWithComplaintDetailActivity;
import cn.veltezo.nbooking.activity.R;
import cn.veltezo.nbooking.adapter.ConsultListAdapter;
import cn.veltezo.nbooking.constant.UrlConstant;
import cn.veltezo.nbooking.fragment.FinalHttp;
import cn.veltezo.nbooking.fragment.http.AjaxCallBack;
import cn.veltezo.nbooking.fragment.http.ObjectParams;
import cn.veltezo.nbooking.model.jsonBean.ConsultDataList;
import cn.veltezo.nbooking.model.jsonBean.ConsultItemBean;
import cn.veltezo.nbooking.model.jsonBean.MucMessageBean;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.FabricHelper;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshBase;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshListView;
import cn.veltezo.nbooking.xmpp.XmppConfig;
import cn.veltezo.nbooking.xmpp.XmppManager;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class ConsultListHandlingFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Message codes handled by mHandlerManage; the two values must stay distinct.
     */
    private final int GET_DATA = 1;
    private final int JOIN_TO_ROOM = 2;
    /**
     * Kept across view recreation so onCreateView reuses the inflated hierarchy and adapter
     * instead of inflating again.
     */
    private View mView;
    private Context mContext;
    private PullToRefreshListView pullToRefreshListView;
    private FinalHttp finalHttp;
    private ConsultListAdapter mAdapter;
    private ListView mListView;
    /**
     * Last parsed response, written by the HTTP callback and read by the GET_DATA branch, so
     * GET_DATA is only sent after a successful parse.
     */
    public ConsultDataList consultList;
    /**
     * Rows of the most recent load; cleared and refilled on each GET_DATA before being handed to
     * the adapter.
     */
    private List<ConsultItemBean> mList = new ArrayList<>();

    /**
     * Intent extra keys; onItemClick fills the room id, room name and complaint id.
     */
    public static final String KEY_ROOM_ID = "room_id";
    public static final String KEY_ROOM_NAME = "room_name";
    public static final String KEY_COMPLAINT_ID = "complaint_id";
    public static final String KEY_EXTENSION = "extension";
    public static final String KEY_STATUS = "status";
    public static final String KEY_TEL = "tel";

    /**
     * mucMsgReceiver lives from onCreate to onDestroy and mucReceiver from onResume to onPause;
     * each is set to null after unregistering so a later unregister is skipped.
     */
    private MucMsgReceiver mucMsgReceiver;
    private MucReceiver mucReceiver;
    private View nullLayoutView;
    private TextView nullText;
    private TextView nullText2;
    private ImageView nullImage;
    private Button nullBtn;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a BaseActivity or this cast throws; it then serves as the error
        // callback and as the context for views, dialogs and receivers.
        BaseActivity baseActivity = (BaseActivity) activity;
        broadcastReceiverCallBack = baseActivity;
        mContext = baseActivity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here rather than in onResume so row previews keep updating while the fragment
        // is paused; the matching unregister is in onDestroy.
        registerMsgReceiver();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // First call inflates and wires the views; later calls detach the cached view from its old
        // parent, since a view that still has a parent cannot be added to the new container.
        if (mView == null) {
            mView = inflater.inflate(R.layout.list_template_single, container, false);
            pullToRefreshListView = (PullToRefreshListView)mView.findViewById(R.id.pulldown_refreshview);
            pullToRefreshListView.setPullRefreshEnabled(true);
            // Only pull-down refresh is used, which is why onPullUpToRefresh is empty.
            pullToRefreshListView.setPullLoadEnabled(false);
            pullToRefreshListView.setScrollLoadEnabled(false);
            mListView = pullToRefreshListView.getRefreshableView();
            mAdapter = new ConsultListAdapter(mContext);
            mListView.setAdapter(mAdapter);
            mListView.setOnItemClickListener(this);

            nullLayoutView = mView.findViewById(R.id.null_include_layout);
            nullText = (TextView) nullLayoutView.findViewById(R.id.null_text);
            nullText2 = (TextView) nullLayoutView.findViewById(R.id.null_text2);
            nullImage = (ImageView) nullLayoutView.findViewById(R.id.null_image);
            nullBtn = (Button) nullLayoutView.findViewById(R.id.null_btn);
            nullBtn.setOnClickListener(this);
        } else {
            ViewParent p = mView.getParent();
            if (p instanceof ViewGroup) {
                ((ViewGroup) p).removeView(mView);
            }
        }

        // A new FinalHttp and a new refresh listener are created on every call, including when the
        // cached view is reused.
        finalHttp = new FinalHttp();
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Hides any previous empty or error placeholder so it does not cover the list
                // while reloading.
                nullLayoutView.setVisibility(View.GONE);
                pullToRefreshListView.setVisibility(View.VISIBLE);
                requestListData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so close broadcasts only trigger reloads while
        // the fragment is resumed.
        registerMucReceiver();
        // Each resume requests a pull-down refresh, whose listener set in onCreateView calls
        // requestListData.
        pullToRefreshListView.doPullRefreshing(true, 0);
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
    protected void mHandlerManage(Message message) {
        // Final because the background thread in the JOIN_TO_ROOM branch captures it.
        final List<ConsultItemBean> list;
        switch (message.what) {
            case GET_DATA:
                if (this.mList != null && this.mList.size() > 0) {
                    this.mList.clear();
                }
                // Relies on consultList and its data being set by a successful parse in onSuccess
                // before GET_DATA was sent.
                List<ConsultItemBean> list1 = consultList.getData().getList();
                if (list1 != null && list1.size() > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (ConsultItemBean cBean : list1) {
                        sb.append(cBean.getRoomName()).append(",");
                    }
                    // For rooms a, b and c the builder holds "a,b,c," and this drops the trailing
                    // comma to give "a,b,c"; list1 is non-empty here, so there is always a comma
                    // to remove.
                    sb.deleteCharAt(sb.length() - 1);
                    SharedPreferencesHelper.saveShareValueStr("xmpp_info", "roomName", sb.toString());
                    // Joined so that new messages of these rooms update their rows and unread counts.
                    mHandler.obtainMessage(JOIN_TO_ROOM, list1).sendToTarget();
                }
                // mList is handed to the adapter even when the server returned no rows.
                if (list1 != null) {
                    this.mList.addAll(list1);
                }
                mAdapter.addAll(this.mList);
                break;
            case JOIN_TO_ROOM:
                // The object is the room list put there by GET_DATA or by the delayed retry below.
                list = (List) message.obj;
                if (list != null && list.size() != 0) {
                    if (XmppManager.getInstance().isXmppAvailable()) {
                        // Joins run on a new thread so they do not block the handler; rooms
                        // already joined are skipped, so repeated loads do not join the same room
                        // twice.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                for (ConsultItemBean cBean : list) {
                                    Log.d("yeww", "xx = "+cBean.getRoomName());
                                    if(!XmppManager.getInstance().isJoinedToMuc(cBean.getRoomName())) {
                                        XmppManager.getInstance().joinToMuc(cBean.getRoomName(), null);
                                    }
                                }
                            }
                        }).start();
                        break;
                    } else {
                        // XMPP not ready yet, retry later
                        Message msgDelay = mHandler.obtainMessage(JOIN_TO_ROOM, list);
                        // Re-posts the same list every 2000 ms with no retry count until
                        // isXmppAvailable returns true.
                        mHandler.sendMessageDelayed(msgDelay, 2000);
                        break;
                    }
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows the adapter returns as null are ignored, so a tap on them opens nothing.
        final ConsultItemBean bean = (ConsultItemBean) mAdapter.getItem(position);
        if (bean != null) {
            Log.d("yeww", "roomID = "+bean.getRoomId());
            Intent intent = new Intent(mContext, ConsultWithComplaintDetailActivity.class);
            intent.putExtra(KEY_ROOM_ID, bean.getRoomId());
            intent.putExtra(KEY_ROOM_NAME, bean.getRoomName());
            intent.putExtra(KEY_COMPLAINT_ID, bean.getComplaintID());
            startActivity(intent);
        }
    }

    private void requestListData() {
        ObjectParams objectParams = new ObjectParams();
        // Query: the XMPP username, status list [1, 2, 3], pageindex "1", pagelimit "-1" and
        // isRenderJson "1".
        objectParams.put("username", XmppConfig.getUsername());
        List<Integer> statusList = new ArrayList<Integer>(3);
        statusList.add(1);
        statusList.add(2);
        statusList.add(3);
        objectParams.put("status", statusList);
        objectParams.put("pageindex", "1");
        objectParams.put("pagelimit", "-1");
        objectParams.put("isRenderJson", "1");


        // The uuid header is added on this FinalHttp instance before every request.
        finalHttp.addHeader("uuid", SharedPreferencesHelper.getUuid(NbookingApp.getInstance()));
        finalHttp.get(UrlConstant.consultList, objectParams, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);

                if(!TextUtils.isEmpty(s)) {
                    try {
                        // If parsing throws, the exception is logged and consultList is cleared,
                        // so the checks below report a parsing error.
                        consultList  = JSON.parseObject(s, ConsultDataList.class);
                    } catch (Exception e) {
                        consultList = null;
                        e.printStackTrace();
                        FabricHelper.logException(e);
                    }

                    // With total 0 the list is hidden and the empty placeholder shown, but
                    // GET_DATA is still sent so the adapter receives the empty mList.
                    if (consultList != null && consultList.isSuccess()) {
                        if (consultList.getData().getTotal() == 0) {
                            pullToRefreshListView.setVisibility(View.GONE);
                            showNullLayoutView(true);
                        } else {
                            pullToRefreshListView.setVisibility(View.VISIBLE);
                        }
                        mHandler.sendEmptyMessage(GET_DATA);
                    } else {
                        // An unsuccessful response goes to the host activity with its success
                        // flag, error code as text and message; a null consultList means parsing
                        // failed or yielded nothing, so a parsing dialog is shown instead.
                        showNullLayoutView(true);
                        if(consultList != null) {
                            broadcastReceiverCallBack.broadcastReceiverCallBack(consultList.isSuccess(), (consultList.getErrorCode()+""), consultList.getMsg());
                        } else {
                            CommonUtils.showDialog(mContext, CommonUtils.curseLanguageVa(mContext, "abnorma_data_parsing"));
                        }
                    }
                } else {
                    showNullLayoutView(true);
                    CommonUtils.showDialog(mContext, CommonUtils.curseLanguageVa(mContext, "data_query_failure"));      //数据查询失败
                }
                // The refresh indicator is stopped on every onSuccess path, after all branches
                // above.
                pullToRefreshListView.onPullDownRefreshComplete();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                pullToRefreshListView.onPullDownRefreshComplete();
                // Without network, existing rows stay and only a dialog appears, or the network
                // placeholder if the list is empty; with network it is treated as a server error,
                // and the empty placeholder is shown only when no rows are displayed.
                if (!CommonUtils.hasNetwork(NbookingApp.getInstance())) {
                    if(mListView.getCount() > 0) {
                        CommonUtils.showDialog(mContext, CommonUtils.curseLanguageVa(mContext, "network_connect_error")); //网络连接异常
                    } else {
                        showNullLayoutView(false);
                    }

                } else {
                    if(mListView.getCount() == 0) {
                        showNullLayoutView(true);
                    }
                    CommonUtils.showDialog(mContext, CommonUtils.curseLanguageVa(mContext, "server_error"));   //服务器错误
                }
            }
        });
    }

    /**
     * true shows the empty image and one line of text with the second line hidden; false shows the
     * network image with both lines.
     */
    public void showNullLayoutView(boolean isEmpty) {
        nullLayoutView.setVisibility(View.VISIBLE);
        if(isEmpty) {
            nullImage.setImageResource(R.drawable.null_image);
            nullText.setText(mContext.getResources().getString(R.string.loading_show_empty));
            nullText2.setVisibility(View.GONE);
        } else {    // 网络问题
            nullImage.setImageResource(R.drawable.null_image2);
            nullText.setText(CommonUtils.curseLanguageVa(mContext, "network_conn_error2"));
            nullText2.setVisibility(View.VISIBLE);
            nullText2.setText(CommonUtils.curseLanguageVa(mContext, "network_conn_error3"));
        }
    }

    /**
     * Public so the host can scroll the list back to its first row.
     */
    public void upToFirstPageFrag() {
        mListView.smoothScrollToPosition(0);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.null_btn:
                // The placeholder button retries through the same pull-down refresh as a manual
                // pull.
                pullToRefreshListView.doPullRefreshing(true, 0);
                break;

            default:
                break;
        }
    }

    /**
     * 注册message接收器
     */
    private void registerMsgReceiver() {
        mucMsgReceiver = new MucMsgReceiver();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_muc_msg_received");
        intentFilter.addAction("action_muc_self_msg_received");
        intentFilter.addAction("action_batch_muc_msg_received");

        registerAppReceiver(mucMsgReceiver, intentFilter);
    }

    /**
     * On API 33 and later the receiver is registered as not exported, so only broadcasts sent from
     * within the app reach it; older versions use the two-argument overload.
     */
    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter intentFilter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(receiver, intentFilter);
        }
    }

    public class MucMsgReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            Object object = intent.getSerializableExtra("msg_key");
            if (object instanceof MucMessageBean) {
                MucMessageBean bean = (MucMessageBean) object;
                // Only batched messages with room type 1 are applied; the loop updates the first
                // row whose room id matches and stops there.
                if("action_batch_muc_msg_received".equals(action) && bean.getMucRoomType() == 1) {
                    List<ConsultItemBean> list =mAdapter.getmList();
                    if (list != null && list.size() > 0) {
                        for (ConsultItemBean consultItemBean : list) {
                            if (bean.getRoomID()== consultItemBean.getRoomId()) {
                                consultItemBean.setMsgSendTime(bean.getCreationDate());
                                consultItemBean.setMsgContentType(bean.getContentType());
                                consultItemBean.setMsgContent(bean.getContent());
                                consultItemBean.setMsgSender(bean.getUsername());
                                consultItemBean.setMsgSenderType(bean.getUserType());
                                consultItemBean.setNbLoginName(bean.getNbLoginName());
                                break;
                            }
                        }
                    }
                    // Called whenever the batch branch runs, even when no row matched.
                    mAdapter.notifyDataSetChanged();
                }
            } else if (object != null && !object.getClass().isArray()) {
                Log.d("yeww", "ACTION_BATCH_MUC_MSG_RECEIVED else");
            }

        }
    }



    /**
     * A new receiver instance is created and registered on each resume.
     */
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
            String action = intent.getAction();
            // A close action reloads the whole list from the server.
            if ("action_close_muc".equals(action)) {
                pullToRefreshListView.doPullRefreshing(true, 0);
            }
        }
    }
}
