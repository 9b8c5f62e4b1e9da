/*
 * Lets the user appeal a complaint passed in as the Serializable "complaint" extra. sendComplain
 * runs from the tv_act header button. It checks that the name, phone, mail and appeal text are not
 * empty, then posts them to UrlConstant.sendComplain along with the login name, session id,
 * complaint id and local currency amount. The AjaxCallBack shows a loading window and disables the
 * pressed view while the request runs, and both the success and failure callbacks undo this. On
 * success it finishes ComplaintDetailActivity. Unless ComplaintDetailActivity.isFromSearchPage is
 * set, it also replaces ComplaintsOfSingleActivity with a new instance.
 */
package cn.veltezo.nbooking.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import cn.veltezo.nbooking.NbookingApp;
import cn.veltezo.nbooking.constant.UrlConstant;
import cn.veltezo.nbooking.fragment.FinalHttp;
import cn.veltezo.nbooking.fragment.http.AjaxCallBack;
import cn.veltezo.nbooking.fragment.http.AjaxParams;
import cn.veltezo.nbooking.model.Response;
import cn.veltezo.nbooking.model.entity.Complaint;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.DialogHelper;
import cn.veltezo.nbooking.utils.FabricHelper;
import cn.veltezo.nbooking.utils.JsonUtils;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;

import java.io.IOException;

import org.codehaus.jackson.type.TypeReference;

