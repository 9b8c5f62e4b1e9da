/*
 * Lets the user enter a remark for a cruise item of a self-service travel order and posts it to
 * UrlConstant.orderTravel, with stored login values and intent extras. The optType extra picks the
 * title, decides whether an empty remark is rejected, and is sent as feedbackStatus. A parsed
 * reply is broadcast through broadcastReceiverCallBack, and only a successful one posts GETDATA to
 * mHandler. The handler closes the cruise detail screen and this one and, unless the detail came
 * from search, reopens TravelByMyselfActivity. Transport failures show a network or service error
 * depending on connectivity.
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
import cn.veltezo.nbooking.R;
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
 * 邮轮备注Activity
 */
public class TravelCruiseRemarkActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Only message code mHandler handles; it is posted after a reply whose isSuccess is true.
     */
    private static final int GETDATA = 0;
    private EditText tvRemark;
    private TextView tv_back;
    private TextView tv_finish;
    private FinalHttp finalHttp;
    private Context context;
    private Intent intent;
    /**
     * Read from the intent: 1 shows the confirmation title, 0 makes the remark mandatory, and the
     * value is posted as feedbackStatus.
     */
    private int optType;
    private int id;
    private String orderId;
    private ProduceInfo produceInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView; Android throws if a window feature
        // is requested after content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.group_remark);
        NbookingApp.getInstance().addActivity(this);
        intContentView();
        //google analytics
        sendAppView(getResources().getString(R.string.ga_cruise_remark));
    }

    protected void intContentView() {
        context = this;
        finalHttp = new FinalHttp();
        intent = getIntent();
        // getExtras must be non-null here. Bundle.getInt returns 0 for a missing key, so an intent
        // without optType behaves as 0: the back title and a required remark.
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
        // Every click hides the soft keyboard first, using tv_finish's window token, which belongs
        // to the same window as the remark field.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(tv_finish.getWindowToken(), 0);
        switch (v.getId()) {
            case R.id.tv_act:
                confirm();
                break;
            case R.id.tv_back:
                back();
                break;
        }
    }

    private void confirm() {
        String remark = tvRemark.getText().toString();
        // Only status 0 demands text, and the comparison is with the exact empty string, so a
        // single space passes. With optType 1 an empty remark is posted unchanged.
        if (optType == 0 && "".equals(remark)) {
            CommonUtils.showDialog(this, getResources().getString(R.string.please_write_note_conntent));
            return;
        }
        request(remark);
        // The event is sent as soon as request() returns, without regard to the server's answer,
        // with the item id as its value.
        sendEvent(
                getResources().getString(R.string.ga_cruise),
                getResources().getString(R.string.ga_do_cruise_remark),
                "自助游确认附加单编号", id
        );
    }

    private void back() {
        finish();
    }

    private void request(String remark) {
        AjaxParams params = new AjaxParams(true);
        params.put("loginName", SharedPreferencesHelper.get(this, "NB-LOGIN-INFO", "loginName"));
        params.put("JSESSIONIDADMIT", SharedPreferencesHelper.get(this, "NB-LOGIN-INFO", "JSESSIONIDADMIT"));
        // String concatenation turns a missing cfmInfo extra into the text "null" instead of
        // leaving the field out.
        params.put("cfmInfo", intent.getExtras().get("cfmInfo") + "");
        params.put("orderId", orderId);
        params.put("id", id + "");
        params.put("feedbackStatus", optType + "");
        params.put("feedbackRemark", remark);

        finalHttp.addHeader("version", "1.8");
        finalHttp.post(UrlConstant.orderTravel, params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                DialogHelper.showLoadingWindow(context, CommonUtils.curseLanguageVa(context, "txt_commiting"));
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                DialogHelper.dismissLoadingWindow();
                // An empty body only dismisses the loader: there is no dialog and no broadcast,
                // and the screen stays open.
                if (!TextUtils.isEmpty(t)) {
                    Gson gson = new Gson();
                    try {
                        produceInfo = gson.fromJson(t, new TypeToken<ProduceInfo>() {
                        }.getType());
                        // 广播回调
                        broadcastReceiverCallBack(produceInfo.isSuccess(), produceInfo.getErrorCode() + "", produceInfo.getMsg());
                        // A reply with isSuccess false has already been broadcast; the screen then
                        // stays open with the remark still entered.
                        if (produceInfo.isSuccess()) {
                            mHandler.sendEmptyMessage(GETDATA);
                        }
                    } catch (Exception e) {
                        // Any exception here is logged and the user is shown the service error,
                        // including for a body that parses to null.
                        FabricHelper.logException(e);
                        e.printStackTrace();
                        CommonUtils.showDialog(context, getResources().getString(R.string.service_conn_error));
                    }
                }

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                DialogHelper.dismissLoadingWindow();
                // Connectivity is checked when the failure arrives: no network gives
                // network_conn_error, anything else gives service_conn_error.
                if (!CommonUtils.hasNetwork(NbookingApp.getInstance())) {
                    CommonUtils.showDialog(context, getResources().getString(R.string.network_conn_error));
                } else {
                    CommonUtils.showDialog(context, getResources().getString(R.string.service_conn_error));
                }
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    /**
     * Built as a field during construction on the main thread, so handleMessage runs there and may
     * finish and start activities.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GETDATA:
                    // When the detail was not opened from search, the old list copy is finished
                    // before a new one starts, so one copy remains, and travel_info is stored as
                    // "3". From search, only "4" is stored.
                    if (!TravelDetailCruiseActivity.isFromSearchPage) {
                        if (TravelByMyselfActivity.instance != null) {
                            TravelByMyselfActivity.instance.finish();
                        }
                        Intent intent = new Intent(TravelCruiseRemarkActivity.this, TravelByMyselfActivity.class);
                        startActivity(intent);
                        SharedPreferencesHelper.set(TravelCruiseRemarkActivity.this, "deal_ticket_info", "travel_info", "3");
                    } else {
                        SharedPreferencesHelper.set(TravelCruiseRemarkActivity.this, "deal_ticket_info", "travel_info", "4");
                    }
                    DialogHelper.dismissLoadingWindow();
                    // The cruise detail screen and this remark screen both close, leaving the
                    // reopened list or the screen beneath the detail on top.
                    TravelDetailCruiseActivity.instance.finish();
                    TravelCruiseRemarkActivity.this.finish();
                    break;
            }
        }
    };

}
