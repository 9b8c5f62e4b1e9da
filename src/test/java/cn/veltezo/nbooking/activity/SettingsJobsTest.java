/*
 * Exercises the settings screen opened from home's side menu through Home.settings, with each test
 * logging in first and checking both the screens and the backend's records. The helpers fill in
 * what the screen opens: switchAgency types an agency id into the DialogByHu dialog, passwordForm
 * and typePasswords drive the password form, and confirmPassword answers the DialogLogin prompt
 * that guards the gesture lock. Asynchronous replies are awaited with Ui.until, and Ui.follow
 * takes up the activity each tap starts.
 */
package cn.veltezo.nbooking.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.veltezo.nbooking.TestNbookingApp;
import cn.veltezo.nbooking.dialog.DialogByHu;
import cn.veltezo.nbooking.dialog.DialogLogin;
import cn.veltezo.nbooking.dialog.UnLoginDialog;
import cn.veltezo.nbooking.service.XmppService;
import cn.veltezo.nbooking.stubserver.BackendServer;
import cn.veltezo.nbooking.testsupport.Home;
import cn.veltezo.nbooking.testsupport.Touch;
import cn.veltezo.nbooking.testsupport.Ui;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;

/**
 * The settings screen reached from home's side menu: logout, the admins' agency switch, push
 * rates, task reminders, the login password, the gesture lock, the language and the cache.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    /**
     * The agency account the tests log in with; PASSWORD is its login password, which one test
     * changes to Moon2025go.
     */
    private static final String NAME = "agency01";
    private static final String PASSWORD = "Star2024go";

    private final BackendServer backend = TestNbookingApp.backend();

    @Test
    public void logoutEndsTheSessionStopsTheChatAndShowsTheLogin() {
        NewMoreSettingsActivity settings = Home.settings(Home.logIn());
        // Read before logout so the backend can be asked afterwards whether this session was
        // closed.
        String session = SharedPreferencesHelper.getJSESSIONIDADMIT(settings);
        // The login already stopped the chat service; draining that stop here makes the one read
        // after logout belong to the logout.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService() != null) {
            // the login's stop of the chat service
        }
        Ui.tap(settings.findViewById(R.id.button_logout));
        // Logout first asks for confirmation in an UnLoginDialog.
        assertTrue(Ui.dialog() instanceof UnLoginDialog);
        Ui.tap(Ui.dialog().findViewById(R.id.tv_unloginOk));
        Ui.until("the logout reply", settings::isFinishing);

        Ui.follow(settings, LoginActivity.class);
        assertEquals(CommonUtils.curseLanguageVa(settings, "has_unlogin"), ShadowToast.getTextOfLatestToast());
        assertFalse(backend.access.isSessionOpen(session));
        assertNull(backend.access.account(NAME).deviceToken());
        // Concatenation gives "" only when both values are empty strings (a null would read
        // "null"), so this proves both the login name and the session id were cleared.
        assertEquals("", SharedPreferencesHelper.getLoginName(settings) + SharedPreferencesHelper.getJSESSIONIDADMIT(settings));
        // The first stop after the drain is the XmppService, so logout ends the chat.
        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(XmppService.class.getName(), stopped.getComponent().getClassName());
    }

    @Test
    public void anAdminSwitchesToAnotherAgency() {
        NewMoreSettingsActivity settings = Home.settings(Home.logIn("admin01", "Admin2024go"));
        // An unknown agency is refused with the server's message, and the session still belongs to
        // admin01.
        switchAgency(settings, "nobody");
        Ui.until("the refusal of an unknown agency", () -> ShadowToast.showedToast("商户不存在"));
        assertEquals("admin01", backend.settings.sessionUser(SharedPreferencesHelper.getJSESSIONIDADMIT(settings)));
        switchAgency(settings, NAME);
        // On success the new login name is stored locally, the toast reuses the
        // qr_scan_login_success text, and the backend moves the session to agency01.
        Ui.until("the switch", () -> NAME.equals(SharedPreferencesHelper.getLoginName(settings)));
        assertEquals(CommonUtils.curseLanguageVa(settings, "qr_scan_login_success"), ShadowToast.getTextOfLatestToast());
        assertEquals(NAME, backend.settings.sessionUser(SharedPreferencesHelper.getJSESSIONIDADMIT(settings)));
    }

    @Test
    public void agencySwitchRefusesAnEmptyIdAndANonAdmin() {
        NewMoreSettingsActivity settings = Home.settings(Home.logIn());
        // An empty id is refused on the device with the write_login_user toast, before any
        // request.
        switchAgency(settings, "");
        assertEquals(CommonUtils.curseLanguageVa(settings, "write_login_user"), ShadowToast.getTextOfLatestToast());
        assertTrue(backend.calls("/admin/switchAgency").isEmpty());
        // A non-admin's request is sent once and refused by the server; the dialog stays open and
        // the login name is unchanged.
        switchAgency(settings, "admin01");
        Ui.until("the refusal", () -> ShadowToast.showedToast("无权切换商户") && Ui.dialog().isShowing());
        assertEquals(1, backend.calls("/admin/switchAgency").size());
        assertEquals(NAME, SharedPreferencesHelper.getLoginName(settings));
    }

    @Test
    public void pushRatesAreSavedPerBusinessAndTheMainSwitchClosesThemAll() {
        NewMoreSettingsActivity settings = Home.settings(Home.logIn());
        Ui.tap(settings.findViewById(R.id.remind_settingLayout));
        NoticeRateSettingActivity rates = Ui.follow(settings, NoticeRateSettingActivity.class).get();
        TextView confirm = rates.findViewById(R.id.setting_confirm_msg_state);
        // The confirm row reads time_remind once the stored rates have arrived; the rows are
        // inspected only after that.
        Ui.until("the stored rates", () -> rates.getString(R.string.time_remind).equals(confirm.getText().toString()));
        // The rate rows are siblings of setting_ask_msg, and each visible group row's first child
        // is its label; labels.add returns false on a repeat, so the assertion catches two rows
        // with one label.
        ViewGroup rows = (ViewGroup) rates.findViewById(R.id.setting_ask_msg).getParent();
        Set<String> labels = new HashSet<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (row.isShown() && row instanceof ViewGroup) {
                String label = ((TextView) ((ViewGroup) row).getChildAt(0)).getText().toString();
                assertTrue("two rows read " + label, labels.add(label));
            }
        }

        Ui.tap(rates.findViewById(R.id.setting_confirm_msg));
        // Picking the third entry (index 2) stores "3" for business "1", and the row then shows
        // remind_for_ten_or_teweley_eceryday.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        Ui.until("the saved rate, read again", () -> "3".equals(backend.settings.pushRate(NAME, "1"))
                && rates.getString(R.string.remind_for_ten_or_teweley_eceryday).equals(confirm.getText().toString()));

        // Turning the main switch off stores "-1"; waiting for the third getSwitchInfo call makes
        // sure the screen has read the settings again after the switch.
        Ui.tap(rates.findViewById(R.id.imgBtn_switch));
        Ui.until("the main switch off", () -> "-1".equals(backend.settings.mainSwitch(NAME)) && backend.calls("/user/getSwitchInfo").size() == 3);
        assertEquals(rates.getString(R.string.closed), confirm.getText().toString());
        // The per-business rate survives the main switch, which only closes pushes as a whole.
        assertEquals("3", backend.settings.pushRate(NAME, "1"));
    }

    @Test
    public void taskRemindersAreSwitchedPerType() {
        NewMoreSettingsActivity settings = Home.settings(Home.logIn());
        Ui.tap(settings.findViewById(R.id.task_settingLayout));
        TaskSetingActivity tasks = Ui.follow(settings, TaskSetingActivity.class).get();
        ListView list = tasks.findViewById(R.id.setting_listview);
        // The four reminder types come from the backend; the first row is the
        // inquiry-awaiting-reply reminder.
        Ui.until("the reminder types", () -> list.getChildCount() == 4);
        assertEquals("询位待回复提醒", Ui.texts(list.getChildAt(0)).get(0));

        // Row 0's switch saves 2 for type 1 and row 2's switch saves 1 for type 3, so list
        // position i is type i + 1 here.
        Ui.tap(list.getChildAt(0).findViewById(R.id.task_switch));
        Ui.until("the saved switch", () -> backend.settings.taskSwitch(NAME, 1) == 2);
        Ui.tap(list.getChildAt(2).findViewById(R.id.task_switch));
        Ui.until("the saved switch", () -> backend.settings.taskSwitch(NAME, 3) == 1);
    }

    @Test
    public void theLoginPasswordIsChangedAndTheNextLoginTakesTheNewOne() {
        NewMoreSettingsActivity settings = Home.settings(Home.logIn());
        ResetPasswordFormActivity form = passwordForm(settings);
        // Fields are old password, new password and its repetition.
        typePasswords(form, PASSWORD, "Moon2025go", "Moon2025go");
        Ui.until("the change", () -> form.getString(R.string.pwd_change_success).equals(ShadowToast.getTextOfLatestToast()));
        Ui.follow(form, NewMoreSettingsActivity.class);
        // The old password is checked first and sent as its MD5 hash from CommonUtils.md5Java, not
        // as typed.
        assertEquals(CommonUtils.md5Java(PASSWORD), backend.calls("/user/checkPassword").get(0).param("password"));

        // Logging out and back in with the new password reaches MainActivity only if the backend
        // stored the change.
        Ui.tap(settings.findViewById(R.id.button_logout));
        Ui.tap(Ui.dialog().findViewById(R.id.tv_unloginOk));
        Ui.until("the logout reply", settings::isFinishing);
        LoginActivity login = Ui.follow(settings, LoginActivity.class).get();
        ((EditText) login.findViewById(R.id.login_id)).setText(NAME);
        ((EditText) login.findViewById(R.id.login_password)).setText("Moon2025go");
        Ui.tap(login.findViewById(R.id.login_submit));
        Ui.until("the login reply", login::isFinishing);
        Ui.follow(login, MainActivity.class);
    }

    @Test
    public void passwordChangeRefusesAWrongOldPasswordDifferentNewOnesAndAWeakOne() {
        ResetPasswordFormActivity form = passwordForm(Home.settings(Home.logIn()));
        // A wrong old password is refused by the server in a dialog with pwd_is_not_true.
        typePasswords(form, "wrong", "Moon2025go", "Moon2025go");
        Ui.until("the refusal", () -> Ui.dialog().isShowing()
                && Ui.texts(Ui.dialog().getWindow().getDecorView()).contains(form.getString(R.string.pwd_is_not_true)));
        // Differing new passwords and an all-letter one are refused with toasts; modifyPassword is
        // never called and the stored password stays PASSWORD.
        typePasswords(form, PASSWORD, "Moon2025go", "Moon2025gx");
        Ui.until("the mismatch", () -> form.getString(R.string.two_pwd_is_not_same).equals(ShadowToast.getTextOfLatestToast()));
        typePasswords(form, PASSWORD, "abcdefgh", "abcdefgh");
        Ui.until("the rule", () -> form.getString(R.string.password_rule_remind).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(backend.calls("/user/modifyPassword").isEmpty());
        assertEquals(PASSWORD, backend.access.account(NAME).password);
    }

    @Test
    public void theLockIsTurnedOnWithANewPatternAndItsTraceHiddenAfterThePasswordCheck() {
        NewMoreSettingsActivity settings = Home.settings(Home.logIn());
        // The trace row stays hidden until the lock is on.
        assertEquals(View.GONE, settings.findViewById(R.id.show_gereustViewLayout).getVisibility());
        // Turning the lock on asks for the login password; a wrong one is refused with a toast and
        // the dialog stays open for another try.
        Ui.tap(settings.findViewById(R.id.gereust_switch));
        confirmPassword("wrong");
        Ui.until("the refusal", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()) && Ui.dialog().isShowing());
        confirmPassword(PASSWORD);
        // Ui.started turns non-null once the pattern screen has been started.
        Ui.until("the lock on", () -> Ui.started() != null);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.show_gereustViewLayout).getVisibility());
        SetGesturesPwdActivity set = Ui.follow(settings, SetGesturesPwdActivity.class).get();
        // The pattern is drawn twice, to set and to confirm it, through dots 1, 5, 9, 6; it is
        // stored as MD5 of "1596" under gestures_pwd, keyed by the login name.
        Touch.pattern(set, 1, 5, 9, 6);
        Touch.pattern(set, 1, 5, 9, 6);
        assertTrue(set.isFinishing());
        assertEquals(CommonUtils.md5Java("1596"), SharedPreferencesHelper.get(set, "gestures_pwd", NAME));
        assertTrue(SharedPreferencesHelper.getValueBoolean("gestures_pwd", NAME + "is_show_gesurest"));

        // Hiding the trace asks for the password again, which makes three checks in all: the wrong
        // one and two right ones.
        Ui.tap(settings.findViewById(R.id.show_gereustView));
        confirmPassword(PASSWORD);
        Ui.until("the trace hidden", () -> !SharedPreferencesHelper.getValueBoolean("gestures_pwd", NAME + "is_show_gesurestview"));
        assertEquals(3, backend.calls("/user/checkPassword").size());
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void englishChosenInSettingsShowsHomeInEnglish() {
        MainActivity home = Home.logIn();
        assertTrue(Ui.texts(home.getWindow().getDecorView()).contains("询单"));
        NewMoreSettingsActivity settings = Home.settings(home);
        Ui.tap(settings.findViewById(R.id.more_language));
        MoreLanguageActivity language = Ui.follow(settings, MoreLanguageActivity.class).get();
        ListView list = language.findViewById(R.id.languare_list);
        Ui.until("the languages", () -> list.getChildCount() == 2);
        // The second language row is chosen and tv_act confirms it; the backend then stores "2" as
        // the language.
        Ui.tap(list.getChildAt(1).findViewById(R.id.linear));
        Ui.tap(language.findViewById(R.id.tv_act));
        assertTrue(language.isFinishing());
        Ui.until("the language sent", () -> "2".equals(backend.settings.language(NAME)));

        // The language screen finishes and starts settings again, whose title is now English.
        NewMoreSettingsActivity reopened = Ui.follow(language, NewMoreSettingsActivity.class).get();
        assertEquals("Settings", ((TextView) reopened.findViewById(R.id.tv_title)).getText().toString());
        // opened again and left without a choice, the language screen keeps English
        Ui.tap(reopened.findViewById(R.id.more_language));
        // Leaving with the back button makes no choice, and the local value under my_languare and
        // wh_languare stays "1".
        Ui.tap(Ui.follow(reopened, MoreLanguageActivity.class).get().findViewById(R.id.tv_back));
        assertEquals("1", SharedPreferencesHelper.get(reopened, "my_languare", "wh_languare"));
        Ui.tap(reopened.findViewById(R.id.tv_back));
        Ui.tap(reopened.findViewById(R.id.homeLayout));
        MainActivity again = Ui.follow(reopened, MainActivity.class).get();
        // CLEAR_TOP brings back the existing home task entry, clearing what is above it, and its
        // tiles are drawn again in English.
        assertTrue((again.getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        Ui.until("the tiles in English", () -> Ui.texts(again.getWindow().getDecorView()).contains("Inquiries"));
    }

    @Test
    public void clearingTheCacheEmptiesItAndItsSizeDrops() throws Exception {
        // With external storage mounted, getExternalCacheDir returns a directory to write into.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity home = Home.logIn();
        File cached = new File(home.getExternalCacheDir(), "verify.jpg");
        // 300 KiB of zeros, so the size label cannot read "0K" before clearing.
        Files.write(cached.toPath(), new byte[300 * 1024]);
        NewMoreSettingsActivity settings = Home.settings(home);
        TextView size = settings.findViewById(R.id.chace_num);
        assertNotEquals("0K", size.getText().toString());
        // Clearing deletes the file and updates the label at once, without waiting.
        Ui.tap(settings.findViewById(R.id.clear_chace));
        assertEquals("0K", size.getText().toString());
        assertFalse(cached.exists());
    }

    private static void switchAgency(NewMoreSettingsActivity settings, String agency) {
        Ui.tap(settings.findViewById(R.id.admin_switch_user));
        // The agency id goes into the dialog's loginPwd field.
        DialogByHu dialog = (DialogByHu) Ui.dialog();
        ((EditText) dialog.findViewById(R.id.loginPwd)).setText(agency);
        Ui.tap(dialog.findViewById(R.id.btn_ok));
    }

    private static ResetPasswordFormActivity passwordForm(NewMoreSettingsActivity settings) {
        Ui.tap(settings.findViewById(R.id.change_pwdLayout));
        return Ui.follow(settings, ResetPasswordFormActivity.class).get();
    }

    private static void typePasswords(Activity form, String old, String new1, String new2) {
        ((EditText) form.findViewById(R.id.oldpassword)).setText(old);
        ((EditText) form.findViewById(R.id.newpassword1)).setText(new1);
        ((EditText) form.findViewById(R.id.newpassword2)).setText(new2);
        // Submits after all three fields are filled; the form decides which check to fail.
        Ui.tap(form.findViewById(R.id.changepassword_submit));
    }

    private static void confirmPassword(String password) {
        // The cast fails the test if the latest dialog is not the password prompt.
        DialogLogin dialog = (DialogLogin) Ui.dialog();
        ((EditText) dialog.findViewById(R.id.loginPwd)).setText(password);
        Ui.tap(dialog.findViewById(R.id.btn_ok));
    }
}
