/*
 * Shows one feedback thread: the submitter's message and, when present, a single reply, plus a
 * reply form for admins while the thread is still open. onCreate finds the views and calls
 * initContentView. That method reads the thread id and completion flag from the intent, then
 * either parses a cached JSON copy from the local database (completed threads only) or calls
 * requestChatHistory. Both paths set feedbackDetail and post message getData to mHandler, and
 * mHandlerManage then caches the raw response and rebuilds the chat views. Pull-down refresh
 * reruns requestChatHistory, and the reply button calls postReplyContent, whose success path posts
 * reloadChatHistoryData to close the page.
 */
package cn.veltezo.nbooking.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.veltezo.nbooking.NbookingApp;
import cn.veltezo.nbooking.constant.UrlConstant;
import cn.veltezo.nbooking.db.InformationDetailHelper;
import cn.veltezo.nbooking.fragment.FinalHttp;
import cn.veltezo.nbooking.fragment.http.AjaxCallBack;
import cn.veltezo.nbooking.fragment.http.AjaxParams;
import cn.veltezo.nbooking.model.db.InformationDetail;
import cn.veltezo.nbooking.model.entity.FeedbackDetail;
import cn.veltezo.nbooking.model.entity.FeedbackDetailItem;
import cn.veltezo.nbooking.model.entity.FeedbackDetailPack;
import cn.veltezo.nbooking.model.jsonBean.ProduceInfo;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.DialogHelper;
import cn.veltezo.nbooking.utils.FabricHelper;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;
import cn.veltezo.nbooking.utils.TimeUtils;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshBase;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshScrollView;

import com.alibaba.fastjson.JSON;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * 反馈详情
 */
public class FeedbackDetailActivity extends BaseActivity implements View.OnClickListener{

    private TextView tvBack;
    private TextView tvTitle;
    private Context context;
    /**
     * Inner ScrollView taken from the pull-to-refresh layout; feedbackdetailItemLayout is added to
     * it once in initContentView as its content.
     */
    private ScrollView mPullToRefreshScrollView;
    private PullToRefreshScrollView mPullToRefreshScrollViewLayout;
    /**
     * Inflated once and reused; llChatContent inside it is cleared and refilled each time getData
     * is handled, so refreshes replace rather than append messages.
     */
    private View feedbackdetailItemLayout;
    private FinalHttp finalHttp;
    /**
     * Thread id from the intent extras; sent with both requests, used as the database info id and
     * parsed as a number before the cache write and for the reply tracking event.
     */
    private String id;
    private TextView tvReplyContent;
    private TextView tvReplyBtn;
    private RelativeLayout rlReplyForm;
    private FeedbackDetailPack feedbackDetailPack;
    private FeedbackDetail feedbackDetail;
    private FeedbackDetailItem feedbackDetailItemAgency;
    private FeedbackDetailItem feedbackDetailItemVeltezo;
    /**
     * Raw body of the last successful history request; it stays empty when data came from the
     * cache, so getData only writes to the database after a network fetch.
     */
    private String responseJson = "";
    /**
     * Built in initContentView as the feedback detail URL plus "#" plus id, e.g. id "42" gives
     * "<feedbackDetail>#42", and used as the database lookup key.
     */
    private String cacheAddress;
    private String cacheValue;
    /**
     * Comes from the intent; decides whether the cache is read and written, whether the reply form
     * may appear, and which screen name doDATracking sends.
     */
    private boolean isReplyComplete = false;
    /**
     * Read from login preferences; only the value "1" lets the reply form be shown.
     */
    private String isAdmin = "0";
    private LinearLayout llChatContent;
    private TextView tvHeaderBackwardBtn;
    private TextView tvHeaderBackwardTitle;

    // 加载数据
    private final int getData = 1;
    // 回复成功后，关闭页面
    private final int reloadChatHistoryData = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so the network callbacks and dialogs can reach the activity as a Context.
        context = this;

