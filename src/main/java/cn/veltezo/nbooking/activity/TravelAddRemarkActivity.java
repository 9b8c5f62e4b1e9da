/*
 * Collects a remark for a travel order and posts it, with a feedback status, to
 * UrlConstant.orderTravel. onCreate calls intContentView, which reads optType, id and orderId from
 * the extras and picks the title from optType. The finish label runs confirm, which validates the
 * remark and then calls request. A successful response is parsed into ProduceInfo and reported
 * through broadcastReceiverCallBack. On success the handler closes this screen and
 * TravelDetailAddActivity, may reopen TravelByMyselfActivity, and writes a marker to shared
 * preferences.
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

public class TravelAddRemarkActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_back;
    private TextView tv_finish;
    /**
     * The what-code that onSuccess posts to handler to trigger the closing steps.
     */
    private static final int GETDATA = 0;
    // 接口请求
    private FinalHttp finalHttp;
    private EditText tvRemark;
    private Intent intent;
    // 接口解析
    private ProduceInfo produceInfo;
    private Context context;
    /**
     * Picks the title (1 gives confirmation_note, anything else gives back). An empty remark is
     * rejected only when it is 0. It is sent as feedbackStatus.
     */
    private int optType;
    private int id;
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.group_remark);
        NbookingApp.getInstance().addActivity(this);
        intContentView();
        sendAppView(getResources().getString(R.string.ga_add_remark));
    }

    /**
     * 初始化信息
     */
    protected void intContentView() {
        context = this;
        finalHttp = new FinalHttp();
        intent = getIntent();
        // Reads the extras bundle directly; a missing int key yields 0 and a missing orderId
        // yields null.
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
        if (optType == 1) {
            tv_title.setText(getResources().getString(R.string.confirmation_note));
        } else {
            tv_title.setText(getResources().getString(R.string.back));
        }

    }

    @Override
    public void onClick(View v) {
        // 收起软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hidden before the switch so the keyboard closes whichever label was tapped.
        imm.hideSoftInputFromWindow(tv_finish.getWindowToken(), 0);

        switch (v.getId()) {
            case R.id.tv_back: // 返回
                back();
                break;
            case R.id.tv_act: // 完成
                confirm();
                break;
        }
    }

    private void confirm() {
        String strRemark = tvRemark.getText().toString();
        // Only optType 0 rejects an empty remark; with 1 an empty string is posted. A remark of
        // spaces counts as non-empty.
        if (optType == 0 && "".equals(strRemark)) {
            CommonUtils.showDialog(this, getResources().getString(R.string.please_write_note_conntent));
        } else {
            request(strRemark);
            // Sent as soon as the request is queued, before the server answers, with id as the
            // event value.
            sendEvent(getResources().getString(R.string.ga_add), getResources()
                    .getString(R.string.ga_do_add_remark), "自助游确认附加单编号", id);// 点击确定，将备注提交
        }
    }

    private void back() {
        finish();
    }

    private void request(String strRemark) {
        AjaxParams params = new AjaxParams(true);
        params.put("loginName", SharedPreferencesHelper.get(this, "NB-LOGIN-INFO", "loginName"));
        params.put("JSESSIONIDADMIT", SharedPreferencesHelper.get(this, "NB-LOGIN-INFO", "JSESSIONIDADMIT"));
        // Concatenating with "" turns the object into text, so a missing cfmInfo extra is sent as
        // "null".
        params.put("cfmInfo", intent.getExtras().get("cfmInfo") + "");
        params.put("orderId", orderId);
        params.put("id", id + "");
        params.put("feedbackStatus", optType + "");// 1:完成,0:退回
        params.put("feedbackRemark", strRemark);
        // Added to the shared FinalHttp instance on each request, so later calls through it carry
        // the header too.
        finalHttp.addHeader("version", "1.8");
        finalHttp.post(UrlConstant.orderTravel, params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                DialogHelper.showLoadingWindow(context,
                        CommonUtils.curseLanguageVa(context, "txt_commiting"));
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // An empty body skips parsing and only closes the loading window.
                if (!TextUtils.isEmpty(t)) {
                    Gson gson = new Gson();
                    try {
                        produceInfo = gson.fromJson(t, new TypeToken<ProduceInfo>() {
                        }.getType());
                        // The callback runs for both outcomes, with the numeric error code turned
                        // into a string.
                        broadcastReceiverCallBack(produceInfo.isSuccess(), produceInfo.getErrorCode()
                                + "", produceInfo.getMsg());
                        if (produceInfo.isSuccess()) {
                            // The closing steps run later from the handler's queue, not inside
                            // this callback.
                            handler.sendEmptyMessage(GETDATA);
                        }
                    } catch (Exception e) {
                        FabricHelper.logException(e);
                        e.printStackTrace();
                        // Malformed JSON, or any exception from the callback or handler posting,
                        // ends here as a service error dialog.
                        CommonUtils.showDialog(context, getResources().getString(R.string.service_conn_error));
                    }
                }
                DialogHelper.dismissLoadingWindow();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                DialogHelper.dismissLoadingWindow();
                // Tells the user whether the device is offline or the server failed, based on the
                // current network state.
                if (!CommonUtils.hasNetwork(NbookingApp.getInstance())) {
                    CommonUtils.showDialog(context,
                            getResources().getString(R.string.network_conn_error));
                } else {
                    CommonUtils.showDialog(context,
                            getResources().getString(R.string.service_conn_error));
                }
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == GETDATA) {
                // The static flag chooses between two paths. When it is false, any existing
                // TravelByMyselfActivity is finished, a fresh one is started, and "3" is stored.
                // When it is true, "4" is stored and no screen is opened.
                if (!TravelDetailAddActivity.isFromSearchPage) {
                    if (TravelByMyselfActivity.instance != null) {
                        TravelByMyselfActivity.instance.finish();
                    }

                    Intent intent = new Intent(context, TravelByMyselfActivity.class);
                    startActivity(intent);
                    SharedPreferencesHelper.set(TravelAddRemarkActivity.this,
                            "deal_ticket_info", "travel_info", "3");
                } else {
                    SharedPreferencesHelper.set(TravelAddRemarkActivity.this,
                            "deal_ticket_info", "travel_info", "4");
                }
                DialogHelper.dismissLoadingWindow();
                // Closes the detail screen that led here as well as this one, so the user does not
                // return to it.
                TravelDetailAddActivity.instance.finish();
                finish();
            }
        }
    };
}
