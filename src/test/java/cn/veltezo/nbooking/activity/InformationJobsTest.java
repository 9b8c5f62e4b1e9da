package cn.veltezo.nbooking.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.veltezo.nbooking.TestNbookingApp;
import cn.veltezo.nbooking.stubserver.BackendServer;
import cn.veltezo.nbooking.testsupport.Home;
import cn.veltezo.nbooking.testsupport.Ui;
import cn.veltezo.nbooking.model.entity.NotificationCenterOccupyItem;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshListView;

/**
 * The message centre, placeholder reminders, customer reviews and statistics, from
 * home's side menu or tile against the replacement backend.
 */
@RunWith(RobolectricTestRunner.class)
public class InformationJobsTest {
    private final BackendServer backend = TestNbookingApp.backend();

    @Test
    public void theMessageCentreShowsNoticesMessagesAndTasksAndKeepsTheirReadState() {
        MainActivity home = Home.logIn();
        // tv_back on home gives access to noticeLayout, the entry that opens the message centre.
        Ui.tap(home.findViewById(R.id.tv_back));
        Ui.tap(home.findViewById(R.id.noticeLayout));
        MsgCenterActivity centre = Ui.follow(home, MsgCenterActivity.class).get();
        ListView rows = centre.findViewById(R.id.msg_center_list);

        // Each centre entry is found by the localised string the centre row shows, so the test
        // follows the app's own resources.
        NotificationListActivity notices = open(centre, rows, centre.getString(R.string.annconmtent), NotificationListActivity.class);
        ListView list = listOf(notices);
        NoticeDetailActivity notice = open(notices, list, "春节期间系统维护通知", NoticeDetailActivity.class);
        // The notice detail counts as loaded once any text view on it reads exactly 16.
        Ui.until("the notice", () -> Ui.texts(notice.getWindow().getDecorView()).contains("16"));
        assertEquals(1, backend.home.todoCount("noticeNum", backend.access.account("agency01")));
        // Reopening the notices from the centre gives a fresh load. On it, the opened notice's
        // unread image is invisible and the other notice's is visible.
        NotificationListActivity again = open(centre, rows, centre.getString(R.string.annconmtent), NotificationListActivity.class);
        ListView reloaded = listOf(again);
        Ui.until("the notices", () -> row(reloaded, "新版结算规则上线") >= 0);
        assertEquals(View.INVISIBLE, unread(reloaded, "春节期间系统维护通知"));
        assertEquals(View.VISIBLE, unread(reloaded, "新版结算规则上线"));

        NotificationMsgListActivity messages = open(centre, rows, centre.getString(R.string.message_notice), NotificationMsgListActivity.class);
        ListView messageList = listOf(messages);
        NotificationMsgDetailActivity message = open(messages, messageList, "团期价格调整提醒", NotificationMsgDetailActivity.class);
        Ui.until("the message", () -> "2025-01-18 10:00:00".equals(text(message, R.id.tv_noticeSendTime)));
        // The message body is put into the WebView with loadDataWithBaseURL, so the last such
        // call's data is searched for the text.
        assertTrue(shadowOf((WebView) message.findViewById(R.id.wv_noticeContent)).getLastLoadDataWithBaseURL().data.contains("团期价格调整"));
        // size leaves out footer views, so 1 means exactly one message row.
        assertEquals(1, size(messageList));

        TaskNotifyActivity tasks = open(centre, rows, centre.getString(R.string.tast_remind), TaskNotifyActivity.class);
        ListView taskList = listOf(tasks);
        Ui.until("the tasks", () -> row(taskList, "您有2条占位提醒未读") >= 0);

        // Return reminders use the same list screen as messages; the wait requires the reminder to
        // be the only row, at index 0.
        NotificationMsgListActivity returns = open(centre, rows, centre.getString(R.string.return_reminder), NotificationMsgListActivity.class);
        ListView returnList = listOf(returns);
        Ui.until("the return reminders", () -> row(returnList, "返程提醒") == 0 && size(returnList) == 1);
    }

