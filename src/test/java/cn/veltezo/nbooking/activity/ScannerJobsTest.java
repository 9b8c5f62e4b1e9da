/*
 * Drives the QR scanner that home's title-bar action opens by feeding decoded texts into it, and
 * checks where each kind of text leads. Each test logs in through Home and opens the scanner with
 * scanner(), which taps the action and grants the camera through allow(). It then injects a code
 * with scan(), which posts a decode-succeeded message to the barcode view's private result handler
 * and drains the main looper. Outcomes are checked on the screens that follow and against what the
 * backend recorded: gift hand-outs, web-login approval, conference sign-in, order detail, and
 * browser or upgrade intents.
 */
package cn.veltezo.nbooking.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.WebView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.CompoundBarcodeView;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.veltezo.nbooking.TestNbookingApp;
import cn.veltezo.nbooking.constant.UrlConstant;
import cn.veltezo.nbooking.stubserver.BackendServer;
import cn.veltezo.nbooking.testsupport.Home;
import cn.veltezo.nbooking.testsupport.Ui;
import cn.veltezo.nbooking.utils.Base64Utils;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;

/**
 * The scanner opened from home's title bar. The camera is a device: a code enters as the
 * scanner library's decoder thread hands a decoded frame to the view, and each kind of text takes
 * its route.
 */
@RunWith(RobolectricTestRunner.class)
public class ScannerJobsTest {
    /**
     * The guest phone carried by gift codes after their round prefix: "GIFT1" plus it is accepted,
     * while "GIFT2" plus it, or "GIFT1" plus another number, is refused.
     */
    private static final String GUEST = "13800138000";

    /**
     * The backend held by the test application; assertions read what it recorded from the app's
     * requests.
     */
    private final BackendServer backend = TestNbookingApp.backend();

    @Test
    public void anAdminHandsOutAConferenceGift() {
        // A first scan of a fresh code shows the unreceive drawable while the backend now counts
        // the guest as served.
        AgencyReceiveGiftInfoActivity gift = giftScan(scanner(Home.logIn("admin01", "Admin2024go")), "GIFT1" + GUEST);
        assertTrue(Ui.texts(gift.getWindow().getDecorView()).contains("云帆旅游"));
        assertEquals(R.drawable.unreceive, state(gift));
        assertTrue(backend.about.giftReceived(GUEST));
        Ui.tap(gift.findViewById(R.id.continue_to_scan_code));
        // The continue button opens a new scanner that asks for the camera again, so it must go
        // through allow before a second scan of the same code shows received.
        CustomCaptureActivity again = allow(Ui.follow(gift, CustomCaptureActivity.class).get());
        assertEquals(R.drawable.received, state(giftScan(again, "GIFT1" + GUEST)));
    }

    @Test
    public void aGiftCodeOfAnotherRoundOrPhoneIsRefused() {
        MainActivity home = Home.logIn("admin01", "Admin2024go");
        // Another round's prefix gives dontmatch and another phone gives illegalcode; neither
        // refusal records a hand-out.
        assertEquals(R.drawable.dontmatch, state(giftScan(scanner(home), "GIFT2" + GUEST)));
        assertEquals(R.drawable.illegalcode, state(giftScan(scanner(home), "GIFT113700137000")));
        assertTrue(!backend.about.giftReceived(GUEST));
    }

    @Test
    public void aWebLoginIsApproved() {
        CustomCaptureActivity scanner = scanner(Home.logIn());
        String ticket = backend.about.openWebLogin();
        // A login code is the domain, /transit/login? and the Base64 of a JSON object whose
        // shortId is the ticket the backend opened.
        scan(scanner, UrlConstant.DOMAIN + "/transit/login?" + Base64Utils.encode("{\"shortId\":\"" + ticket + "\"}"));
        // The approval reply arrives asynchronously; the scanner finishes only after it, so the
        // toast is checked after this wait.
        Ui.until("the approval", scanner::isFinishing);
        assertEquals(CommonUtils.curseLanguageVa(scanner, "qr_scan_login_success"), ShadowToast.getTextOfLatestToast());
        assertEquals("agency01", backend.about.webLoginUser(ticket));
    }

    @Test
    public void anOrderCodeOpensTheOrder() {
        CustomCaptureActivity scanner = scanner(Home.logIn());
        // Version 3.0.0 is accepted and opens the order's ask detail, unlike 9.0.0 in the last
        // test.
        scan(scanner, orderCode("3.0.0"));
        AskDetailActivity detail = Ui.opened(AskDetailActivity.class);
        Ui.until("the ask", () -> Ui.texts(detail.getWindow().getDecorView()).contains("日本东京大阪6日游"));
    }

