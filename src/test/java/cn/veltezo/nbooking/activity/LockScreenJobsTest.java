/*
 * Exercises the gesture lock across app restarts. A first login goes through set-up, where pattern
 * 1-2-3-6 is stored. A restart with the stored session then opens the unlock screen. The manager
 * screen reached from the unlock screen hides the trace, changes the pattern or turns the lock
 * off, each behind a password dialog. setPatternAtFirstLogin and startAgain are the shared
 * preconditions, so each test starts with a stored pattern and session. Checks cover prompts, the
 * gestures_pwd preferences, and the stub's login calls and sessions.
 */
package cn.veltezo.nbooking.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.veltezo.nbooking.TestNbookingApp;
import cn.veltezo.nbooking.dialog.DialogLogin;
import cn.veltezo.nbooking.dialog.OneBtnDialog;
import cn.veltezo.nbooking.stubserver.BackendServer;
import cn.veltezo.nbooking.testsupport.Home;
import cn.veltezo.nbooking.testsupport.Touch;
import cn.veltezo.nbooking.testsupport.Ui;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;

/**
 * The gesture lock from the app's start: set at the first login, unlocking at the next start, and
 * managing it on the lock screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LockScreenJobsTest {
    private static final String NAME = "agency01";
    private static final String PASSWORD = "Star2024go";
    // MD5s of the patterns 1-2-3-6 and 7-8-9-5, as stored
    private static final String L_MD5 = CommonUtils.md5Java("1236");
    /**
     * Computed with the app's own md5Java so they match what the set-up screen writes.
     */
    private static final String OTHER_MD5 = CommonUtils.md5Java("7895");

    private final BackendServer backend = TestNbookingApp.backend();

    @Test
    public void patternSetAtTheFirstLoginUnlocksTheNextStart() {
        setPatternAtFirstLogin();
        PwdLoginActivity unlock = startAgain();
        assertEquals(NAME, ((TextView) unlock.findViewById(R.id.loginName)).getText().toString());
        Touch.pattern(unlock, 1, 2, 3, 6);
        assertTrue(unlock.isFinishing());
        Ui.follow(unlock, MainActivity.class);
        // Unlocking with the pattern reaches home without another login, so the first login's call
        // stays the only one.
        assertEquals(1, backend.calls("/user/login").size());
    }

    @Test
    public void fiveWrongPatternsEndInTheOneButtonDialogAndALogout() {
        setPatternAtFirstLogin();
        PwdLoginActivity unlock = startAgain();
        String session = SharedPreferencesHelper.getJSESSIONIDADMIT(unlock);
        // Four wrong patterns lower the count shown from 4 to 1, and no one-button dialog appears
        // yet.
        for (int left = 4; left > 0; left--) {
            Touch.pattern(unlock, 7, 8, 9, 5);
            assertEquals(unlock.getString(R.string.pwd_error_has_other) + left + unlock.getString(R.string.ci), prompt(unlock));
        }
        assertFalse(Ui.dialog() instanceof OneBtnDialog);
        // The fifth wrong pattern shows pwd_error_zero and the one-button dialog. Confirming it
        // logs out: the stub closes the session, the login name is cleared and LoginActivity
        // follows.
        Touch.pattern(unlock, 7, 8, 9, 5);
        assertEquals(unlock.getString(R.string.pwd_error_zero), prompt(unlock));
        assertTrue(Ui.dialog() instanceof OneBtnDialog && Ui.dialog().isShowing());

        Ui.tap(Ui.dialog().findViewById(R.id.relogin_sure));
        Ui.until("the logout", unlock::isFinishing);
        Ui.follow(unlock, LoginActivity.class);
        assertFalse(backend.access.isSessionOpen(session));
        assertEquals("", SharedPreferencesHelper.getLoginName(unlock));
    }

    @Test
    public void theLockScreensManagerChecksThePasswordThenHidesTheTraceChangesThePatternAndTurnsTheLockOff() {
        setPatternAtFirstLogin();
        ManagerGeurstActivity manager = manager(startAgain());
        Ui.tap(manager.findViewById(R.id.show_gereustView));
        confirmPassword("wrong");
        // A wrong password shows the server's message as a toast and keeps the dialog open, and
        // the trace flag under NAME plus is_show_gesurestview stays set. The right password clears
        // it.
        Ui.until("the refusal", () -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()) && Ui.dialog().isShowing());
        assertTrue(SharedPreferencesHelper.getValueBoolean("gestures_pwd", NAME + "is_show_gesurestview"));
        confirmPassword(PASSWORD);
        Ui.until("the trace hidden", () -> !SharedPreferencesHelper.getValueBoolean("gestures_pwd", NAME + "is_show_gesurestview"));

        // Changing the pattern also needs the password. Drawing 7-8-9-5 twice stores OTHER_MD5 and
        // closes the manager, and the set-up screen goes home.
        Ui.tap(manager.findViewById(R.id.change_gereustPwdLayout));
        confirmPassword(PASSWORD);
        Ui.until("the set-up", () -> Ui.started() != null);
        SetGesturesPwdActivity change = Ui.follow(manager, SetGesturesPwdActivity.class).get();
        Touch.pattern(change, 7, 8, 9, 5);
        Touch.pattern(change, 7, 8, 9, 5);
        assertEquals(OTHER_MD5, SharedPreferencesHelper.get(change, "gestures_pwd", NAME));
        assertTrue(manager.isFinishing());
        Ui.follow(change, MainActivity.class).get().finish();

        ManagerGeurstActivity again = manager(startAgain());
        // The switch turns the lock off after the password. This clears the lock flag and the
        // stored pattern and closes the manager for home.
        Ui.tap(again.findViewById(R.id.gereust_switch));
        confirmPassword(PASSWORD);
        Ui.until("the lock off", again::isFinishing);
        Ui.follow(again, MainActivity.class);
        assertFalse(SharedPreferencesHelper.getValueBoolean("gestures_pwd", NAME + "is_show_gesurest"));
        assertEquals("", SharedPreferencesHelper.get(again, "gestures_pwd", NAME));
        // The first login and the four password checks (wrong, right, change, turn-off) make 5
        // /user/login calls.
        assertEquals(5, backend.calls("/user/login").size());
    }

    @Test
    public void forgettingThePatternClearsItAndAsksForTheLogin() {
        setPatternAtFirstLogin();
        ManagerGeurstActivity manager = manager(startAgain());
        Ui.tap(manager.findViewById(R.id.forget_gereustPwdLayout));
        // Confirming the forget dialog closes both the manager and the unlock screen, clears the
        // stored pattern and opens LoginActivity.
        Ui.tap(Ui.dialog().findViewById(R.id.btn_ok));
        assertTrue(manager.isFinishing());
        assertTrue(PwdLoginActivity.instance.isFinishing());
        Ui.follow(manager, LoginActivity.class);
        assertEquals("", SharedPreferencesHelper.get(manager, "gestures_pwd", NAME));
    }

    /**
     * Logs in at the first start, sets the pattern L (1-2-3-6) on the set-up screen that follows and
     * lands home, then closes home.
     */
    private void setPatternAtFirstLogin() {
        // Home.gestureSetUp logs in with the given name and password and returns the set-up
        // screen. The first drawing asks for the pattern again, and the second stores its MD5.
        SetGesturesPwdActivity set = Home.gestureSetUp(NAME, PASSWORD);
        Touch.pattern(set, 1, 2, 3, 6);
        assertEquals(set.getString(R.string.set_gerust_pic_again), prompt(set));
        Touch.pattern(set, 1, 2, 3, 6);
        assertEquals(L_MD5, SharedPreferencesHelper.get(set, "gestures_pwd", NAME));
        Ui.follow(set, MainActivity.class).get().finish();
    }

    /**
     * Starts the app again: the stored session with the lock on opens the lock screen.
     */
    private static PwdLoginActivity startAgain() {
        // After 4000 ms the launcher, with a stored session and the lock on, goes to the unlock
        // screen instead of the form.
        LaunchActivity launch = Ui.<LaunchActivity>launch().get();
        Ui.pass(4000);
        return Ui.follow(launch, PwdLoginActivity.class).get();
    }

    private static ManagerGeurstActivity manager(PwdLoginActivity unlock) {
        Ui.tap(unlock.findViewById(R.id.managerPwd));
        return Ui.follow(unlock, ManagerGeurstActivity.class).get();
    }

    private static void confirmPassword(String password) {
        // The cast requires the password dialog to be the current dialog; the password is typed
        // and btn_ok submits it.
        DialogLogin dialog = (DialogLogin) Ui.dialog();
        ((EditText) dialog.findViewById(R.id.loginPwd)).setText(password);
        Ui.tap(dialog.findViewById(R.id.btn_ok));
    }

    private static String prompt(android.app.Activity activity) {
        return ((TextView) activity.findViewById(R.id.promatInfo)).getText().toString();
    }
}
