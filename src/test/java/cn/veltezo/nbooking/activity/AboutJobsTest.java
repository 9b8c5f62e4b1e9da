package cn.veltezo.nbooking.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.umeng.socialize.controller.UMServiceFactory;

import cn.veltezo.nbooking.constant.AppConfig;
import cn.veltezo.nbooking.dialog.ShareDialog;
import cn.veltezo.nbooking.testsupport.Home;
import cn.veltezo.nbooking.testsupport.Ui;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshListView;

/**
 * The about page reached from home's side menu: the function introductions, sharing the app, the
 * N-Booking page and the hotline.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutJobsTest {

    @Test
    public void functionIntroductionsOpenTheirPage() {
        MoreAboutUsActivity about = about();
        Ui.tap(about.findViewById(R.id.functioIntroducedLayout));
        FunctioIntroducedActivity list = Ui.follow(about, FunctioIntroducedActivity.class).get();
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.pulldown_refreshview)).getRefreshableView();
        Ui.pass(600);
        Ui.until("the introductions", () -> rows.getChildCount() > 3);
        // the introductions of this platform (3), by their titles, and the list's footer
        assertEquals(List.of("首页待办与九宫格", "手势密码", "扫一扫"), List.of(Ui.texts(rows.getChildAt(0)).get(0),
                Ui.texts(rows.getChildAt(1)).get(0), Ui.texts(rows.getChildAt(2)).get(0)));

        rows.performItemClick(rows.getChildAt(1), 1, 1);
        FunctioIDInfoActivity page = Ui.follow(list, FunctioIDInfoActivity.class).get();
        WebView web = page.findViewById(R.id.webView);
        Ui.until("its page", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("超过3分钟"));
    }

    @Test
    public void theAppIsSharedThroughTheShareService() {
        MoreAboutUsActivity about = about();
        Ui.tap(about.findViewById(R.id.sharePageLayout));
        ShareAppActivity share = Ui.follow(about, ShareAppActivity.class).get();
        Ui.tap(share.findViewById(R.id.tv_act));
        assertTrue(Ui.dialog() instanceof ShareDialog);
        GridView targets = Ui.dialog().findViewById(R.id.gv_shareTargets);
        targets.performItemClick(targets.getChildAt(0), 0, 0);

        List<String> posted = UMServiceFactory.getUMSocialService(AppConfig.DESCRIPTOR).getPosted();
        assertEquals("WEIXIN:" + CommonUtils.curseLanguageVa(share, "download_app"), posted.get(posted.size() - 1));
        assertTrue(!Ui.dialog().isShowing());
        // WeChat returns to <app id>.wxapi.WXEntryActivity
        Intent back = new Intent().setComponent(new ComponentName(share, share.getPackageName() + ".wxapi.WXEntryActivity"));
        assertNotNull(share.getPackageManager().resolveActivity(back, 0));
    }

    @Test
    public void theNBookingPageShowsTheVersion() {
        MoreAboutUsActivity about = about();
        Ui.tap(about.findViewById(R.id.tv_nbooking_layout));
        NBookingActivity page = Ui.follow(about, NBookingActivity.class).get();
        assertTrue(Ui.texts(page.getWindow().getDecorView()).contains("V" + CommonUtils.getVersionName()));
    }

    @Test
    public void theHotlineIsCalled() {
        MoreAboutUsActivity about = about();
        Ui.tap(about.findViewById(R.id.tv_act));
        Ui.tap(about.getWindow().getDecorView().findViewById(R.id.tv_button));
        Intent call = Ui.next();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:02000000000", call.getDataString());
    }

    @Test
    public void aRecreatedPageKeepsItsTitleAndDialIcon() {
        MainActivity home = Home.logIn();
        Ui.tap(home.findViewById(R.id.tv_back));
        Ui.tap(home.findViewById(R.id.aboutLayout));
        MoreAboutUsActivity about = Ui.follow(home, MoreAboutUsActivity.class).recreate().get();
        assertEquals(CommonUtils.curseLanguageVa(about, "about_us"), ((TextView) about.findViewById(R.id.tv_title)).getText().toString());
        assertNotNull(((TextView) about.findViewById(R.id.tv_act)).getCompoundDrawables()[2]);
    }

    private static MoreAboutUsActivity about() {
        MainActivity home = Home.logIn();
        Ui.tap(home.findViewById(R.id.tv_back));
        Ui.tap(home.findViewById(R.id.aboutLayout));
        return Ui.follow(home, MoreAboutUsActivity.class).get();
    }
}