        setContentView(R.layout.activity_feedback_detail);
        NbookingApp.getInstance().addActivity(this);

        tvBack = (TextView)findViewById(R.id.tv_back);
        tvTitle = (TextView)findViewById(R.id.tv_title);
        tvBack.setOnClickListener(this);
        tvReplyContent = (TextView)findViewById(R.id.et_replyContent);
        tvReplyBtn = (TextView)findViewById(R.id.tv_replyBtn);
        tvReplyBtn.setText(CommonUtils.curseLanguageVa(this, "take_back_message"));
        tvReplyBtn.setOnClickListener(this);
        rlReplyForm = (RelativeLayout)findViewById(R.id.rl_replyForm);
        mPullToRefreshScrollViewLayout = (PullToRefreshScrollView)findViewById(R.id.layout_content);
        mPullToRefreshScrollViewLayout.setOnRefreshListener(scrollViewOnRefreshListener);
        // Only pull-down is active; onPullUpToRefresh in the listener is empty.
        mPullToRefreshScrollViewLayout.setPullRefreshEnabled(true);
        mPullToRefreshScrollViewLayout.setPullLoadEnabled(false);
        mPullToRefreshScrollView = mPullToRefreshScrollViewLayout.getRefreshableView();
        // Inflated with no parent; it becomes the scroll view's child in initContentView.
        feedbackdetailItemLayout = getLayoutInflater().inflate(R.layout.feedback_detail_item, null);
        llChatContent = (LinearLayout)feedbackdetailItemLayout.findViewById(R.id.ll_chatContent);

        // One FinalHttp is shared by the history fetch and the reply post; each request adds the
        // "version" header again before sending.
        finalHttp = new FinalHttp();

        initContentView();