    @Test
    public void aPlaceholderReminderOpensItsPlanAndLeavingReadsThemAll() {
        // Home.tile opens the home tile with the key placeholder_remind and follows to the
        // reminder list.
        NotificationOccupyListActivity list = Home.tile(Home.logIn(), "placeholder_remind", NotificationOccupyListActivity.class);
        ListView cards = listOf(list);
        Ui.until("the reminders", () -> size(cards) == 3);
        // The view-more link on the first card opens the plan with productId 20001. It marks
        // reminder 9001 read on the stub, which drops placeholdNum from its starting value to 1.
        Ui.tap(cards.getChildAt(0).findViewById(R.id.tv_viewMoreDetail));
        PlanDetailActivity plan = Ui.follow(list, PlanDetailActivity.class).get();
        assertEquals("20001", plan.getIntent().getStringExtra("productId"));
        Ui.until("the reminder read", () -> "1".equals(backend.notices.placeholderRead("9001")));
        assertEquals(1, backend.home.todoCount("placeholdNum", backend.access.account("agency01")));

        Ui.tap(list.findViewById(R.id.tv_act));
        // The action menu is a popup window whose content is a ListView; position 1 opens the
        // alarm settings.
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.performItemClick(null, 1, 1);
        Ui.follow(list, NotificationAlarmSettingActivity.class);
        // Going back from the list marks the remaining reminders read: 9002 turns to 1 and
        // placeholdNum to 0. The card at adapter position 1 must also show read flag 1 without
        // reopening.
        Ui.tap(list.findViewById(R.id.tv_back));
        Ui.until("all read", () -> "1".equals(backend.notices.placeholderRead("9002")));
        assertEquals(0, backend.home.todoCount("placeholdNum", backend.access.account("agency01")));
        Ui.until("the cards shown read", () -> "1".equals(((NotificationCenterOccupyItem) cards.getAdapter().getItem(1)).getReadFlag()));
    }

    @Test
    public void aReviewShowsItsScoresAndItsServedPhotos() {
        ReviewListActivity reviews = Home.tile(Home.logIn(), "home_orderComments", ReviewListActivity.class);
        // Page 0 of the review pager holds the unsatisfied reviews.
        ListView unsatisfied = page(reviews, 0);
        ReviewDetailActivity detail = open(reviews, unsatisfied, "660101", ReviewDetailActivity.class);
        Ui.until("the review", () -> "酒店离景点太远".equals(text(detail, R.id.content1)));
        ViewGroup gallery = detail.findViewById(R.id.id_gallery);
        assertEquals(2, gallery.getChildCount());
        // Tapping the second of the two gallery photos opens the image screen at pager item 1. The
        // wait checks the photo's note and that the stub served /product/commentPhoto for
        // breakfast.png.
        Ui.tap(gallery.getChildAt(1).findViewById(R.id.id_index_gallery_item_image));
        ImageDetailActivity image = Ui.follow(detail, ImageDetailActivity.class).get();
        assertEquals(1, ((ViewPager) image.findViewById(R.id.pager)).getCurrentItem());
        Ui.until("the photo and its note", () -> Ui.texts(image.getWindow().getDecorView()).contains("早餐")
                && backend.calls("/product/commentPhoto").stream().anyMatch(c -> "breakfast.png".equals(c.param("file"))));
    }

    @Test
    public void statisticsDrawTheCountsThatHomeStored() {
        // Granting diagramData on the stub account before login makes home fetch the diagram data
        // and store it under request_diagram_data.
        backend.access.account("agency01").info.getJSONObject("permissions").put("diagramData", 1);
        MainActivity home = Home.logIn();
        Ui.until("the statistics", () -> SharedPreferencesHelper.get(home, "NB-LOGIN-INFO", "request_diagram_data").contains("statisticFieldKey"));
        WebView web = Home.tile(home, "statistics", WebActivityByHu.class).findViewById(R.id.web);
        // The statistics tile loads a page bundled in the app's assets.
        assertEquals("file:///android_asset/htm/final.html", shadowOf(web).getLastLoadedUrl());
        // The page's JavaScript bridge named control is called by reflection with
        // toastMessage("ready"), the way the page itself would call it. A failed reflective call
        // fails the test as an AssertionError.
        Object page = shadowOf(web).getJavascriptInterface("control");
        try {
            page.getClass().getMethod("toastMessage", String.class).invoke(page, "ready");
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // After ready, the activity pushes its data by loading a javascript:setData URL. That URL
        // must carry the count of 2 stored for placeholder reminders.
        Ui.until("the chart data", () -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:setData(\"series14=["));
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("{'y':2,'name':'占位提醒'}"));
    }

