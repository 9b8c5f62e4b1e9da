/*
 * Runs the launcher's login flows against the stub backend. The flows are password login, SMS-code
 * meeting login, refused and empty input, the captcha shown after repeated failures, and restarts
 * with a stored session or an unfinished gesture set-up. launchToForm waits out the launch screen
 * until the form shows. logIn waits for the screen to close on the server's reply.
 * skipGestureSetUp dismisses the set-up screen that a first login shows and lands home. Assertions
 * read both the screens and the stub's recorded calls, sessions and codes.
 */
package cn.veltezo.nbooking.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.veltezo.nbooking.TestNbookingApp;
import cn.veltezo.nbooking.stubserver.BackendServer;
import cn.veltezo.nbooking.testsupport.Ui;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;

/**
 * Starting the app and logging in, from the launcher, against the replacement backend.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {
    /**
     * Account name and password the stub accepts; PHONE is the number the SMS code is sent to and
     * becomes the login name in the meeting login.
     */
    private static final String NAME = "agency01";
    private static final String PASSWORD = "Star2024go";
    private static final String PHONE = "13800138000";

    private final BackendServer backend = TestNbookingApp.backend();

    @Test
    public void passwordLoginReachesHomeWithTheLoginsName() {
        LaunchActivity launch = launchToForm();
        MainActivity home = skipGestureSetUp(logIn(launch, NAME, PASSWORD));

        // tv_back reveals the side panel, which must show the login name after 1000 ms.
        Ui.tap(home.findViewById(R.id.tv_back));
        Ui.pass(1000);
        assertTrue(Ui.texts(home.getWindow().getDecorView()).contains(NAME));
        // The session id the app stored must be open on the stub, and the deviceToken sent with
        // the first /user/login call must be the account's.
        String session = SharedPreferencesHelper.getJSESSIONIDADMIT(home);
        assertTrue(backend.access.isSessionOpen(session));
        assertEquals(backend.access.account(NAME).deviceToken(), backend.calls("/user/login").get(0).param("deviceToken"));
    }

    @Test
    public void smsCodeMeetingLoginReachesHome() {
        LaunchActivity launch = launchToForm();
        ImageView meetingIcon = launch.findViewById(R.id.meeting_icon);
        Ui.until("conference time shows the meeting icon", () -> meetingIcon.getVisibility() == View.VISIBLE);
        Ui.tap(meetingIcon);
        // 600 ms lets the form switch to the meeting login panel before its visibility is checked.
        Ui.pass(600);
        assertEquals(View.VISIBLE, launch.findViewById(R.id.rl_meeting_login).getVisibility());

        ((EditText) launch.findViewById(R.id.phone_info)).setText(PHONE);
        Button obtain = launch.findViewById(R.id.obtain_code_btn);
        Ui.tap(obtain);
        // The button shows a fetching label until the stub replies, then counts down from 60 s. It
        // is still disabled at 59 s and is enabled again with its original label by 62 s.
        Ui.until("the code countdown", () -> !obtain.getText().toString().equals("获取中…"));
        assertEquals("60秒后重新获取", obtain.getText().toString());
        Ui.pass(59_000);
        assertFalse(obtain.isEnabled());
        Ui.pass(3_000);
        assertTrue(obtain.isEnabled());
        assertEquals("获取验证码", obtain.getText().toString());

        ((EditText) launch.findViewById(R.id.code_info)).setText(backend.access.smsCode(PHONE));
        Ui.tap(launch.findViewById(R.id.meeting_login_btn));
        Ui.until("the meeting login reply", launch::isFinishing);
        MainActivity home = skipGestureSetUp(launch);
        assertEquals(PHONE, SharedPreferencesHelper.getLoginName(home));
        assertNull("the code is used up", backend.access.smsCode(PHONE));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndClearsThePassword() {
        LaunchActivity launch = launchToForm();
        typeAndTapLogin(launch, NAME, "wrong");
        Ui.until("the server's message", () -> Ui.showing("用户名或密码错误"));

        // A refused login clears only the password field, keeps the name, and leaves the launch
        // screen open.
        assertEquals("", ((EditText) launch.findViewById(R.id.pwd_info)).getText().toString());
        assertEquals(NAME, ((EditText) launch.findViewById(R.id.username_info)).getText().toString());
        assertFalse(launch.isFinishing());
    }

    @Test
    public void emptyNameOrPasswordIsRefusedBeforeAnyRequest() {
        LaunchActivity launch = launchToForm();
        typeAndTapLogin(launch, "", PASSWORD);
        // Empty fields are caught in the app with a dialog. After 1000 ms the stub must still have
        // no /user/login call.
        assertTrue(Ui.texts(Ui.dialog().getWindow().getDecorView()).contains("Enter your user name"));
        typeAndTapLogin(launch, NAME, "");
        assertTrue(Ui.texts(Ui.dialog().getWindow().getDecorView()).contains("Enter your password"));

        Ui.pass(1000);
        assertTrue(backend.calls("/user/login").isEmpty());
    }

    @Test
    public void captchaIsDemandedAfterRepeatedFailures() {
        LaunchActivity launch = launchToForm();
        View captchaRow = launch.findViewById(R.id.ll_verify);
        // Each failed attempt waits until the stub has seen exactly i calls and the password field
        // is cleared. The captcha row stays gone before each of the three attempts and is visible
        // after the third.
        for (int i = 1; i <= 3; i++) {
            assertEquals(View.GONE, captchaRow.getVisibility());
            typeAndTapLogin(launch, NAME, "wrong" + i);
            int calls = i;
            Ui.until("login reply " + i, () -> backend.calls("/user/login").size() == calls
                    && ((EditText) launch.findViewById(R.id.pwd_info)).getText().length() == 0);
        }
        assertEquals(View.VISIBLE, captchaRow.getVisibility());
        ImageView image = launch.findViewById(R.id.verify_image);
        Ui.until("the captcha image", () -> image.getVisibility() == View.VISIBLE && image.getDrawable() instanceof BitmapDrawable);
        // The captcha arrives as a bitmap 120 pixels wide.
        assertEquals(120, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

        typeAndTapLogin(launch, NAME, PASSWORD);
        // Without a code the app refuses locally. Prefixing x to the stub's last captcha makes a
        // wrong code, which reaches the server as the fourth call and is refused with a dialog.
        assertTrue(Ui.texts(Ui.dialog().getWindow().getDecorView()).contains("Enter the verification code"));
        ((EditText) launch.findViewById(R.id.verify_info)).setText("x" + backend.access.lastCaptcha());
        typeAndTapLogin(launch, NAME, PASSWORD);
        Ui.until("the refusal of a wrong captcha", () -> backend.calls("/user/login").size() == 4 && Ui.dialog().isShowing()
                && Ui.texts(Ui.dialog().getWindow().getDecorView()).contains("验证码错误"));
        assertFalse(launch.isFinishing());

        // The refusal triggers a second /user/queryValidateImage request. The new captcha typed
        // correctly lets the login finish.
        Ui.until("a new captcha", () -> backend.calls("/user/queryValidateImage").size() == 2 && image.getVisibility() == View.VISIBLE);
        ((EditText) launch.findViewById(R.id.verify_info)).setText(backend.access.lastCaptcha());
        logIn(launch, NAME, PASSWORD);
    }

    @Test
    public void storedSessionLogsInOnTheNextStartWithoutTheForm() {
        MainActivity home = skipGestureSetUp(logIn(launchToForm(), NAME, PASSWORD));
        home.finish();

        LaunchActivity again = Ui.<LaunchActivity>launch().get();
        Ui.pass(4000);
        // With the stored session the restarted launcher finishes without showing the form and
        // goes home. The one /user/login call is still the only one.
        assertTrue(again.isFinishing());
        assertEquals(View.GONE, again.findViewById(R.id.rl_login).getVisibility());
        assertNotNull(Ui.follow(again, MainActivity.class).get());
        assertEquals(1, backend.calls("/user/login").size());
    }

    @Test
    public void leavingTheGestureSetUpUnsetShowsTheFormOnTheNextStart() {
        // Finishing the set-up screen without setting or skipping leaves the next start on the
        // form, which launchToForm asserts.
        Ui.follow(logIn(launchToForm(), NAME, PASSWORD), SetGesturesPwdActivity.class).get().finish();
        launchToForm();
    }

    /**
     * Starts the app from the launcher and lets the logo animation end on the login form.
     */
    private static LaunchActivity launchToForm() {
        LaunchActivity launch = Ui.<LaunchActivity>launch().get();
        Ui.pass(4000);
        assertEquals(View.VISIBLE, launch.findViewById(R.id.rl_login).getVisibility());
        return launch;
    }

    /**
     * Both fields are set on every call, so an empty string replaces any earlier input.
     */
    private static void typeAndTapLogin(LaunchActivity launch, String name, String password) {
        ((EditText) launch.findViewById(R.id.username_info)).setText(name);
        ((EditText) launch.findViewById(R.id.pwd_info)).setText(password);
        Ui.tap(launch.findViewById(R.id.login_btn));
    }

    /**
     * Logs in with the form and waits for the screen to close on the server's reply.
     */
    private static LaunchActivity logIn(LaunchActivity launch, String name, String password) {
        typeAndTapLogin(launch, name, password);
        Ui.until("the login reply", launch::isFinishing);
        return launch;
    }

    /**
     * A first login on this device goes to the gesture set-up (the lock is on and unset); the user
     * skips it and lands home.
     */
    private static MainActivity skipGestureSetUp(LaunchActivity launch) {
        // The skip button asks for confirmation, and btn_ok on that dialog moves on to home.
        SetGesturesPwdActivity gestures = Ui.follow(launch, SetGesturesPwdActivity.class).get();
        Ui.tap(gestures.findViewById(R.id.skipTo));
        Ui.tap(Ui.dialog().findViewById(R.id.btn_ok));
        return Ui.follow(gestures, MainActivity.class).get();
    }
}
