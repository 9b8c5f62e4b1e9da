/*
 * Scans a single QR code with the camera and acts on its text. On Android M and later, decoding
 * waits until the camera permission request returns; on earlier versions it starts at once. Each
 * decode is one-shot: the callback either opens another screen or sends a server request and
 * finishes the activity, or, for a malformed or unknown link, posts startDecode again to keep
 * scanning. Gift codes scanned by admin users go to a gift check request. Links under the app's
 * transit path are split into a type and Base64 data and routed to order, QR-login or sign-in
 * handling. Any other text is handed to the system as a URI.
 */
package cn.veltezo.nbooking.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.veltezo.nbooking.NbookingApp;
import cn.veltezo.nbooking.R;
import cn.veltezo.nbooking.constant.UrlConstant;
import cn.veltezo.nbooking.fragment.FinalHttp;
import cn.veltezo.nbooking.fragment.http.AjaxCallBack;
import cn.veltezo.nbooking.fragment.http.AjaxParams;
import cn.veltezo.nbooking.model.entity.JumpMessageInfo;
import cn.veltezo.nbooking.model.entity.SignInPack;
import cn.veltezo.nbooking.model.jsonBean.QrBean;
import cn.veltezo.nbooking.receiver.MessageRouter;
import cn.veltezo.nbooking.utils.Base64Utils;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.DialogHelper;
import cn.veltezo.nbooking.utils.FabricHelper;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CompoundBarcodeView;

import java.util.HashMap;
import java.util.List;

