/*
 * Collects free-text feedback and a contact string, checks both when the submit button is pressed,
 * and posts them to the feedback endpoint together with the stored login name and session value. A
 * TextWatcher keeps a remaining-character counter in step with the feedback box and trims text
 * past the limit, and the submit click checks the lengths again before calling
 * postFeedbackContent. The HTTP callbacks send messages 1 and 2 to mHandler, and mHandlerManage
 * turns them into showing and dismissing the loading window. On a successful response the local
 * ticket flag is updated and the screen closes, and the static isFromCommonList flag decides
 * whether the feedback list is closed and started again.
 */
package cn.veltezo.nbooking.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.veltezo.nbooking.NbookingApp;
import cn.veltezo.nbooking.constant.UrlConstant;
import cn.veltezo.nbooking.fragment.FinalHttp;
import cn.veltezo.nbooking.fragment.http.AjaxCallBack;
import cn.veltezo.nbooking.fragment.http.AjaxParams;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.DialogHelper;
import cn.veltezo.nbooking.utils.LogUtils;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;
import cn.veltezo.nbooking.utils.VolleyHelper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

/**
 * 意见反馈编写页面
 *
 */
public class MoreFeedbackActivity extends BaseActivity {
    // 日志标志
    private static final String TAG = "MoreFeedbackActivity";
    // 标题
    private TextView mHeaderFinishButton, mHeaderBackwardTitle;
    private TextView mHeaderBackwardButton;
    private TextView feedbackTextTitle;
    private EditText feedbackText;
    private EditText etContactInfo;
    private LinearLayout llFeedbackAdd;
    /**
     * Static, so it keeps its value across instances of this activity; in this class it is only
     * read in the success callback, where false makes the feedback list close and start again.
     */
    public static boolean isFromCommonList = false;
    private TextView weixin_str,weixin_numb,
	tvAct,
	tvBack,
	tvTitle,
	contact_type, 
	feedback_content,
	howtodo;
    private LinearLayout weixinLayout;
    private Context context;
    /**
     * Counter, watcher and click handler limit.
     */
    private final Integer maxCharLimit = 200;

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.activity_feedback_add);
	context=this;
	NbookingApp.getInstance().addActivity(this);
	weixinLayout=(LinearLayout)findViewById(R.id.weixinLayout);
	weixin_str=(TextView) findViewById(R.id.weixin_str);
	weixin_numb=(TextView) findViewById(R.id.weixin_numb);
	howtodo=(TextView) findViewById(R.id.howtodo);
	//三个title
	tvAct=(TextView) findViewById(R.id.tv_act);
	tvBack=(TextView) findViewById(R.id.tv_back);
	tvTitle=(TextView) findViewById(R.id.tv_title);
	//二个文本描述
	contact_type=(TextView) findViewById(R.id.contact_type);
	contact_type.setText(CommonUtils.curseLanguageVa(this, "contact_type"));
	feedback_content=(TextView) findViewById(R.id.feedback_content);
	feedback_content.setText(CommonUtils.curseLanguageVa(this, "feedback_content"));
	if(CommonUtils.isZh(this)){//中文界面才显示微信公众号底部的功能
	    weixinLayout.setVisibility(View.VISIBLE);
	 //底部的三个悬浮文本
		weixin_str.setText(CommonUtils.curseLanguageVa(context, "weixin_str"));
		weixin_numb.setText(CommonUtils.curseLanguageVa(context, "weixin_code"));
		howtodo.setVisibility(View.VISIBLE);
	}
	tvTitle.setText(CommonUtils.curseLanguageVa(context, "add_feed_back"));
	tvAct.setText(CommonUtils.curseLanguageVa(context, "finish"));
	mHeaderBackwardButton = (TextView) findViewById(R.id.tv_back);
	mHeaderBackwardButton.setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View v) {
		LogUtils.d(TAG, "You click the backward button.");
		finish();
	    }
	});
	llFeedbackAdd = (LinearLayout) findViewById(R.id.ll_feedbackAdd);
	feedbackTextTitle = (TextView) findViewById(R.id.feedback_text_title);
	feedbackText = (EditText) findViewById(R.id.feedbackText);
	etContactInfo = (EditText) findViewById(R.id.et_contactInfo);
	// Attached only after feedbackTextTitle has been looked up, because afterTextChanged writes
	// the counter into it.
	feedbackText.addTextChangedListener(mTextWatcher);
	
	
	tvAct.setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View v) {
		// The text is read at click time by looking the views up again; these are the same views
		// that are held in feedbackText and etContactInfo.
		String feedbackContent = ((EditText) findViewById(R.id.feedbackText)).getText().toString();
		String contactInfo = ((EditText) findViewById(R.id.et_contactInfo)).getText().toString();
		// These two toasts do not stop the handler on their own; overlong or empty feedback simply
		// fails the length check of the submit branch below.
		if(feedbackContent.length() > maxCharLimit){
		    Toast.makeText(
					getApplicationContext(), 
					CommonUtils.curseLanguageVa(context, "feed_back_word_limit"), 
					Toast.LENGTH_SHORT).show();
		}
		if(feedbackContent.length() == 0){
		    Toast.makeText(
					getApplicationContext(), 
					CommonUtils.curseLanguageVa(context, "write_your_idea"), 
					Toast.LENGTH_SHORT).show();
		}
		// Posting needs 1 to 200 feedback characters and 1 to 29 trimmed contact characters; for
		// example, a 30-character contact shows the contact-length toast, and a blank one asks for
		// contact details.
		if(feedbackContent.length() > 0 && feedbackContent.length() <= maxCharLimit &&  contactInfo != null){
		    if(contactInfo.trim().length() > 0 && contactInfo.trim().length() < 30){
			postFeedbackContent(feedbackContent,contactInfo);
		    } else if(contactInfo.trim().length() >= 30){
			Toast.makeText(
				    		getApplicationContext(), 
				    		CommonUtils.curseLanguageVa(context, "contect_word_limit"), 
				    		Toast.LENGTH_SHORT).show();
		    } else {
			Toast.makeText(
				    		getApplicationContext(), 
				    		CommonUtils.curseLanguageVa(context, "write_your_contact"), 
				    		Toast.LENGTH_SHORT).show();
		    }
		}
	    }
	});
	
	sendAppView(getResources().getString(R.string.ga_more_feedback_add));
    }
    
    /**
     * temp holds the full text from onTextChanged, which runs before afterTextChanged for the same
     * edit, so the counter and the limit check see the text after the change.
     */
    TextWatcher mTextWatcher = new TextWatcher() {
		private CharSequence temp;
		private int editStart;
		private int editEnd;

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		    temp = s;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

		@Override
		public void afterTextChanged(Editable s) {
		    editStart = feedbackText.getSelectionStart();
		    editEnd = feedbackText.getSelectionEnd();
		    // With 201 characters this first shows -1; the setText below runs the watcher again,
		    // and that nested call then writes the count for the shortened text.
		    feedbackTextTitle.setText(String.valueOf(maxCharLimit - temp.length()));
		    if (temp.length() > maxCharLimit) {
				CommonUtils.showToast(CommonUtils.curseLanguageVa(context, "most_word_num") + String.valueOf(maxCharLimit) + CommonUtils.curseLanguageVa(context, "word"));
				// Removes the text from one character before the selection start up to the
				// selection end, writes the shortened text back, and puts the cursor at the old
				// start position.
				s.delete(editStart-1, editEnd);
				int tempSelection = editStart;
				feedbackText.setText(s);
				feedbackText.setSelection(tempSelection);
		    }
		}
    };

    /**
     * POST反馈信息到服务端
     *
     * @param feedbackContent
     * @param contactInfo
     */
    private void postFeedbackContent(String feedbackContent, String contactInfo) {
	// The version "1.8" is sent twice, as a form parameter and as a request header.
	AjaxParams params = new AjaxParams(true);
	String loginName = SharedPreferencesHelper.getLoginName(this);
	params.put("loginName", loginName);
	params.put("JSESSIONIDADMIT", SharedPreferencesHelper.getJSESSIONIDADMIT(this));
	params.put("version", "1.8");
	params.put("feedbackContent", feedbackContent);
	params.put("contactWay", contactInfo);
	
	FinalHttp fh = new FinalHttp();
	fh.addHeader("version", "1.8");
	fh.post(UrlConstant.feedbackSave, params, new AjaxCallBack<String>() {

	    @Override
	    public void onStart() {
		super.onStart();
		// The 200 ms delay is applied before message 1 reaches mHandlerManage, which opens the
		// loading window.
		mHandler.sendEmptyMessageDelayed(1, 200);
		sendEvent(getResources().getString(R.string.ga_more_feedback_add), getResources().getString(R.string.ga_do_more_feedback_add), "",0l);
	    }

	    @Override
	    public void onSuccess(String t) {
		super.onSuccess(t);
		// Message 2 uses the same 200 ms delay and is sent after message 1, so the dismiss is
		// handled after the show even when the reply comes quickly.
		mHandler.sendEmptyMessageDelayed(2, 200);
		// The reply is parsed twice: parseApiResultCode supplies the values for
		// broadcastReceiverCallBack, and the raw JSON "success" field decides the local follow-up.
		HashMap<String, Object> resultMap = VolleyHelper.parseApiResultCode(t);
		JSONObject resultJSON = JSON.parseObject(t);
		broadcastReceiverCallBack((Boolean) resultMap.get("success"),(String) resultMap.get("errorCode"),(String) resultMap.get("msg"));
		if (resultJSON.getBoolean("success")) {
		    //用户反馈成功之后，更新本地持久化工单数据
		    SharedPreferencesHelper.set(getApplicationContext(),"deal_ticket_info", "is_feedback_ticket_deal", "2");
		    // When the screen was not opened from the common list, the existing
		    // FeedbackListActivity is finished here and a new one is started after this screen
		    // finishes, so the user lands on a freshly started list.
		    if(isFromCommonList == false){
			//关闭工单管理列表界面
			FeedbackListActivity.instance.finish();
		    }
		    //收到成功的响应后就关闭该提交工单界面
		    Toast.makeText(
			    getApplicationContext(),
			    CommonUtils.curseLanguageVa(context, "commint_success"),
			    Toast.LENGTH_SHORT).show();
		    finish();
		    if(isFromCommonList == false){
			//跳转到工单管理列表界面
			Intent intent = new Intent(MoreFeedbackActivity.this,FeedbackListActivity.class);
			startActivity(intent);
		    }
		}
	    }

	    @Override
	    public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		mHandler.sendEmptyMessageDelayed(2, 200);
		// Chooses the dialog text by checking whether the application has any network connection;
		// a failure while the network is up is shown as a server error.
		if(!CommonUtils.hasNetwork(NbookingApp.getInstance())){
		    CommonUtils.showDialog(MoreFeedbackActivity.this, CommonUtils.curseLanguageVa(context, "network_connect_error"));
		} else {
		    CommonUtils.showDialog(MoreFeedbackActivity.this, CommonUtils.curseLanguageVa(context, "server_error"));
		}
	    }

	});
    }

    @Override
    protected void mHandlerManage(Message msg) {
	// Message codes other than 1 and 2 are ignored.
	switch (msg.what) {
	case 1: // 显示提交中的加载框
	    DialogHelper.showLoadingWindow(this, CommonUtils.curseLanguageVa(context, "txt_commiting"));
	    break;
	case 2: // 关闭加载框
	    DialogHelper.dismissLoadingWindow();
	    break;
	}
    }
}