        // Runs after initContentView because it reads isReplyComplete, which is set there.
        doGATracking();
    }

    private void initContentView(){
        tvTitle.setText(CommonUtils.curseLanguageVa(this, "feed_back_info"));
        Bundle bundle = getIntent().getExtras();
        // getExtras is used without a null check, so the caller must supply an id string and the
        // isReplyComplete flag.
        id = bundle.getString("id");
        isReplyComplete = bundle.getBoolean("isReplyComplete");
        mPullToRefreshScrollView.addView(feedbackdetailItemLayout);
        isAdmin = SharedPreferencesHelper.get(this, "NB-LOGIN-INFO", "isAdmin");
        // The form starts visible only for an open thread viewed by an admin; getData can hide it
        // again when a reply already exists.
        if(!isReplyComplete && isAdmin.equals("1")){
            rlReplyForm.setVisibility(View.VISIBLE);
        } else {
            rlReplyForm.setVisibility(View.GONE);
        }

        // 从数据库中取数
        cacheAddress = UrlConstant.feedbackDetail+ "#" + id;
        cacheValue = InformationDetailHelper.getInfoDetail(new String[] { cacheAddress, id }).getInfoJson();
        // The cached copy is used only for completed threads with a non-empty entry; open threads
        // always go to the network so new replies appear.
        if(!TextUtils.isEmpty(cacheValue) && isReplyComplete){
            // 聊天记录已经完结，则从数据库取数
            feedbackDetailPack = JSON.parseObject(cacheValue, FeedbackDetailPack.class);
            feedbackDetail = feedbackDetailPack.getData();
            // responseJson is still empty here, so handling getData will not save this cached data
            // again.
            mHandler.sendEmptyMessage(getData);
        } else {
            requestChatHistory();
        }
    }

    /**
     * GETs the thread with login name, session value and id; success and failure both end the
     * pull-down spinner and, when the loading flag is set, queue message 3 to hide the loading
     * window.
     */
    private void requestChatHistory(){
        AjaxParams ajaxParams = new AjaxParams(true);
        ajaxParams.put("loginName", SharedPreferencesHelper.getLoginName(this));
        ajaxParams.put("JSESSIONIDADMIT", SharedPreferencesHelper.getJSESSIONIDADMIT(this));
        ajaxParams.put("id", id);
        finalHttp.addHeader("version", "1.8");
        finalHttp.get(UrlConstant.feedbackDetail, ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                // 显示等待提示对话框
                if(isShowPopLoadingWindow){
                    // Codes 2 and 3 are handled in mHandlerManage as show and hide of the loading
                    // window, each posted after a 200 ms delay.
                    mHandler.sendEmptyMessageDelayed(2, 200L);
                }
            }
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                // 隐藏等待提示对话框
                if(isShowPopLoadingWindow){
                    mHandler.sendEmptyMessageDelayed(3, 200L);
                }

                // Stored before parsing, but getData is only posted when parsing succeeds and data
                // is non-null, so an unparseable body is never cached.
                responseJson = result;

                // 刷新完成
                mPullToRefreshScrollViewLayout.onPullDownRefreshComplete();

                try {
                    // 序列化json
                    feedbackDetailPack = JSON.parseObject(result, FeedbackDetailPack.class);
                }catch (Exception e){
                    feedbackDetailPack = null;
                    FabricHelper.logException(e);
                    e.printStackTrace();
                }

                // Unparseable body shows the server_error dialog; success false hands the error
                // code as a string and the message to broadcastReceiverCallBack; success with null
                // data shows nothing.
                if(feedbackDetailPack != null){
                    if(feedbackDetailPack.isSuccess()){
                        feedbackDetail = feedbackDetailPack.getData();
                        if(feedbackDetail != null){
                            mHandler.sendEmptyMessage(getData);
                        }
                    }else{
                        broadcastReceiverCallBack(feedbackDetailPack.isSuccess(), feedbackDetailPack.getErrorCode()+"", feedbackDetailPack.getMsg());
                    }
                } else {
                    // 弹出出错信息
                    CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(FeedbackDetailActivity.this,
                            "server_error"));
                }
            }
            @Override
            public void onFailure(final Throwable t, int errorNo,
                                  final String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // 隐藏等待提示对话框
                if(isShowPopLoadingWindow){
                    mHandler.sendEmptyMessageDelayed(3, 200L);
                }

                // 刷新完成
                mPullToRefreshScrollViewLayout.onPullDownRefreshComplete();

                // A missing connection gets network_connect_error; anything else is reported as
                // server_error.
                if (!CommonUtils.hasNetwork(NbookingApp.getInstance())) {
                    // 没有网络
                    CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(FeedbackDetailActivity.this,
                            "network_connect_error"));
                } else {
                    // 请求或者服务器错误
                    CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(FeedbackDetailActivity.this,
                            "server_error"));
                }
            }
        });
    }

    /**
     * 发表回复
     * @param id
     * @param replyContent
     */
    private void postReplyContent(final String id, String replyContent){
        // POSTs the same login and session values plus the thread id and reply text.
        AjaxParams ajaxParams = new AjaxParams(true);
        ajaxParams.put("loginName", SharedPreferencesHelper.getLoginName(this));
        ajaxParams.put("JSESSIONIDADMIT", SharedPreferencesHelper.getJSESSIONIDADMIT(this));
        ajaxParams.put("id", id);
        ajaxParams.put("replyContent", replyContent);
        finalHttp.addHeader("version", "1.8");
        finalHttp.post(UrlConstant.feedbackReply, ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                // The tracking event fires when the request starts, before its outcome is known,
                // with the thread id parsed as a long for the event value.
                sendEvent(getResources().getString(R.string.ga_more_feedback_detail), getResources()
                        .getString(R.string.ga_do_more_feedback_detail_reply), "反馈编号", Long.parseLong(id));
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                ProduceInfo produceInfo = null;
                try {
                    produceInfo = JSON.parseObject(result, ProduceInfo.class);
                } catch (Exception e) {
                    FabricHelper.logException(e);
                    e.printStackTrace();
                }

                if(produceInfo != null){
                    if(produceInfo.isSuccess()){
                        // On success the input is cleared and a toast shown;
                        // reloadChatHistoryData, 200 ms later, hides the keyboard, records the
                        // reply and closes the page.
                        tvReplyContent.setText("");
                        CommonUtils.showToast(CommonUtils.curseLanguageVa(FeedbackDetailActivity.this, "txt_commit_success"));

                        mHandler.sendEmptyMessageDelayed(reloadChatHistoryData, 200L);
                    } else {
                        // A reply rejected by the server goes through the same
                        // broadcastReceiverCallBack path as a failed history fetch.
                        broadcastReceiverCallBack(produceInfo.isSuccess(), produceInfo.getErrorCode()+"", produceInfo.getMsg());
                    }
                } else {
                    // 弹出出错信息
                    CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(FeedbackDetailActivity.this,
                            "server_error"));
                }
            }
            @Override
            public void onFailure(final Throwable t, int errorNo,
                                  final String strMsg) {
                // Unlike the history fetch, there is no pull-down spinner to stop here, only the
                // loading window.
                super.onFailure(t, errorNo, strMsg);
                // 隐藏等待提示对话框
                if(isShowPopLoadingWindow){
                    mHandler.sendEmptyMessageDelayed(3, 200L);
                }

                if (!CommonUtils.hasNetwork(NbookingApp.getInstance())) {
                    // 没有网络
                    CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(FeedbackDetailActivity.this,
                            "network_connect_error"));
                } else {
                    // 请求或者服务器错误
                    CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(FeedbackDetailActivity.this,
                            "server_error"));
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void mHandlerManage(Message msg) {
        // Each case matches a message code this activity posts to mHandler: getData, 2, 3 and
        // reloadChatHistoryData.
        switch (msg.what) {
            case getData:
                // The database write happens only for network data on completed threads; the
                // existing entry for this address and id goes to detel first, and only when the
                // address is set and id parses to a number above zero.
                if(!TextUtils.isEmpty(responseJson) && isReplyComplete){
                    // 保存数据到数据库
                    if (!TextUtils.isEmpty(cacheAddress) && Integer.parseInt(id) > 0) {
                        InformationDetailHelper.detel(id, cacheAddress);
                    }
                    InformationDetail informationDetail = new InformationDetail();
                    informationDetail.setInfoJson(responseJson);
                    informationDetail.setAddressId(cacheAddress);
                    informationDetail.setInfoId(id);
                    InformationDetailHelper.save(informationDetail);
                }
                // Clearing first keeps refreshes from duplicating the messages.
                llChatContent.removeAllViews();
                feedbackDetailItemAgency = feedbackDetail.getFeedback();
                feedbackDetailItemVeltezo = feedbackDetail.getFeedbackReply();
                if(feedbackDetailItemAgency != null){
                    View agencyChatView = getLayoutInflater().inflate(R.layout.feedback_chat_agency, null);
                    TextView tvAddTime = (TextView)agencyChatView.findViewById(R.id.tv_addTime);
                    ImageView ivHeadImage = (ImageView) agencyChatView.findViewById(R.id.iv_headImage);
                    // The avatar is read from the app files directory under the stored login name,
                    // e.g. login "abc" loads "<filesDir>/abc.jpg"; memory caching is off so a
                    // replaced file shows on the next load, and head_agency stands in while
                    // loading or on error.
                    Picasso.with(this)
                            .load("file://" + this.context.getFilesDir().getAbsolutePath() + File.separator + SharedPreferencesHelper.get(this,
                                    "NB-LOGIN-INFO",
                                    "loginName") + ".jpg")
                            .config(Bitmap.Config.RGB_565)
                            .resizeDimen(R.dimen.custom_tab_height, R.dimen.custom_tab_height)
                            .centerInside()
                            .placeholder(R.drawable.head_agency).error(R.drawable.head_agency).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(ivHeadImage);
                    TextView tvChatContent = (TextView)agencyChatView.findViewById(R.id.tv_chatContent);
                    tvAddTime.setText(TimeUtils.getFormatDateForShow(this.context, feedbackDetailItemAgency.getAddTimeStr()));
                    String chatContent = feedbackDetailItemAgency.getContent();
                    // The contact way is appended after a blank line under a localized label
                    // unless it is empty or equals the fixed address compared here.
                    if (!TextUtils.isEmpty(feedbackDetailItemAgency.getContactWay()) && !feedbackDetailItemAgency.getContactWay().equals("app@company.example")) {
                        chatContent += ("\n\n" + CommonUtils.curseLanguageVa(FeedbackDetailActivity.this, "contact_type") + ": " + feedbackDetailItemAgency.getContactWay());
                    }
                    tvChatContent.setText(chatContent);
                    llChatContent.addView(agencyChatView);
                }
                // Any reply hides the form whatever the admin flag; with no reply the form is
                // shown only for an open thread and isAdmin "1".
                if(feedbackDetailItemVeltezo != null){
                    View veltezoChatView = getLayoutInflater().inflate(R.layout.feedback_chat_veltezo, null);
                    TextView tvAddTime = (TextView)veltezoChatView.findViewById(R.id.tv_addTime);
                    TextView tvChatContent = (TextView)veltezoChatView.findViewById(R.id.tv_chatContent);
                    tvAddTime.setText(TimeUtils.getFormatDateForShow(this.context, feedbackDetailItemVeltezo.getAddTimeStr()));
                    tvChatContent.setText(feedbackDetailItemVeltezo.getContent());
                    llChatContent.addView(veltezoChatView);
                    // 隐藏回复表单
                    rlReplyForm.setVisibility(View.GONE);
                } else {
                    if(!isReplyComplete && isAdmin != null){
                        if(isAdmin.equals("1")){
                            // 显示回复表单
                            rlReplyForm.setVisibility(View.VISIBLE);
                        }
                    }
                }
                break;
            case 2:
                // 显示等待提示框
                DialogHelper.showLoadingWindow(context, CommonUtils.curseLanguageVa(context, "txt_loading"));
                break;
            case 3:
                // 隐藏等待提示框
                isShowPopLoadingWindow = false;
                DialogHelper.dismissLoadingWindow();
                break;
            case reloadChatHistoryData:
                // 隐藏键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(tvReplyContent.getWindowToken(), 0); // 强制隐藏键盘

                // 设置已成功提交回复
                SharedPreferencesHelper.set(getApplicationContext(), "deal_ticket_info", "is_feedback_ticket_deal_reply", "2");
                finish();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_replyBtn:
                // 发表回复
                String replyContent = tvReplyContent.getText().toString();
                // Only an empty string triggers the please_write_content dialog; the text is not
                // trimmed, so whitespace alone is posted.
                if(replyContent.length() > 0){
                    // 显示等待框
                    isShowPopLoadingWindow = true;
                    postReplyContent(id, replyContent);
                } else {
                    // 显示提示框
                    CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(this, "please_write_content"));
                }
                break;
        }
    }

    /**
     * Set true only by the reply button and cleared when message 3 is handled; the history fetch
     * callbacks check it before posting codes 2 and 3.
     */
    private boolean isShowPopLoadingWindow = false;

    /**
     * Pull-down reruns requestChatHistory.
     */
    private PullToRefreshBase.OnRefreshListener<ScrollView> scrollViewOnRefreshListener = new PullToRefreshBase.OnRefreshListener<ScrollView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            requestChatHistory();
        }
        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        }
    };

    /**
     * GA tracking
     */
    private void doGATracking(){
        // The screen name sent depends on isReplyComplete; any exception while sending is logged
        // and printed, not rethrown.
        try {
            if(isReplyComplete){
                sendAppView(getResources().getString(R.string.ga_more_feedback_detail_done));
            } else {
                sendAppView(getResources().getString(R.string.ga_more_feedback_detail_todo));
            }
        } catch (Exception e) {
            FabricHelper.logException(e);
            e.printStackTrace();
        }
    }
}
