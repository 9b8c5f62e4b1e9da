/*
 * Provides the note-entry screen for a team travel order and submits the note to the order
 * endpoint. intContentView copies optType, id and orderId from the intent, and tapping finish
 * calls confirm, which enforces the note rule before request posts everything. After a successful
 * parsed reply, request sends GETDATA to mHandler, which sets a travel_info status, possibly
 * relaunches the travel list, and closes the team detail screen and this one. Failures end in an
 * error dialog with the screen still open.
 */
package cn.veltezo.nbooking.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.veltezo.nbooking.NbookingApp;
import cn.veltezo.nbooking.constant.UrlConstant;
import cn.veltezo.nbooking.fragment.FinalHttp;
import cn.veltezo.nbooking.fragment.http.AjaxCallBack;
import cn.veltezo.nbooking.fragment.http.AjaxParams;
import cn.veltezo.nbooking.model.jsonBean.ProduceInfo;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.DialogHelper;
import cn.veltezo.nbooking.utils.FabricHelper;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

@SuppressLint("HandlerLeak")
public class TravelTeamRemarkActivity extends BaseActivity implements OnClickListener {

	private TextView tv_back,tv_finish;
	private Intent intent;
	/**
	 * Copied from the intent: 0 requires a note, 1 selects the confirmation title, and it is
	 * posted as feedbackStatus.
	 */
	private int optType;
	private int id;
	private String orderId;
	private EditText tvRemark;
	private static final int GETDATA = 0;
	private FinalHttp finalHttp;
	/**
	 * Context reference for the anonymous HTTP callback, where this would be the callback object.
	 */
	private Context context;
	private ProduceInfo produceInfo;

	/**
	 * Initialised during construction, so it dispatches on the main thread once the success
	 * callback has returned.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == GETDATA) {
				// If the team detail screen was not reached from search, the existing list
				// instance is finished and a new one launched with travel_info "3"; from search,
				// only travel_info "4" is stored.
				if(!TravelDetailTeamActivity.isFromSearchPage){
					TravelByMyselfActivity.instance.finish();
					Intent intent = new Intent(TravelTeamRemarkActivity.this, TravelByMyselfActivity.class);
					startActivity(intent);
					SharedPreferencesHelper.set(TravelTeamRemarkActivity.this, "deal_ticket_info", "travel_info", "3");
				}else{
					SharedPreferencesHelper.set(TravelTeamRemarkActivity.this, "deal_ticket_info", "travel_info", "4");
				}
				DialogHelper.dismissLoadingWindow();
				// Both the team detail screen and this screen are finished, removing them from the
				// back stack.
				TravelDetailTeamActivity.instance.finish();
				finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Required before setContentView; Android refuses window features requested after the
		// content exists.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.group_remark);
		NbookingApp.getInstance().addActivity(this);
		intContentView();
		sendAppView(getResources().getString(R.string.ga_team_remark));
	}

	protected void intContentView() {
		context = this;
		finalHttp = new FinalHttp();
		intent = getIntent();
		// An intent without optType yields 0 here, which makes the note mandatory.
		optType = intent.getExtras().getInt("optType");
		id = intent.getExtras().getInt("id");
		orderId = intent.getExtras().getString("orderId");
		tvRemark = (EditText) findViewById(R.id.tv_remark);

		tv_finish = (TextView) findViewById(R.id.tv_act);
		tv_finish.setText(getResources().getString(R.string.finish));
		tv_finish.setOnClickListener(this);
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_back.setOnClickListener(this);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		// The confirmation-note title appears only for optType 1; other values display the back
		// string.
		if(optType == 1){
			tv_title.setText(getResources().getString(R.string.confirmation_note));
		}else{
			tv_title.setText(getResources().getString(R.string.back));
		}
	}

	@Override
	public void onClick(View arg0) {
		((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(tv_finish.getWindowToken(), 0);
		// Before dispatch, the keyboard is hidden with tv_finish's window token for either button.
		switch (arg0.getId()) {
		case R.id.tv_act:
			confirm();
			break;
		case R.id.tv_back:
			back();
			break;
		default:
			break;
		}
	}

	private void confirm() {
		String remark= tvRemark.getText().toString();
		// optType 0 with an exactly empty note shows a dialog and sends nothing; " " still goes
		// through, and other optType values post even "".
		if(optType == 0 && "".equals(remark)){
			CommonUtils.showDialog(this, getResources().getString(R.string.please_write_note_conntent));
			return;

		}
		request(remark);
		// The analytics event fires once request returns, whatever the server's answer.
		sendEvent(getResources().getString(R.string.ga_team),getResources().getString(R.string.ga_do_team_remark),"自助游确认附加单编号",id);
	}

	private void back() {
		finish();

	}

	private void request(String remark) {
		AjaxParams params = new AjaxParams(true);
		params.put("loginName", SharedPreferencesHelper.get(this, "NB-LOGIN-INFO", "loginName"));
		params.put("JSESSIONIDADMIT", SharedPreferencesHelper.get(this, "NB-LOGIN-INFO", "JSESSIONIDADMIT"));
		// If cfmInfo is missing, concatenation posts the text "null"; int values are posted as
		// decimal text, e.g. id 7 as "7".
		params.put("cfmInfo", ""+intent.getExtras().get("cfmInfo"));
		params.put("orderId", orderId);
		params.put("id", ""+id);
		params.put("feedbackStatus", ""+optType);
		params.put("feedbackRemark", ""+remark);
		finalHttp.addHeader("version", "1.8");
		finalHttp.post(UrlConstant.orderTravel, params, new AjaxCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				// The loading window opens after super.onStart and is dismissed by onSuccess or
				// onFailure.
				DialogHelper.showLoadingWindow(context,CommonUtils.curseLanguageVa(context,"txt_commiting"));
			}

			@Override
			public void onSuccess(String jsonObject) {    			
				super.onSuccess(jsonObject);
				// The loading window closes before parsing, so a parse failure leaves the screen
				// open with the service error dialog.
				DialogHelper.dismissLoadingWindow();
				// For a null or empty body nothing else runs, so no dialog appears and the screen
				// stays.
				if(!TextUtils.isEmpty(jsonObject)){
					Gson gson = new Gson();
					try {
						produceInfo = gson.fromJson(jsonObject,new TypeToken<ProduceInfo>() { }.getType());
						// The success flag, error code as text and message go to the base class
						// first.
						broadcastReceiverCallBack(produceInfo.isSuccess(),""+produceInfo.getErrorCode(),produceInfo.getMsg());
						if(produceInfo.isSuccess()){


							// Only this branch leads to navigation; an unsuccessful reply keeps
							// the entered note on screen.
							mHandler.sendEmptyMessage(GETDATA);

						}
					} catch (Exception e) {
						// Any exception from parsing or from reading the parsed reply is reported
						// and shown as a service error.
						FabricHelper.logException(e);
						e.printStackTrace();
						CommonUtils.showDialog(context, getResources().getString(R.string.service_conn_error));
					}
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				DialogHelper.dismissLoadingWindow();
				// Connectivity at the moment of failure decides between the network and the
				// service error message.
				if (!CommonUtils.hasNetwork(NbookingApp
						.getInstance())) {
					CommonUtils.showDialog(
							context,
							getResources().getString(
									R.string.network_conn_error));

				} else {
					CommonUtils
							.showDialog(
									context,
									getResources().getString(
											R.string.service_conn_error));

				}
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}
}
