/*
 * Posts a reply to an ask order passed in as the Serializable "askInfo" extra. replyAskOrder runs
 * from the tv_act header button and rejects empty feedback. Otherwise it sends the login name,
 * session id, ask type, id, start date and feedback to UrlConstant.replyAskOrder, with askState
 * fixed to AskInfo.ASK_POSITION_YES. While the request runs a loading window is shown and the
 * pressed view is disabled; both the success and failure callbacks undo this. A successful reply
 * closes AskDetailActivity through NbookingApp. Unless the detail came from the search page, it
 * then opens PollingForSingleActivity.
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

public class AskInfoActivity extends BaseActivity implements View.OnClickListener {
	private Context context;
	private AskInfo askInfo;
	private TextView tvAct, tvBack, tvTitle;
	/**
	 * Holds the view that triggered the reply so the callbacks can disable and re-enable it.
	 */
	private View submitView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		NbookingApp.getInstance().addActivity(this);
		context = this;
		setContentView(R.layout.ask_info);
		askInfo = (AskInfo) getIntent().getSerializableExtra("askInfo");
		tvAct = (TextView) findViewById(R.id.tv_act);
		tvAct.setText(CommonUtils.curseLanguageVa(context, "finish"));
		tvBack = (TextView) findViewById(R.id.tv_back);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(CommonUtils.curseLanguageVa(context, "single_operation_for_info"));

		tvAct.setOnClickListener(this);
		tvBack.setOnClickListener(this);

		sendAppView(getResources().getString(R.string.ga_ask_info_op_page));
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
		default:
			break;
		}

	}

	/**
	 * 回退
	 */
	public void back(View v) {
		finish();
	}

	/**
	 * 完成
	 */
	public void replyAskOrder(View v) {
		submitView = v;
		EditText contentView = (EditText) findViewById(R.id.tv_feedback);
		String content = contentView.getText().toString();
		// Only exactly empty text is refused; feedback made only of whitespace is sent.
		if ("".equals(content)) {
			Toast toast = Toast.makeText(getApplicationContext(),
					CommonUtils.curseLanguageVa(context, "fill_out_feedback_info"), Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else {
			FinalHttp fh = new FinalHttp();
			fh.addHeader("version", "1.8");

			AjaxParams params = new AjaxParams(true);
			params.put("loginName", SharedPreferencesHelper.getLoginName(this));
			params.put("JSESSIONIDADMIT", SharedPreferencesHelper.getJSESSIONIDADMIT(this));
			params.put("askType", askInfo.getAskType() + "");
			// The reply carries ASK_POSITION_YES as askState every time; this screen offers no
			// other state.
			params.put("askState", AskInfo.ASK_POSITION_YES + "");
			params.put("replyRemark", content);
			params.put("id", askInfo.getId() + "");
			params.put("startDate", askInfo.getStartDate());

			fh.post(UrlConstant.replyAskOrder, params, new AjaxCallBack<String>() {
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
								// NbookingApp.exit is given AskDetailActivity's class name so the
								// detail screen behind this one is closed before moving on.
								NbookingApp.getInstance().exit(AskDetailActivity.class.getName());
								if (!AskDetailActivity.isFromSearchPage) {
									Intent intent = new Intent(AskInfoActivity.this, PollingForSingleActivity.class);
									startActivity(intent);
								}
								finish();
							} else {
								// A failed response here ignores the server msg and shows
								// do_fiald.
								toastMsg = CommonUtils.curseLanguageVa(context, "do_fiald");
							}
							broadcastReceiverCallBack(response.isSuccess(), response.getErrorCode(), toastMsg);
						} else {
							// A null decode result shows do_fiald but skips
							// broadcastReceiverCallBack.
							toastMsg = CommonUtils.curseLanguageVa(context, "do_fiald");
						}
						// Writes is_ask_ticket_deal as "2" when not from the search page and "3"
						// when from it, after any decode that does not throw.
						if (!AskDetailActivity.isFromSearchPage) {
							SharedPreferencesHelper.set(AskInfoActivity.this, "deal_ticket_info",
									"is_ask_ticket_deal", "2");
						} else {
							SharedPreferencesHelper.set(AskInfoActivity.this, "deal_ticket_info",
									"is_ask_ticket_deal", "3");
						}
						// The toast shows on success and failure alike; an exception from decoding
						// skips it and is only logged.
						Toast toast = Toast.makeText(getApplicationContext(), toastMsg, Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();

					} catch (IOException e1) {
						FabricHelper.logException(e1);
						e1.printStackTrace();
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
					DialogHelper.dismissLoadingWindow();
					submitView.setClickable(true);
				}
			});

			// Sent as soon as post returns and tagged with the ask id, whether or not the reply
			// later succeeds.
			sendEvent(getResources().getString(R.string.ga_ask_list), getResources().getString(
					R.string.ga_do_ask_info_replay), "询占单编号", askInfo.getId().intValue());
		}
	}

}
