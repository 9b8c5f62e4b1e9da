/*
 * Shows one notification message: its title, send time and HTML body, fetched by the id passed in
 * the starting intent's extras. requestData sends a GET with the login name, session value and id,
 * plus a message category when a reminder flag is set in the intent. The callbacks post numbered
 * messages to mHandler, and mHandlerManage handles them to show or hide a loading window and fill
 * in the views. The parsed reply is kept in noticeDetailPack, which is set before GET_DATA is
 * posted.
 */
package cn.veltezo.nbooking.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.veltezo.nbooking.NbookingApp;
import cn.veltezo.nbooking.R;
import cn.veltezo.nbooking.constant.UrlConstant;
import cn.veltezo.nbooking.fragment.FinalHttp;
import cn.veltezo.nbooking.fragment.http.AjaxCallBack;
import cn.veltezo.nbooking.fragment.http.AjaxParams;
import cn.veltezo.nbooking.model.entity.NoticeDetailPack;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.DialogHelper;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;

import com.alibaba.fastjson.JSON;

public class NotificationMsgDetailActivity extends BaseActivity implements OnClickListener {

    private Context context;
    private String TAG = NotificationMsgDetailActivity.class.getSimpleName();

    private TextView tvHeaderBackward, tvHeaderTitle, tvHeaderAct;          // 标题相关组件
    private TextView tvNoticeTitle, tvSendTime;                                         // 通知标题 & 发送时间
    private WebView wvNoticeContent;                                                    // 通知正文

    /**
     * Set only in the success callback; GET_DATA reads it.
     */
    private NoticeDetailPack noticeDetailPack;
    private String msgId;
    private LinearLayout llMsgDetail;

    /**
     * What values used with mHandler; mHandlerManage switches on them.
     */
    private final int GET_DATA = 1;                                             // 加载数据
    private final int SHOW_LOADING_DIALOG = 2;                                  // 显示加载框
    private final int DISMISS_LOADING_DIALOG = 3;                               // 隐藏加载框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_msg_detail);
        context = this;

        // Needs extras with an "id" string; without extras getExtras() returns null and this line
        // throws.
        msgId = getIntent().getExtras().getString("id");
        initView();
        requestData();

        // Reports a screen view with the label from the ga_notification_message_detail string
        // resource.
        sendAppView(getResources().getString(R.string.ga_notification_message_detail));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void mHandlerManage(Message msg) {
        switch (msg.what) {
            case GET_DATA:
                // Fills the views only when the reply was successful and carries data; otherwise
                // the views stay as laid out.
                if (noticeDetailPack.isSuccess() && noticeDetailPack.getData() != null) {
                    tvNoticeTitle.setText(noticeDetailPack.getData().getTitle());
                    tvSendTime.setText(noticeDetailPack.getData().getSendTime());
                    // The body is HTML text loaded with no base URL. JavaScript is turned off in
                    // initView.
                    wvNoticeContent.loadDataWithBaseURL(null, noticeDetailPack.getData().getContent(),
                            "text/html", "utf-8", null);
                }
                break;
            case SHOW_LOADING_DIALOG:
                DialogHelper.showLoadingWindow(context, CommonUtils.curseLanguageVa(context,
                        "txt_loading"));
                break;
            case DISMISS_LOADING_DIALOG:
                DialogHelper.dismissLoadingWindow();
                break;
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();

        switch (viewId) {
            case R.id.tv_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // 标题
        tvHeaderBackward = (TextView) findViewById(R.id.tv_back);
        tvHeaderBackward.setOnClickListener(this);
        tvHeaderTitle = (TextView) findViewById(R.id.tv_title);
        tvHeaderAct = (TextView) findViewById(R.id.tv_act);
        tvHeaderAct.setOnClickListener(this);
        tvHeaderTitle.setText(CommonUtils.curseLanguageVa(context, "message_detail"));

        llMsgDetail = (LinearLayout) findViewById(R.id.ll_msgDetail);

        tvNoticeTitle = (TextView) findViewById(R.id.tv_noticeTitle);
        tvSendTime = (TextView) findViewById(R.id.tv_noticeSendTime);
        wvNoticeContent = (WebView) findViewById(R.id.wv_noticeContent);

        // Body text at a default font size of 15, fitted to the screen width, with zoom turned
        // off.
        WebSettings mWebSettings = wvNoticeContent.getSettings();
        mWebSettings.setDefaultFontSize(15);
        mWebSettings.setSupportZoom(false);
        mWebSettings.setJavaScriptEnabled(false);
        mWebSettings.setBuiltInZoomControls(false);
        mWebSettings.setLoadWithOverviewMode(true);

    }

    /**
     * 获取消息详情
     */
    private void requestData() {
        AjaxParams params = new AjaxParams(true);
        params.put("loginName", SharedPreferencesHelper.getLoginName(context));
        params.put("JSESSIONIDADMIT", SharedPreferencesHelper.getJSESSIONIDADMIT(context));
        params.put("id", msgId);

        // When both reminder flags are set, both puts run and the return-reminder value is put
        // last.
        if (getIntent().getBooleanExtra("isFromOfOnlineOrExitReminder", false)) {
            params.put("messageClassfy", "3");
        }

        if (getIntent().getBooleanExtra("isFromOfReturnReminder", false)) {
            params.put("messageClassfy", "2");
        }

        FinalHttp finalHttp = new FinalHttp();
        finalHttp.get(UrlConstant.NOTIFICATION_MSG_DETAIL, params, new AjaxCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
                // Show and dismiss use the same 200 ms delay, so a dismiss posted after the show
                // is queued behind it even when the reply comes at once.
                mHandler.sendEmptyMessageDelayed(SHOW_LOADING_DIALOG, 200l);
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                mHandler.sendEmptyMessageDelayed(DISMISS_LOADING_DIALOG, 200l);
                // An empty reply only dismisses the loading window and leaves the views unfilled.
                if (!TextUtils.isEmpty(t)) {
                    noticeDetailPack = JSON.parseObject(t, NoticeDetailPack.class);
                    if (noticeDetailPack.isSuccess()) {
                        mHandler.sendEmptyMessage(GET_DATA);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                mHandler.sendEmptyMessageDelayed(DISMISS_LOADING_DIALOG, 200l);
                // Chooses the dialog text: a connection error when the device has no network,
                // otherwise a server error.
                if (!CommonUtils.hasNetwork(NbookingApp.getInstance())) {
                    CommonUtils.showDialog(context,
                            CommonUtils.curseLanguageVa(context, "network_connect_error"));
                } else {
                    CommonUtils.showDialog(context,
                            CommonUtils.curseLanguageVa(context, "server_error"));
                }
            }
        });
    }

}
