package cn.veltezo.nbooking.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.veltezo.nbooking.constant.UrlConstant;
import cn.veltezo.nbooking.model.entity.SignInPack;
import cn.veltezo.nbooking.utils.Base64Utils;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;

import com.google.gson.Gson;

/**
 * Web页面(支持二维码扫描次功能)
 */

public class WebActivity extends BaseActivity
{
	/**
	 * The address that is loaded: the sign-in URL with the Base64 query, or the url extra as
	 * given.
	 */
	private String base64RequestJson;
	private String loginName;
	private String sessionId;
	private String check;

	@BindView(R.id.web) WebView mWeb;
	@BindView(R.id.tv_back) TextView mTvBack;
	@BindView(R.id.tv_title) TextView mTvTitle;
	@BindView(R.id.tv_act) TextView mTvAct;
	@BindView(R.id.include_layout)
	View titleLL;

	/**
	 * Request code for the scan screen, checked in onActivityResult.
	 */
	public static final int QR_REQUEST_CODE = 1;

	public static final String QR = "qr://";
	public static final String CLOSE = "close://";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		loginName = SharedPreferencesHelper.getLoginName(WebActivity.this);
		sessionId = SharedPreferencesHelper.getJSESSIONIDADMIT(WebActivity.this);
		check = "0";
		String url = getIntent().getStringExtra("url");
		// With no url extra, a SignInPack holding only the session id is turned into JSON,
		// Base64-encoded and appended after "?" to UrlConstant.signIn.
		if(TextUtils.isEmpty(url)) {
			SignInPack pack = new SignInPack();
			pack.setJsessionid(sessionId);
			String json = new Gson().toJson(pack);
			base64RequestJson = UrlConstant.signIn + "?" + Base64Utils.encode(json);
		}else {
			base64RequestJson = url;
			Log.d("yeww","base64 url = "+base64RequestJson);
		}
		setupView();
	}

	private void setupView() {
		// The window feature and fullscreen flags are set here, before setContentView, which needs
		// this order.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.sign_layout);
		ButterKnife.bind(this);
		titleLL.setVisibility(View.GONE);
		WebSettings setting = mWeb.getSettings();
		// JavaScript and DOM storage are enabled for the page; the wide viewport with overview
		// mode fits the page to the screen width.
		setting.setJavaScriptEnabled(true);
		setting.setSupportZoom(true);
		setting.setDomStorageEnabled(true);
		setting.setBuiltInZoomControls(true);
		setting.setUseWideViewPort(true);
		setting.setLoadWithOverviewMode(true);
		mWeb.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onReceivedTitle(WebView view, String title) {
				mTvTitle.setText(title);
			}
		});
		mWeb.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true stops the WebView from loading the special URL itself; returning
				// false lets every other URL load normally.
				if (CLOSE.equals(url)) {
					finish();
					return true;
				}

				if (QR.equals(url)) {
					Intent intent = new Intent(WebActivity.this, CustomCaptureActivity.class);
					// Tells the capture screen which activity started it.
					intent.putExtra("source", WebActivity.class.getSimpleName());
					startActivityForResult(intent, QR_REQUEST_CODE);
					return true;
				}
				return false;
			}
		});
		mWeb.loadUrl(base64RequestJson);
	}

	@OnClick(R.id.tv_back)
	public void back() {
		finish();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled scans and other request codes are ignored; otherwise the result's "url" extra
		// is loaded.
		if (QR_REQUEST_CODE != requestCode || Activity.RESULT_OK!=resultCode) {
			return;
		}
		String result = data.getStringExtra("url");
		mWeb.loadUrl(result);
	}
}