    @Test
    public void markingATabReadCoversOnlyItsReviewsUpToThatMoment() {
        ReviewListActivity reviews = Home.tile(Home.logIn(), "home_orderComments", ReviewListActivity.class);
        ListView unsatisfied = page(reviews, 0);
        Ui.until("the reviews", () -> size(unsatisfied) == 2);
        // the first login counts the reviews before its window as read
        assertEquals(View.INVISIBLE, mark(unsatisfied, "660102"));
        assertEquals(View.VISIBLE, mark(unsatisfied, "660101"));
        markRead(reviews);
        assertEquals(View.INVISIBLE, mark(unsatisfied, "660101"));
        // The new review is dated one minute after now, so it falls after the moment the tab was
        // marked read and must show as unread after a refresh.
        backend.notices.addReview("agency01", "660103", "0", LocalDateTime.now().plusMinutes(1).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        ((PullToRefreshListView) unsatisfied.getParent().getParent()).doPullRefreshing(true, 0);
        Ui.pass(100);
        Ui.until("the new review", () -> row(unsatisfied, "660103") >= 0);
        assertEquals(View.VISIBLE, mark(unsatisfied, "660103"));

        // Page 1 holds the normal reviews. The pager is switched to it before marking, so the
        // mark-read action applies to that tab and turns 660201 read.
        ListView normal = page(reviews, 1);
        Ui.until("the normal reviews", () -> row(normal, "660201") >= 0);
        ((ViewPager) reviews.findViewById(R.id.vp_tabpager)).setCurrentItem(1);
        assertEquals(View.VISIBLE, mark(normal, "660201"));
        markRead(reviews);
        assertEquals(View.INVISIBLE, mark(normal, "660201"));
    }

    /**
     * Taps the action button, clicks menu position 0 (mark read) in the popup, and passes 1000 ms
     * for the request and the list redraw.
     */
    private static void markRead(ReviewListActivity reviews) {
        Ui.tap(reviews.findViewById(R.id.tv_act));
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, 0, 0);
        Ui.pass(1000);
    }

    private static int mark(ListView list, String orderId) {
        // Builds a fresh view for the row holding the order id and returns the visibility of its
        // unread image.
        return list.getAdapter().getView(row(list, orderId), null, list).findViewById(R.id.tv_unReadImage).getVisibility();
    }

    private static ListView page(Activity screen, int page) {
        // Takes the fragment for the page straight from the pager adapter and waits until its view
        // exists. It then passes 600 ms for the delayed first refresh, as listOf does.
        Fragment fragment = ((FragmentPagerAdapter) ((ViewPager) screen.findViewById(R.id.vp_tabpager)).getAdapter()).getItem(page);
        Ui.until("the page", () -> fragment.getView() != null);
        Ui.pass(600);
        return ((PullToRefreshListView) fragment.getView().findViewById(R.id.pulldown_refreshview)).getRefreshableView();
    }

    /**
     * The list of a pull-to-refresh screen after its delayed first refresh.
     */
    private static ListView listOf(Activity screen) {
        Ui.pass(600);
        return ((PullToRefreshListView) screen.findViewById(R.id.pulldown_refreshview)).getRefreshableView();
    }

    /**
     * Scans adapter positions below size, building each row's view, and matches a row with a text
     * view whose whole text equals the given string; it returns -1 when no row does.
     */
    private static int row(ListView list, String text) {
        for (int i = 0; i < size(list); i++) {
            if (Ui.texts(list.getAdapter().getView(i, null, list)).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    private static int size(ListView list) {
        // An absent adapter counts as 0 rows. Otherwise footer views are subtracted from getCount,
        // so only data rows are counted.
        return list.getAdapter() == null ? 0 : list.getCount() - list.getFooterViewsCount();
    }

    private static int unread(ListView list, String title) {
        // Notice rows mark unread with item_image, while review rows use tv_unReadImage.
        return list.getAdapter().getView(row(list, title), null, list).findViewById(R.id.item_image).getVisibility();
    }

    /**
     * Waits for the row to appear, clicks it with a freshly built view at its position, and
     * follows the activity it started from the given screen.
     */
    private static <T extends Activity> T open(Activity from, ListView list, String text, Class<T> next) {
        Ui.until(text + " in the list", () -> row(list, text) >= 0);
        int at = row(list, text);
        list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
        return Ui.follow(from, next).get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