public class AppealActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * The same object as this, kept so the anonymous callback can build dialogs and intents with
	 * it.
	 */
	private Context context;
	private Complaint complaint;
	private TextView tvAct, tvBack, tvTitle;
	/**
	 * The view that triggered the submit, stored so the callbacks can change whether it is
	 * clickable after sendComplain has returned.
	 */
	private View submitView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.appeal);
		NbookingApp.getInstance().addActivity(this);
		complaint = (Complaint) getIntent().getSerializableExtra("complaint");
		context = this;

		((TextView) findViewById(R.id.complaint_name)).setText(CommonUtils.curseLanguageVa(AppealActivity.this,
				"complaint_name"));
		((TextView) findViewById(R.id.telephone)).setText(CommonUtils.curseLanguageVa(AppealActivity.this, "telephone"));
		((TextView) findViewById(R.id.mail)).setText(CommonUtils.curseLanguageVa(AppealActivity.this, "mail"));
		tvAct = (TextView) findViewById(R.id.tv_act);
		tvAct.setOnClickListener(this);
		tvAct.setText(CommonUtils.curseLanguageVa(context, "finish"));

		tvBack = (TextView) findViewById(R.id.tv_back);
		tvBack.setOnClickListener(this);

		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(CommonUtils.curseLanguageVa(context, "fill_in_complaint_content"));

		sendAppView(getResources().getString(R.string.ga_appeal_activity));
	}

	/**
	 * 发送申诉
	 */
	public void sendComplain(View v) {
		submitView = v;
		TextView nameView = (TextView) findViewById(R.id.tv_contactName);
		TextView telView = (TextView) findViewById(R.id.tv_contactTel);
		TextView mailView = (TextView) findViewById(R.id.tv_contactMail);
		TextView feedbackView = (TextView) findViewById(R.id.tv_feedback);
		String toastMsg = "";
		String name = nameView.getText().toString();
		String tel = telView.getText().toString();
		String mail = mailView.getText().toString();
		String feedback = feedbackView.getText().toString();
		Boolean flag = true;
		// Fields are checked in order and only the first empty one is reported. For example, a
		// filled name with an empty phone shows fill_in_complaint_phone and sends nothing. Only an
		// exactly empty string fails, so text made of spaces passes.
		if ("".equals(name)) {
			toastMsg = CommonUtils.curseLanguageVa(context, "fill_in_complaint_name");
			flag = false;
		} else if ("".equals(tel)) {
			toastMsg = CommonUtils.curseLanguageVa(context, "fill_in_complaint_phone");
			flag = false;
		} else if ("".equals(mail)) {
			toastMsg = CommonUtils.curseLanguageVa(context, "fill_in_complaint_mail");
			flag = false;
		} else if ("".equals(feedback)) {
			toastMsg = CommonUtils.curseLanguageVa(context, "p_fill_in_complaint_content");
			flag = false;
		}

		if (flag) {
			FinalHttp fh = new FinalHttp();
			AjaxParams params = new AjaxParams(true);
			params.put("loginName", SharedPreferencesHelper.getLoginName(this));
			params.put("JSESSIONIDADMIT", SharedPreferencesHelper.getJSESSIONIDADMIT(this));
			params.put("complaintId", complaint.getComplaintId() + "");
			params.put("localCurrencyAmount", complaint.getLocalCurrencyAmount());
			params.put("appealContent", feedback);
			params.put("contactEmail", mail);
			params.put("contactPhone", tel);
			params.put("appealer", name);

			// The version header is added to this FinalHttp instance before post, so it goes with
			// this request.
			fh.addHeader("version", "1.8");
			fh.post(UrlConstant.sendComplain, params, new AjaxCallBack<String>() {
				@Override
				public void onStart() {
					super.onStart();
					DialogHelper.showLoadingWindow(context,
							CommonUtils.curseLanguageVa(context, "txt_commiting"), false, false);
					submitView.setClickable(false);
				}

				@Override
				public void onSuccess(String jsonString) {
					super.onSuccess(jsonString);
					String toastMsg = "";
					try {
						Response response = JsonUtils.decode(jsonString, new TypeReference<Response>() {
						});
						if (response != null) {
							if (response.isSuccess()) {
								toastMsg = CommonUtils.curseLanguageVa(context, "do_success");
								// 返回上一个列表界面
								if (!ComplaintDetailActivity.isFromSearchPage) {
									// Any existing ComplaintsOfSingleActivity is finished before a
									// new one is started, which leaves a single instance of that
									// list.
									if (ComplaintsOfSingleActivity.instance != null) {
										ComplaintsOfSingleActivity.instance.finish();
									}
									Intent intent = new Intent(context, ComplaintsOfSingleActivity.class);
									startActivity(intent);
								}
								if (ComplaintDetailActivity.instance != null) {
									ComplaintDetailActivity.instance.finish();
								}
								finish();
							} else {
								// A failed response with a null or empty msg falls back to the
								// do_fiald text.
								if (response.getMsg() == null || "".equals(response.getMsg())) {
									toastMsg = CommonUtils.curseLanguageVa(context, "do_fiald");
								} else {
									toastMsg = response.getMsg();
								}
							}
							// Every decoded response, success or not, is reported through
							// broadcastReceiverCallBack with its error code and the chosen
							// message.
							broadcastReceiverCallBack(response.isSuccess(), response.getErrorCode(), toastMsg);
						} else {
							toastMsg = CommonUtils.curseLanguageVa(context, "do_fiald");
							broadcastReceiverCallBack(false, "", toastMsg);
						}
						// The deal_ticket_info flag is written whenever decoding does not throw,
						// whatever the outcome: "2" when the appeal did not come from the search
						// page, "3" when it did.
						if (!ComplaintDetailActivity.isFromSearchPage) {
							SharedPreferencesHelper.set(AppealActivity.this, "deal_ticket_info",
									"is_complaint_ticket_deal", "2");
						} else {
							SharedPreferencesHelper.set(AppealActivity.this, "deal_ticket_info",
									"is_complaint_ticket_deal", "3");
						}
					} catch (IOException e1) {
						FabricHelper.logException(e1);
						e1.printStackTrace();
						broadcastReceiverCallBack(false, "", CommonUtils.curseLanguageVa(context, "do_fiald"));
					} catch (Exception e) {
						FabricHelper.logException(e);
						e.printStackTrace();
					}
					// Reached after the try block or either catch, so the loading window closes
					// and the button works again after any response that arrives here.
					DialogHelper.dismissLoadingWindow();
					submitView.setClickable(true);
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					DialogHelper.dismissLoadingWindow();
					submitView.setClickable(true);
				}
			});

			// The analytics event is sent right after post is called, not when the response
			// arrives, and is tagged with the complaint id.
			sendEvent(getResources().getString(R.string.ga_complaint_list), getResources().getString(
					R.string.ga_do_submit_complaint_form), getResources().getString(R.string.complaint_order_number),
					complaint.getComplaintId().intValue());
		} else {
			// On a validation failure the message is shown centred and no request is made.
			Toast toast = Toast.makeText(getApplicationContext(), toastMsg, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}

	}

	/**
	 * 回退
	 */
	public void back(View v) {
		AppealActivity.this.finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			// Both header buttons reuse the public back and sendComplain handlers, passing their
			// own view as the argument.
			back(tvBack);
			break;
		case R.id.tv_act:
			sendComplain(tvAct);
			break;
		default:
			break;
		}

	}
}
