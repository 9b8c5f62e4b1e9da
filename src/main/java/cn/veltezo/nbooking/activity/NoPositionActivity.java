/*
 * A screen for answering an inquiry or occupy order with "no position". It reads the AskInfo from
 * the intent and sets the title and analytics screen by ask type. The finish button posts the
 * feedback text and the order fields to the reply endpoint. On a successful response it closes the
 * order detail screen and, unless the order was opened from search, restarts
 * PollingForSingleActivity. After any decoded response it writes a lock flag to shared preferences
 * and shows a toast.
 */
package cn.veltezo.nbooking.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.veltezo.nbooking.NbookingApp;
import cn.veltezo.nbooking.constant.UrlConstant;
import cn.veltezo.nbooking.fragment.FinalHttp;
import cn.veltezo.nbooking.fragment.http.AjaxCallBack;
import cn.veltezo.nbooking.fragment.http.AjaxParams;
import cn.veltezo.nbooking.model.Response;
import cn.veltezo.nbooking.model.entity.AskInfo;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.DialogHelper;
import cn.veltezo.nbooking.utils.FabricHelper;
import cn.veltezo.nbooking.utils.JsonUtils;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;

import java.io.IOException;

import org.codehaus.jackson.type.TypeReference;

/**
 * 询占单--无位操作
 *
 */
public class NoPositionActivity extends BaseActivity implements View.OnClickListener {

	private AskInfo askInfo;
	private Context context;
	private View submitView;
	private TextView tvTitle, tvBack, tvAct;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		NbookingApp.getInstance().addActivity(this);
		setContentView(R.layout.no_position);
		context = this;

		TextView title = (TextView) findViewById(R.id.tv_title);
		// The caller must pass an AskInfo under "askInfo"; it is used directly for the title, the
		// tracking and the request.
		askInfo = (AskInfo) getIntent().getSerializableExtra("askInfo");
		// Only these two ask types set a title, so any other type keeps the layout's default
		// title.
		if (AskInfo.ASK_TYPE_OCCUPY.equals(askInfo.getAskType())) {//占单
			title.setText(CommonUtils.curseLanguageVa(this, "take_action"));
		}
		if (AskInfo.ASK_TYPE_POSTION.equals(askInfo.getAskType())) {//询单
			title.setText(CommonUtils.curseLanguageVa(this, "single_operating_position"));
		}
		tvAct = (TextView) findViewById(R.id.tv_act);
		tvAct.setText(CommonUtils.curseLanguageVa(this, "finish"));
		tvBack = (TextView) findViewById(R.id.tv_back);
		tvAct.setOnClickListener(this);
		tvBack.setOnClickListener(this);
		doGATracking(askInfo.getAskType());
	}

	public void back(View view) {
		finish();
	}

	// 询占单无位处理
	public void replyAskOrder(final View view) {
		// Kept in a field so the request callbacks can disable the button while the request runs
		// and enable it again afterwards.
		submitView = view;
		EditText et = (EditText) findViewById(R.id.tv_feedback);
		String replay = et.getText().toString();

		FinalHttp finalHttp = new FinalHttp();
		finalHttp.addHeader("version", "1.8");

		AjaxParams params = new AjaxParams(true);
		params.put("loginName", SharedPreferencesHelper.getLoginName(this));
		params.put("JSESSIONIDADMIT", SharedPreferencesHelper.getJSESSIONIDADMIT(this));
		// Numeric fields are turned into strings by concatenating with an empty string; askState
		// is always the no-position constant from AskInfo.
		params.put("askType", askInfo.getAskType() + "");
		params.put("askState", AskInfo.ASK_POSITION_NO + "");
		params.put("replyRemark", replay);
		params.put("id",askInfo.getId()+"");
		params.put("startDate",askInfo.getStartDate());
		finalHttp.post(UrlConstant.replyAskOrder, params, new AjaxCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				// The button is disabled before the loading window appears, so a second tap cannot
				// send a duplicate reply while this one is pending.
				submitView.setClickable(false);
				DialogHelper.showLoadingWindow(context, CommonUtils.curseLanguageVa(context, "txt_commiting"), false, false);
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					// A null decode result and a response with isSuccess false both end with the
					// failure text.
					Response response = JsonUtils.decode(t, new TypeReference<Response>() {});
					String text = "";
					if (response != null) {
						// The raw success flag, error code and message are passed to the base
						// class before this screen acts on the result.
						broadcastReceiverCallBack(response.isSuccess(), response.getErrorCode(), response.getMsg());
						if (response.isSuccess()) {
							text = getResources().getString(R.string.do_success);
							// On success the detail screen is closed through its static instance,
							// and this screen also finishes below.
							AskDetailActivity.instance.finish();
							
							// When the order did not come from search, any existing polling screen
							// is finished and a new one is started, so only one stays open.
							if (!AskDetailActivity.isFromSearchPage) {
								if (PollingForSingleActivity.instance != null) {
									PollingForSingleActivity.instance.finish();
								}
								Intent intent = new Intent(NoPositionActivity.this,
										PollingForSingleActivity.class);
								startActivity(intent);
							}
							finish();
						} else {
							text = getResources().getString(R.string.do_fiald);
						}
					} else {
						text = getResources().getString(R.string.do_fiald);
					}

					// 处理完询占单后，锁单解除
					if (!AskDetailActivity.isFromSearchPage) {
						SharedPreferencesHelper.set(NoPositionActivity.this, "deal_ticket_info", "is_ask_ticket_deal", "2");
					} else {
						SharedPreferencesHelper.set(NoPositionActivity.this, "deal_ticket_info", "is_ask_ticket_deal", "3");
					}

					Toast toast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} catch (IOException e) {
					FabricHelper.logException(e);
					e.printStackTrace();
				} catch (Exception e) {
					FabricHelper.logException(e);
					e.printStackTrace();
				}
				DialogHelper.dismissLoadingWindow();
				submitView.setClickable(true);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// A network failure only dismisses the loading window and re-enables the button,
				// with no toast and no change to the lock flag.
				DialogHelper.dismissLoadingWindow();
				submitView.setClickable(true);
			}
		});

		// The analytics event is sent when the request is issued, whatever its outcome, with the
		// order id converted to int as the value.
		sendEvent(getResources().getString(R.string.ga_ask_list),
				getResources().getString(R.string.ga_do_ask_no_position), "询占单编号", askInfo.getId().intValue());
	}

	private void doGATracking(Integer askType) {
		try {
			// Comparing the Integer to an int unboxes askType, so a null type throws, and the
			// catch below logs it; types other than these two send no screen view.
			if (askType == AskInfo.ASK_TYPE_POSTION.intValue()) {
				sendAppView(getResources().getString(R.string.ga_ask_pos_op_page_no));
			} else if (askType == AskInfo.ASK_TYPE_OCCUPY.intValue()) {
				sendAppView(getResources().getString(R.string.ga_ask_occupy_op_page_no));
			}
		} catch (Exception e) {
			FabricHelper.logException(e);
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			back(tvBack);
			break;
		case R.id.tv_act:
			replyAskOrder(tvAct);
			break;
		}
	}

}