public class CustomCaptureActivity extends BaseActivity {
    private TextView tvTitle;
    private TextView tvBack;
    private CompoundBarcodeView barcodeScannerView;
    /**
     * Request code shared by the permission request in onCreate and the check in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.custom_capture);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(CommonUtils.curseLanguageVa(this, "qr_scan_title"));

        tvBack = (TextView) findViewById(R.id.tv_back);
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // On M and later, decoding is not started here; onRequestPermissionsResult starts it when
        // this request returns.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CODE);
        }

        barcodeScannerView = (CompoundBarcodeView) findViewById(R.id.zxing_barcode_scanner);
        barcodeScannerView.setStatusText(CommonUtils.curseLanguageVa(this, "qr_status_view_text"));
        // setPadding takes pixels, so the status text sits 200 pixels above the bottom edge of its
        // view.
        barcodeScannerView.getStatusView().setPadding(0, 0, 0, 200);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            startDecode();
        }
        sendAppView(getResources().getString(R.string.ga_qr_scan));
    }


    /**
     * decodeSingle delivers one result and then stops, so every branch that keeps this screen open
     * must call this method again.
     */
    private void startDecode() {
        barcodeScannerView.decodeSingle(new BarcodeCallback() {
            @Override
            public void barcodeResult(BarcodeResult result) {
                String resultStr = result.getText();
                // The app's own links start with UrlConstant.DOMAIN followed by "/transit/"; the
                // rest of such a link is parsed below.
                String veltezoPrefix = UrlConstant.DOMAIN + "/transit/";

                // An empty result falls through every branch, so nothing happens and no new decode
                // is started.
                if (!TextUtils.isEmpty(resultStr)) {
                    // Only admin users take the gift path; a GIFT code scanned by anyone else is
                    // checked against the transit prefix and otherwise opened as a URI.
                    if (SharedPreferencesHelper.checkIsAdmin(CustomCaptureActivity.this) && resultStr.startsWith("GIFT")) {
                        //代理商领取礼品：GIFT + 场次 + 手机号
                        String roundIdL = resultStr.length() > 4 ? resultStr.substring(4, 5) : "";
                        String mobileL = resultStr.length() > 4 ? resultStr.substring(5) : "";
                        // The round id is the single character at index 4, and the phone number is
                        // everything after it. For "GIFT3" followed by 11 digits (length 16),
                        // roundIdL is "3" and mobileL has 11 characters. The length > 4 guard
                        // keeps substring(4, 5) in range, and a bare "GIFT" gives two empty
                        // strings. Only an exact 11-character number posts the check; any other
                        // length opens the gift screen without the agencyReceiveGiftInfo extra.
                        if (mobileL.length() == 11) {
                            FinalHttp fh = new FinalHttp();
                            AjaxParams params = new AjaxParams(true);
                            params.put("roundId", roundIdL);
                            params.put("phoneNumber", mobileL);
                            // The activity stays open while the request runs; each callback below
                            // finishes it.
                            fh.post(UrlConstant.checkGift, params, new AjaxCallBack<String>() {

                                @Override
                                public void onStart() {
                                    super.onStart();
                                }

                                @Override
                                public void onSuccess(String turResultCheck) {
                                    super.onSuccess(turResultCheck);
                                    Intent intentget = new Intent(CustomCaptureActivity.this, AgencyReceiveGiftInfoActivity.class);
                                    // The raw response body is passed on unparsed for the gift
                                    // screen to read.
                                    intentget.putExtra("agencyReceiveGiftInfo", turResultCheck);
                                    CustomCaptureActivity.this.startActivity(intentget);
                                    CustomCaptureActivity.this.finish();
                                }

                                @Override
                                public void onFailure(Throwable t, int errorNo, String strMsg) {
                                    super.onFailure(t, errorNo, strMsg);
                                    // A failed request is reported as a network error when the
                                    // device has no connection and as a server error otherwise; in
                                    // both cases the activity then closes.
                                    if (!CommonUtils.hasNetwork(NbookingApp.getInstance()))
                                        CommonUtils.showToast(CommonUtils.curseLanguageVa(CustomCaptureActivity.this, "network_connect_error"));
                                    else
                                        CommonUtils.showToast(CommonUtils.curseLanguageVa(CustomCaptureActivity.this, "server_error"));
                                    CustomCaptureActivity.this.finish();
                                }
                            });
                        } else {
                            Intent intentget = new Intent(CustomCaptureActivity.this, AgencyReceiveGiftInfoActivity.class);
                            CustomCaptureActivity.this.startActivity(intentget);
                            CustomCaptureActivity.this.finish();
                        }
                    } else if (resultStr.startsWith(veltezoPrefix)) {
                        // Everything after the prefix is split on "?", so "login?abc" gives type
                        // "login" and data "abc". String.split drops trailing empty strings, so
                        // "login?" yields one part, while a second "?" yields three parts. Both
                        // cases fail the length check and restart scanning.
                        String functionUrl = resultStr.substring(veltezoPrefix.length());
                        String[] functionParts = functionUrl.split("\\?");
                        if (functionParts.length == 2) {
                            String type = functionParts[0];
                            String data = functionParts[1];
                            Log.d("scanner", "type = " + type);
                            if ("order".equals(type)) {
                                //订单
                                String jsonStr = Base64Utils.decode(data);
                                try {
                                    JumpMessageInfo jumpMessageInfo = JSON.parseObject(jsonStr, JumpMessageInfo.class);
                                    String minClientVersion = jumpMessageInfo.getAvailableVersion();
                                    MessageRouter messageRouter = new MessageRouter(CustomCaptureActivity.this);
                                    //客户端版本过低，升级
                                    if (!CommonUtils.compareVersionName(CommonUtils.getVersionName(), minClientVersion)) {
                                        Intent intent = new Intent(CustomCaptureActivity.this, MainActivity.class);
                                        intent.putExtra("isNeedUpgradeForNewFeature", true);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        CustomCaptureActivity.this.startActivity(intent);
                                        CustomCaptureActivity.this.finish();
                                        return;
                                    }

                                    String mOrderType = jumpMessageInfo.getOrderType();
                                    String mOrderId = jumpMessageInfo.getOrderId();
                                    String mAskType = jumpMessageInfo.getAskType();
                                    String mResType = jumpMessageInfo.getResType();
                                    String mLoginName = jumpMessageInfo.getLoginName();
                                    String mstartDate = jumpMessageInfo.getStartDate();
                                    String mProductMode = jumpMessageInfo.getProductMode();
                                    String id = jumpMessageInfo.getId();
                                    String complaintId = jumpMessageInfo.getComplaintId();
                                    String ticketType = jumpMessageInfo.getTicketType();
                                    String mRoomName = jumpMessageInfo.getRoomName();
                                    // extras collects eleven fields for MessageRouter; the login
                                    // intent below copies only some of them and adds source
                                    // instead.
                                    HashMap<String, String> extras = new HashMap<>();
                                    extras.put("orderType", mOrderType);
                                    extras.put("orderId", mOrderId);
                                    extras.put("askType", mAskType);
                                    extras.put("resType", mResType);
                                    extras.put("loginName", mLoginName);
                                    extras.put("startDate", mstartDate);
                                    extras.put("productMode", mProductMode);
                                    extras.put("id", id);
                                    extras.put("complaintId", complaintId);
                                    extras.put("ticketType", ticketType);
                                    extras.put("roomName", mRoomName);


                                    // The gesture-password flag is stored per user, under the
                                    // login name followed by a fixed suffix in the "gestures_pwd"
                                    // store.
                                    boolean isShowGesturest = SharedPreferencesHelper.getValueBoolean(
                                            "gestures_pwd", SharedPreferencesHelper.getLoginName(CustomCaptureActivity.this) + "is_show_gesurest");    //是否开启了手势密码 true:是 false:否
                                    // Long.parseLong throws NumberFormatException if the stored
                                    // value is not a number; the catch below logs it, and the
                                    // activity still finishes.
                                    Long onBackPressTime = Long.parseLong(SharedPreferencesHelper.get(CustomCaptureActivity.this, "time", "key_home_time"));
                                    // The password login screen is shown only when all three
                                    // checks hold: CommonUtils.compareTime accepts the stored time
                                    // with 3, the time is positive, and gesture password is on.
                                    // Otherwise the order is routed directly.
                                    if (CommonUtils.compareTime(onBackPressTime, 3) && onBackPressTime > 0 && isShowGesturest) {
                                        //未登录 跳转到登录页
                                        Intent intent = new Intent(CustomCaptureActivity.this, PwdLoginActivity.class);
                                        intent.putExtra("orderType", mOrderType);
                                        intent.putExtra("orderId", mOrderId);
                                        intent.putExtra("askType", mAskType);
                                        intent.putExtra("resType", mResType);
                                        intent.putExtra("loginName", mLoginName);
                                        intent.putExtra("startDate", mstartDate);
                                        intent.putExtra("productMode", mProductMode);
                                        intent.putExtra("id", id);
                                        // The login screen receives the order fields one by one
                                        // plus a fixed source value, rather than the extras map.
                                        intent.putExtra("source", "FROM_PUSH_NOTICE");
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        CustomCaptureActivity.this.startActivity(intent);
                                    } else {
                                        //已登录 直接跳转到订单操作页面
                                        messageRouter.routeOrderPaper(jumpMessageInfo.getOrderId(), jumpMessageInfo.getOrderType(), jumpMessageInfo.getResType(), extras);
                                    }
                                } catch (Exception e) {
                                    // Any failure in the order branch is printed and sent to
                                    // FabricHelper, and the activity still closes at the finish
                                    // call below.
                                    e.printStackTrace();
                                    FabricHelper.logException(e);
                                }
                                // Reached after routing, after the login redirect, or after an
                                // exception; only the upgrade case returns before this.
                                CustomCaptureActivity.this.finish();
                            } else if ("login".equals(type)) {
                                //扫码登录
                                String jsonStr = Base64Utils.decode(data);
                                try {
                                    // Only shortId is taken from the decoded JSON and sent to the
                                    // QR login endpoint.
                                    QrBean qrBean = JSON.parseObject(jsonStr, QrBean.class);
                                    String shortId = qrBean.getShortId();
                                    FinalHttp fh = new FinalHttp();
                                    AjaxParams params = new AjaxParams(true);
                                    params.put("shortId", shortId);
                                    fh.post(UrlConstant.qrLoginUrl, params, new AjaxCallBack<String>() {
                                        @Override
                                        public void onStart() {
                                            super.onStart();
                                            // The loading window opened here is closed in both
                                            // onSuccess and onFailure.
                                            DialogHelper.showLoadingWindow(CustomCaptureActivity.this, CommonUtils.curseLanguageVa(CustomCaptureActivity.this, "logining"));
                                        }

                                        @Override
                                        public void onSuccess(String s) {
                                            super.onSuccess(s);
                                            DialogHelper.dismissLoadingWindow();
                                            CommonUtils.showToast(CommonUtils.curseLanguageVa(CustomCaptureActivity.this, "qr_scan_login_success"));
                                            CustomCaptureActivity.this.finish();
                                        }

                                        @Override
                                        public void onFailure(Throwable t, int errorNo, String strMsg) {
                                            super.onFailure(t, errorNo, strMsg);
                                            DialogHelper.dismissLoadingWindow();
                                            if (!CommonUtils.hasNetwork(NbookingApp.getInstance()))
                                                CommonUtils.showToast(CommonUtils.curseLanguageVa(CustomCaptureActivity.this, "network_connect_error"));
                                            else
                                                CommonUtils.showToast(CommonUtils.curseLanguageVa(CustomCaptureActivity.this, "server_error"));
                                            CustomCaptureActivity.this.finish();
                                        }
                                    });
                                } catch (Exception e) {
                                    // Reached when decoding, parsing or setting up the request
                                    // throws; the user sees the login-failed message rather than a
                                    // network or server message.
                                    DialogHelper.dismissLoadingWindow();
                                    CommonUtils.showToast(CommonUtils.curseLanguageVa(CustomCaptureActivity.this, "qr_scan_login_fail"));
                                    e.printStackTrace();
                                    FabricHelper.logException(e);
                                    CustomCaptureActivity.this.finish();
                                }
                            } else if ("signIn".equals(type)) {
                                // The scanned data part is not read here; the sign-in payload is
                                // built from the stored session id and login name, with check set
                                // to "1".
                                SignInPack signInPack = new SignInPack();
                                signInPack.setJSESSIONIDADMIT(SharedPreferencesHelper.getJSESSIONIDADMIT(CustomCaptureActivity.this));
                                signInPack.setLoginName(SharedPreferencesHelper.getLoginName(CustomCaptureActivity.this));
                                signInPack.setCheck("1");

                                Gson gson = new Gson();
                                String signInStr = gson.toJson(signInPack);
                                // The page URL reuses the scanned format: the prefix, the type,
                                // "?", and then the Gson JSON of signInPack encoded in Base64.
                                String signInUrl = veltezoPrefix + type + "?" + Base64Utils.encode(signInStr);

                                Intent signIntent = new Intent(CustomCaptureActivity.this, WebActivity.class);
                                signIntent.putExtra("url", signInUrl);
                                String source = getIntent().getStringExtra("source");
                                // When the caller put WebActivity's simple class name in source,
                                // the URL goes back as this activity's result instead of opening a
                                // new WebActivity.
                                if (WebActivity.class.getSimpleName().equals(source)) {//从h5跳转到二维码，传放回
                                    setResult(RESULT_OK, signIntent);
                                } else {
                                    startActivity(signIntent);
                                }
                                CustomCaptureActivity.this.finish();

                            } else {
                                // For an unknown type the scan is ignored and decoding restarts;
                                // posting to the view's queue runs startDecode after this callback
                                // returns.
                                barcodeScannerView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        startDecode();
                                    }
                                });
                            }
                        } else {
                            // The link has the prefix but not exactly one type part and one data
                            // part, so scanning restarts the same way.
                            barcodeScannerView.post(new Runnable() {
                                @Override
                                public void run() {
                                    startDecode();
                                }
                            });
                        }
                    } else {
                        try {
                            Log.d("scanner", "not veltezo--------");
                            // Any other text is treated as a URI for whichever app handles
                            // ACTION_VIEW. startActivity throws if no app can handle it, and the
                            // catch then shows an unsupported-code toast and closes the activity.
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(resultStr));
                            startActivity(intent);
                            CustomCaptureActivity.this.finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                            CommonUtils.showToast("不支持该类型二维码");
                            CustomCaptureActivity.this.finish();
                        }
                    }
                }
            }

            @Override
            public void possibleResultPoints(List<ResultPoint> resultPoints) {

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera runs only between onResume and onStop; the view is paused when the activity
        // leaves the screen.
        barcodeScannerView.resume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        barcodeScannerView.pause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the request code is checked, so decoding starts when the request returns, whatever
        // grantResults holds.
        if (requestCode == REQUEST_CODE) {
            startDecode();
        }
    }
}