    @Test
    public void aSignInCodeSignsInAtTheConference() throws Exception {
        CustomCaptureActivity scanner = scanner(Home.logIn());
        scan(scanner, UrlConstant.DOMAIN + "/transit/signIn?hall1");
        WebActivity web = Ui.follow(scanner, WebActivity.class).get();
        // The scanned text named UrlConstant.DOMAIN, yet the web view loaded the page under
        // backend.domain().
        String url = shadowOf((WebView) web.findViewById(R.id.web)).getLastLoadedUrl();
        assertTrue(url.startsWith(backend.domain() + "/transit/signIn?"));
        assertTrue(read(url).contains("签到成功"));
        assertTrue(backend.about.signedIn("agency01"));
        // the conference's own page (NB_DOMAIN, moved by the server setting) now says so
        String session = "{\"jsessionid\":\"" + SharedPreferencesHelper.getJSESSIONIDADMIT(web) + "\"}";
        // The status page takes the Base64 of a JSON object holding the stored session id as its
        // query.
        assertTrue(read(UrlConstant.signIn + "?" + Base64Utils.encode(session)).contains("已签到"));
    }

    @Test
    public void otherCodesOpenTheBrowserOrAskForANewerApp() {
        MainActivity home = Home.logIn();
        CustomCaptureActivity scanner = scanner(home);
        // A URL outside the app's own paths leaves the app as an ACTION_VIEW intent carrying the
        // same text.
        scan(scanner, "https://www.example.org/menu");
        Intent browser = Ui.next();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.example.org/menu", browser.getDataString());

        CustomCaptureActivity again = scanner(home);
        // An order code naming 9.0.0 sends the user back home with the upgrade flag; the 500 ms
        // pause leaves time for any late request, so the empty call list shows the order was never
        // queried.
        scan(again, orderCode("9.0.0"));
        Intent upgrade = Ui.next();
        assertEquals(MainActivity.class.getName(), upgrade.getComponent().getClassName());
        assertTrue(upgrade.getBooleanExtra("isNeedUpgradeForNewFeature", false));
        Ui.pass(500);
        assertTrue(backend.calls("/order/queryOrderDetail").isEmpty());
    }

    /**
     * The page at url, as the web view loads it.
     */
    private static String read(String url) throws Exception {
        // The stream is closed by try-with-resources, and the bytes are decoded as UTF-8 so the
        // Chinese texts compare.
        try (InputStream page = new URL(url).openStream()) {
            return new String(page.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Builds an order code: a fastjson object with type, id, login name and availableVersion,
     * Base64-encoded and appended to DOMAIN/transit/order?.
     */
    private static String orderCode(String availableVersion) {
        JSONObject info = new JSONObject();
        info.put("orderType", "1");
        info.put("orderId", "3101");
        info.put("loginName", "agency01");
        info.put("availableVersion", availableVersion);
        return UrlConstant.DOMAIN + "/transit/order?" + Base64Utils.encode(info.toJSONString());
    }

    private static AgencyReceiveGiftInfoActivity giftScan(CustomCaptureActivity scanner, String code) {
        scan(scanner, code);
        // The gift check is a server round trip; the scanner finishes once it answers, and only
        // then is the gift screen started.
        Ui.until("the gift check", scanner::isFinishing);
        return Ui.follow(scanner, AgencyReceiveGiftInfoActivity.class).get();
    }

    private static int state(AgencyReceiveGiftInfoActivity gift) {
        // Robolectric's drawable shadow reports which resource the state image was created from,
        // so the drawable ids can be compared.
        return shadowOf(((ImageView) gift.findViewById(R.id.getState)).getDrawable()).getCreatedFromResId();
    }

    private static CustomCaptureActivity scanner(MainActivity home) {
        // tv_act is the action in home's title bar.
        Ui.tap(home.findViewById(R.id.tv_act));
        return allow(Ui.follow(home, CustomCaptureActivity.class).get());
    }

    /**
     * The user allows the camera when the scanner asks.
     */
    private static CustomCaptureActivity allow(CustomCaptureActivity scanner) {
        // The camera must be the first permission the scanner requested.
        assertEquals(Manifest.permission.CAMERA, shadowOf(scanner).getLastRequestedPermission().requestedPermissions[0]);
        // Takes the intent started while the permission was asked off the queue, so that a later
        // Ui.next returns what the scan started.
        Ui.next();
        shadowOf(scanner.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The grant is made in the application shadow first, then the callback is called with the
        // result the system would deliver.
        scanner.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        return scanner;
    }

    /**
     * What the library's decoder thread does with a decoded frame: it hands the result to the view's
     * result handler, which calls the scanner's callback.
     */
    private static void scan(CustomCaptureActivity scanner, String text) {
        BarcodeView view = ((CompoundBarcodeView) scanner.findViewById(R.id.zxing_barcode_scanner)).getBarcodeView();
        try {
            // resultHandler is private in BarcodeView, so it is read by reflection; the message
            // carries a BarcodeResult wrapping a QR_CODE Result with no raw bytes, points or
            // source image.
            Field field = BarcodeView.class.getDeclaredField("resultHandler");
            field.setAccessible(true);
            Message.obtain((Handler) field.get(view), com.google.zxing.client.android.R.id.zxing_decode_succeeded,
                    new BarcodeResult(new Result(text, null, null, BarcodeFormat.QR_CODE), null)).sendToTarget();
        } catch (ReflectiveOperationException e) {
            // If the library's field cannot be found or read, the test fails here instead of
            // silently scanning nothing.
            throw new AssertionError(e);
        }
        // Idling runs the posted message and whatever the scanner's callback posts in turn, so
        // scan returns after the scanner has reacted.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
