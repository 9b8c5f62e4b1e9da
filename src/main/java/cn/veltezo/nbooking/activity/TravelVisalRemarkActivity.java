/*
 * Collects a remark for a visa confirmation and posts it with the intent's optType, id, orderId
 * and cfmInfo and the stored login data. The flow matches the ticket remark screen: onCreate sets
 * up the views, a click goes to back or confirm, and confirm calls request. A successful
 * ProduceInfo reply posts GETDATA, and the handler then closes TravelDetailVisalActivity and this
 * activity. The fields set in intContentView are read later by request, so setup must finish
 * before any click.
 */
package cn.veltezo.nbooking.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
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

/**
 * 签证详情--备注页面
 */
public class TravelVisalRemarkActivity extends BaseActivity implements android.view.View.OnClickListener{

	/**
	 * Only code handled by mHandler; it is sent after a successful reply.
	 */
	private static final int GETDATA = 0;
	private TextView tv_back;
	private TextView tv_finish;
	private Intent intent;
	/**
	 * 1 shows the confirmation title, 0 requires a non-empty remark, and the value is submitted as
	 * feedbackStatus.
	 */
	private int optType;
	private int id;
	private String orderId;
	private EditText tvRemark;
	private FinalHttp finalHttp;
	private Context context;
	private ProduceInfo produceInfo;
	/**
	 * Created while the activity is built, so it handles messages on the main thread that can
	 * finish activities.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GETDATA:
				// Decided by the visa detail screen's static flag: not from search restarts
				// TravelByMyselfActivity and stores "3", from search stores "4".
				if (!TravelDetailVisalActivity.isFromSearchPage) {
					TravelByMyselfActivity.instance.finish();//finish已经打开的表示出行列表的activity
					Intent intent = new Intent(TravelVisalRemarkActivity.this, 
							TravelByMyselfActivity.class);
					startActivity(intent);
					SharedPreferencesHelper.set(TravelVisalRemarkActivity.this, "deal_ticket_info",
							"travel_info", "3");
				}else{
					SharedPreferencesHelper.set(TravelVisalRemarkActivity.this, "deal_ticket_info",
							"travel_info", "4");
				}
				DialogHelper.dismissLoadingWindow();
				// Closes the visa detail screen through its static instance, then this remark
				// screen.
				TravelDetailVisalActivity.instance.finish();
				finish();
				break;
				
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView for the no-title feature to apply.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.group_remark);
		NbookingApp.getInstance().addActivity(this);
		intContentView();
		sendAppView(getResources().getString(R.string.ga_visal_remark));
	}
	
	
	protected void intContentView() {
		context = this;
		finalHttp = new FinalHttp();
		intent = this.getIntent();
		// A missing optType reads as 0 from the Bundle, which makes the remark mandatory.
		optType = intent.getExtras().getInt("optType");
		id = intent.getExtras().getInt("id");
		orderId = intent.getExtras().getString("orderId") ;
		tvRemark = (EditText) findViewById(R.id.tv_remark);
		
		tv_finish = (TextView)findViewById(R.id.tv_act);
		tv_finish.setText(getResources().getString(R.string.finish));
		tv_finish.setOnClickListener(this);
		tv_back = (TextView)findViewById(R.id.tv_back);
		tv_back.setOnClickListener(this);
		TextView tvTitle = (TextView)findViewById(R.id.tv_title);
		if(optType == 1){
			tvTitle.setText(getResources().getString(R.string.confirmation_note));
		}else{
			tvTitle.setText(getResources().getString(R.string.back));
		}
	}

	@Override
	public void onClick(View v) {
		// The keyboard is hidden on every click, whichever button was pressed.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		  //隐藏软件盘
		  imm.hideSoftInputFromWindow(tv_finish.getWindowToken(), 0);

		switch (v.getId()) {
		case R.id.tv_back:
			back();
			break;
		case R.id.tv_act:
			confirm();
			break;
		default:
			break;
		}
	}

	private void confirm() {
		String remark = tvRemark.getText().toString();
			// Only optType 0 with exactly "" is blocked; a remark of spaces, or any remark when
			// optType is 1, is submitted.
			if(optType == 0 && "".equals(remark)){
				CommonUtils.showDialog(this,getResources().getString(R.string.please_write_note_conntent));
			}else{
				request(remark);
				// The event is logged when the request is sent, whatever its outcome.
				sendEvent(getResources().getString(R.string.ga_visal), getResources().getString(R.string.ga_do_visal_remark), "自助游确认附加单编号", id);
			}
	}

	private void back() {
			finish();
	}

	/**
	 * 提交确认状态及备注
	 * @param remark
	 */
	private void request(String remark) {
		AjaxParams params = new AjaxParams(true);
		params.put("loginName",  SharedPreferencesHelper.get(this, "NB-LOGIN-INFO", "loginName"));
		params.put("JSESSIONIDADMIT",SharedPreferencesHelper.get(this, "NB-LOGIN-INFO", "JSESSIONIDADMIT"));
		// A missing cfmInfo extra is sent as the text "null" because of the string concatenation.
		params.put("cfmInfo", intent.getExtras().get("cfmInfo")+"");
		params.put("orderId", orderId);
		params.put("id", id+"");
		// For example, optType 0 is sent as "0".
		params.put("feedbackStatus", optType+"");
		params.put("feedbackRemark", remark);
		
		finalHttp.addHeader("version", "1.8");
		finalHttp.post(UrlConstant.orderTravel, params, new AjaxCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				// Shows the committing window until onSuccess or onFailure closes it.
				DialogHelper.showLoadingWindow(context,CommonUtils.curseLanguageVa(context,"txt_commiting"));
			}

			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				DialogHelper.dismissLoadingWindow();
				// An empty reply body shows nothing.
				if(!TextUtils.isEmpty(s)){
					Gson gson = new Gson();
					try {
						// A parse failure or any exception in the steps after it is logged and
						// shown as the service connection error.
						produceInfo = gson.fromJson(s, new TypeToken<ProduceInfo>() {
						}.getType());
						broadcastReceiverCallBack(produceInfo.isSuccess(),
								produceInfo.getErrorCode()+"",
								produceInfo.getMsg());
						
							// A failed result only reaches the broadcast callback; the screens
							// stay open.
							if(produceInfo.isSuccess()){
								mHandler.sendEmptyMessage(GETDATA);
							}
						
					} catch (Exception e){
						FabricHelper.logException(e);
						CommonUtils.showDialog(context,getResources().getString(R.string.service_conn_error));
                    	e.printStackTrace();
					} 
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				DialogHelper.dismissLoadingWindow();
				// Tells an offline device apart from a failed server call.
				if(!CommonUtils.hasNetwork(NbookingApp.getInstance())){
					CommonUtils.showDialog(context,getResources().getString(R.string.network_conn_error));
				}else{
					CommonUtils.showDialog(context,getResources().getString(R.string.service_conn_error));
				}
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}
	
}
