package cn.veltezo.nbooking.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.veltezo.nbooking.TestNbookingApp;
import cn.veltezo.nbooking.dialog.DialogUpgrade;
import cn.veltezo.nbooking.model.MenuItem;
import cn.veltezo.nbooking.stubserver.Account;
import cn.veltezo.nbooking.stubserver.BackendServer;
import cn.veltezo.nbooking.testsupport.Home;
import cn.veltezo.nbooking.testsupport.Ui;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;

/**
 * The home screen after login: its tiles and counts, the side menu, the upgrade check.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String UPGRADE = "/user/getVersionForAndroid";

    private final BackendServer backend = TestNbookingApp.backend();

    @Test
    public void tilesFollowTheLoginsFlagsWithTheBackendsCountsAndOpenTheirLists() {
        MainActivity home = Home.logIn();
        GridView grid = home.findViewById(R.id.main_gridview);
        Account user = backend.access.account("agency01");
        String[][] counted = {{"home_ask", "askOrderNum"}, {"home_confirm", "gtOrderNum"}, {"home_complaint", "complaintOrderNum"},
                {"placeholder_remind", "placeholdNum"}, {"workformLoss", "workformLossNum"}};
        // every business but the statistics (diagramData 0), each with the backend's count
        Ui.until("the refreshed flags and counts", () -> grid.getCount() == 18 && Arrays.stream(counted).allMatch(pair -> {
            int count = backend.home.todoCount(pair[1], user);
            return (count > 0 ? String.valueOf(count) : "").equals(tile(grid, position(grid, pair[0])).getItemTextCount());
        }));
        assertEquals(-1, position(grid, "statistics"));

        int position = position(grid, "home_ask");
        assertEquals((tile(grid, position).getItemTextCount() + " " + CommonUtils.curseLanguageVa(home, "home_ask")).trim(),
                String.join(" ", Ui.texts(grid.getChildAt(position))));
        grid.performItemClick(grid.getChildAt(position), position, position);
        Ui.follow(home, PollingForSingleActivity.class);
    }

    @Test
    public void menuMovesToSettingsAndHomeAgainWithItsBadges() {
        MainActivity home = Home.logIn();
        Ui.until("the menu badges", () -> home.findViewById(R.id.noticeImage).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, home.findViewById(R.id.feekImage).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.aboutImage).getVisibility());

        Ui.tap(home.findViewById(R.id.tv_back));
        Ui.tap(home.findViewById(R.id.user_img));
        Ui.dialog().cancel();
        Ui.tap(home.findViewById(R.id.homeLayout));
        assertFalse("home only closes the menu, also after the avatar was touched", home.isFinishing());
        Ui.tap(home.findViewById(R.id.tv_back));
        Ui.tap(home.findViewById(R.id.setLayout));
        NewMoreSettingsActivity settings = Ui.follow(home, NewMoreSettingsActivity.class).get();
        assertFalse(home.isFinishing());
        Ui.tap(settings.findViewById(R.id.tv_back));
        Ui.tap(settings.findViewById(R.id.homeLayout));
        assertTrue(settings.isFinishing());
        assertFalse(home.isFinishing());
    }

    @Test
    public void aboutsCheckOffersTheNewerReleaseAndDownloadsIt() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity home = Home.logIn();
        Ui.tap(home.findViewById(R.id.tv_back));
        Ui.tap(home.findViewById(R.id.aboutLayout));
        MoreAboutUsActivity about = Ui.follow(home, MoreAboutUsActivity.class).get();
        Ui.tap(about.findViewById(R.id.update_app_field));
        Ui.until("the upgrade dialog", () -> Ui.dialog() instanceof DialogUpgrade && Ui.dialog().isShowing());
        assertEquals("1. 首页待办数实时刷新\n2. 修复若干问题", ((TextView) Ui.dialog().findViewById(R.id.tv_content)).getText().toString());

        Ui.tap(Ui.dialog().findViewById(R.id.btn_ok));
        File apk = new File(Environment.getExternalStorageDirectory(), "N-Booking-3.9.10.apk");
        byte[] served = backend.home.file(apk.getName());
        Ui.until("the download", () -> apk.length() == served.length);
        ProgressDialog progress = (ProgressDialog) Ui.dialog();
        Ui.until("the progress", () -> progress.getProgress() == served.length && progress.getMax() == served.length);
        assertArrayEquals(served, Files.readAllBytes(apk.toPath()));
        Ui.until("the package check", () -> !apk.exists());
        Ui.until("the progress closed on the refused package", () -> !progress.isShowing());
        Ui.pass(500);
        for (Intent i; (i = Ui.next()) != null; ) {
            assertNotEquals("no installer for a file that fails the check", Intent.ACTION_VIEW, i.getAction());
        }
    }

    @Test
    public void aUserSeesOnlyTheTilesOfItsFlagsAndAWeakPasswordMustBeChanged() {
        MainActivity home = Home.logIn("agency02", "12345678");
        GridView grid = home.findViewById(R.id.main_gridview);
        Ui.until("the weak-password redirect", () -> Ui.started() != null);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < grid.getCount(); i++) {
            labels.add(tile(grid, i).getItemId());
        }
        assertEquals(Arrays.asList("home_ask", "home_complaint", "home_orderComments", "consultWithcomplaint", "statistics"), labels);
        ResetPasswordFormActivity reset = Ui.follow(home, ResetPasswordFormActivity.class).get();
        assertEquals(1, reset.getIntent().getIntExtra("isWeakPassword", 0));
        Ui.until("the statistics", () -> SharedPreferencesHelper.get(home, "NB-LOGIN-INFO", "request_diagram_data").contains("\"statisticFieldKey\":14"));
    }

    @Test
    public void versionChecksOfHomeAndAbout() {
        MainActivity home = Home.logIn();
        Ui.until("home's version check", () -> backend.calls(UPGRADE).size() == 1);
        settle();
        assertFalse("a patch release is not pushed on opening home", Ui.dialog() instanceof DialogUpgrade);

        backend.home.publish("3.9.9", 51, "当前版本");
        Ui.tap(home.findViewById(R.id.tv_back));
        Ui.tap(home.findViewById(R.id.aboutLayout));
        MoreAboutUsActivity about = Ui.follow(home, MoreAboutUsActivity.class).get();
        Ui.tap(about.findViewById(R.id.update_app_field));
        Ui.until("the latest-version toast", () -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        backend.home.publish("4.0.0", 60, "全新版本");
        Robolectric.buildActivity(MainActivity.class).setup();
        Ui.until("the upgrade dialog of a new minor version", () -> Ui.dialog() instanceof DialogUpgrade && Ui.dialog().isShowing());
        MainActivity.setShowUpdateDialog(false);
        Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        assertEquals(3, backend.calls(UPGRADE).size());
    }

    @Test
    public void errorCode21003AsksForTheUpgrade() {
        backend.home.requireApiVersion("1.9");
        Home.logIn();
        Ui.until("the upgrade dialog", () -> Ui.dialog() instanceof DialogUpgrade && Ui.dialog().isShowing());
        assertTrue(backend.calls(UPGRADE).size() > 1);
    }

    /**
     * Lets 2 s of real time pass on the main looper, so replies in flight arrive and are handled.
     */
    private static void settle() {
        long end = System.currentTimeMillis() + 2000;
        Ui.until("2 s", () -> System.currentTimeMillis() > end);
    }

    private static MenuItem tile(GridView grid, int position) {
        return (MenuItem) grid.getItemAtPosition(position);
    }

    private static int position(GridView grid, String key) {
        for (int i = 0; i < grid.getCount(); i++) {
            if (key.equals(tile(grid, i).getItemId())) {
                return i;
            }
        }
        return -1;
    }
}
