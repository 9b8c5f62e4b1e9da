/*
 * Fetches one feature description by id from the server and shows its HTML in a WebView. onCreate
 * reads the "functId" extra, sets up the WebView with JavaScript off and zoom on, and calls
 * requestValue once. The GET callback parses the body into funBean and, when it reports success,
 * posts message 10000 to mHandler, which renders the content. The title is set in onResume, so it
 * is set again each time the screen comes back to the front.
 */
package cn.veltezo.nbooking.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import cn.veltezo.nbooking.NbookingApp;
import cn.veltezo.nbooking.R;
import cn.veltezo.nbooking.constant.UrlConstant;
import cn.veltezo.nbooking.fragment.FinalHttp;
import cn.veltezo.nbooking.fragment.http.AjaxCallBack;
import cn.veltezo.nbooking.fragment.http.AjaxParams;
import cn.veltezo.nbooking.model.jsonBean.FunctionBean;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.LogUtils;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 功能介绍详情
 */
public class FunctioIDInfoActivity extends BaseActivity{

    /**
     * Created in onCreate; requestValue adds a "version" header to it before sending the request.
     */
    private FinalHttp finalHttp;

    private Context context;

    private WebView webView;
    private TextView tv_back;
    private TextView tv_title;
    /**
     * Sent as the "id" parameter; getStringExtra returns null when the extra is absent, which
     * replaces the empty default.
     */
    private String functId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NbookingApp.getInstance().addActivity(this);
        setContentView(R.layout.activity_functioidinfo);


        webView = (WebView) findViewById(R.id.webView);
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);

        finalHttp = new FinalHttp();
        context = this;
        functId = getIntent().getStringExtra("functId");
        context = this;

        // WebView设置，不启用javascript
        WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultFontSize(15);
        webSettings.setSupportZoom(true);
        webSettings.setJavaScriptEnabled(false);
        webSettings.setBuiltInZoomControls(true);

        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        requestValue();
    }

    @Override
    protected void onResume() {
        super.onResume();
        tv_title.setText(CommonUtils.curseLanguageVa(context, "functio_introduced_info"));
    }

    private void requestValue(){


        // Request parameters are the stored login name and session value from
        // SharedPreferencesHelper plus the feature id.
        AjaxParams params = new AjaxParams(true);
        params.put("loginName", SharedPreferencesHelper.getLoginName(context));
        params.put("JSESSIONIDADMIT", SharedPreferencesHelper.getJSESSIONIDADMIT(context));
        params.put("id",functId);



        finalHttp.addHeader("version", "1.8");
        finalHttp.get(UrlConstant.functionIntroduceInfo, params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);

                // A null or empty body is ignored without any message.
                if(!TextUtils.isEmpty(s)){

                    Gson gson = new Gson();
                    try{
                        // Bad JSON is caught and a toast is shown. A response that reports no
                        // success leaves the page blank, with no message.
                        funBean = gson.fromJson(s,new TypeToken<FunctionBean>(){}.getType());
                        if(funBean.isSuccess()){

                            // The message carries no data; the handler reads the funBean field
                            // assigned just above.
                            mHandler.sendEmptyMessage(10000);
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                        CommonUtils.showToast(CommonUtils.curseLanguageVa(context, "parse_error"));
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // On a network failure a localized toast is shown and the page stays blank.
                CommonUtils.showToast(CommonUtils.curseLanguageVa(context, "net_connect_error"));
            }
        });
    }

    /**
     * Hand-off between callback and handler: written before message 10000 is sent, and read when
     * it is handled.
     */
    private FunctionBean funBean;

    /**
     * Built during field initialization with no Looper argument, so it runs on the looper of the
     * thread that constructs the activity.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what 10000 is handled; any other message is ignored.
            switch (msg.what) {

                case 10000:

                    LogUtils.e("---funBean.getData().getContent()-----",funBean.getData().getContent());
                    // Empty content leaves the WebView unchanged; otherwise the HTML is loaded as
                    // text/html in utf-8 with no base URL.
                    if(!TextUtils.isEmpty(funBean.getData().getContent())){
                        webView.loadDataWithBaseURL(null, funBean.getData().getContent(), "text/html", "utf-8", null);
                    }
                    break;
            }
        }
    };
}
