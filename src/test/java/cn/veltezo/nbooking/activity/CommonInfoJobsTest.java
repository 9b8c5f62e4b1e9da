/*
 * Runs four flows from the side menu's common information page, each reached through commonInfo()
 * after a login. The tests call or mail a category's contacts, search the indexed city list and
 * open a city's branches, and send feedback that an admin then answers. The last test checks that
 * feedback with bad input is refused before any request is made. The backend field exposes the
 * replacement backend's stored feedback, its home counts and the calls it received, so each test
 * checks what reached the server as well as what shows. The helpers listOf, rows and collect read
 * views the screens build themselves.
 */
package cn.veltezo.nbooking.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.veltezo.nbooking.TestNbookingApp;
import cn.veltezo.nbooking.activity.fragment.FeedbackUnHandleFragment;
import cn.veltezo.nbooking.stubserver.BackendServer;
import cn.veltezo.nbooking.testsupport.Home;
import cn.veltezo.nbooking.testsupport.Ui;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.view.ActionImageView;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshListView;

/**
 * Common contacts, branch companies by city and feedback, from the side menu's
 * common information against the replacement backend.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonInfoJobsTest {
    /**
     * The backend of the running test, taken from TestNbookingApp when the test instance is
     * created.
     */
    private final BackendServer backend = TestNbookingApp.backend();

    @Test
    public void theContactsOfACategoryAreCalledOrMailed() {
        CommonInfoActivity info = commonInfo(Home.logIn());
        ViewGroup categories = info.findViewById(R.id.linearLayout);
        // The page is ready once the backend's four categories are drawn; the first one is opened.
        Ui.until("the categories", () -> categories.getChildCount() == 4);
        Ui.tap(categories.getChildAt(0).findViewById(R.id.item_company));
        CommonInfoListActivity contacts = Ui.follow(info, CommonInfoListActivity.class).get();
        Ui.until("the contacts", () -> Ui.texts(contacts.getWindow().getDecorView()).containsAll(Arrays.asList("李娜", "021-61234567", "800123")));
        List<ActionImageView> actions = new ArrayList<>();
        // Every ActionImageView on the contacts screen is gathered and tapped, so the test does
        // not depend on which button sits on which row.
        collect(contacts.getWindow().getDecorView(), actions);
        List<String> started = new ArrayList<>();
        for (ActionImageView action : actions) {
            Ui.tap(action);
        }
        // Ui.next hands out the started intents one at a time until it returns null; containsAll
        // then allows extra or reordered actions.
        for (Intent i; (i = Ui.next()) != null; ) {
            started.add(i.getAction() + " " + i.getDataString());
        }
        assertTrue(started.toString(), started.containsAll(Arrays.asList(Intent.ACTION_DIAL + " tel:021-61234567",
                Intent.ACTION_SENDTO + " mailto:contract@company.example")));
    }

    @Test
    public void aCityFoundInTheIndexedListShowsItsBranches() {
        CommonInfoActivity info = commonInfo(Home.logIn());
        Ui.tap(info.findViewById(R.id.veltezo_branch_company));
        BranchCompanyActivity branches = Ui.follow(info, BranchCompanyActivity.class).get();
        Ui.tap(branches.findViewById(R.id.to_search_city));
        CityListActivity cities = Ui.follow(branches, CityListActivity.class).get();
        ListView list = cities.findViewById(R.id.list_view);
        // The list mixes initial headers with city names, so the full sequence is compared once
        // every row is filled.
        Ui.until("the cities by initial", () -> rows(list).equals(Arrays.asList("B", "北京", "C", "成都", "G", "广州", "N", "宁波", "S", "上海")));

        ((EditText) cities.findViewById(R.id.search_view)).setText("ning");
        Ui.until("the search", () -> rows(list).equals(Arrays.asList("N", "宁波")));
        // Position 1 is the city after the header row; a freshly built view is passed because
        // performItemClick takes a view.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent back = Ui.started();
        // The mask isolates FLAG_ACTIVITY_CLEAR_TOP, so other flags on the intent do not affect
        // the check.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        BranchCompanyActivity ningbo = Ui.follow(cities, BranchCompanyActivity.class).get();
        ListView found = ningbo.findViewById(R.id.listView);
        Ui.until("the branch", () -> found.getCount() == 2
                && Ui.texts(found.getAdapter().getView(1, null, found)).containsAll(Arrays.asList("宁波分公司", "0574-87001234")));
    }

    @Test
    public void feedbackIsSentListedAndAnsweredByAnAdmin() {
        // Logs in as admin01, so the saved feedback's loginName is admin01 and the same account
        // later answers feedback.
        CommonInfoActivity info = commonInfo(Home.logIn("admin01", "Admin2024go"));
        Ui.tap(info.findViewById(R.id.feek_back));
        MoreFeedbackActivity write = Ui.follow(info, MoreFeedbackActivity.class).get();
        ((EditText) write.findViewById(R.id.feedbackText)).setText("订单导出希望支持Excel");
        ((EditText) write.findViewById(R.id.et_contactInfo)).setText(" 021-61230000 ");
        Ui.tap(write.findViewById(R.id.tv_act));
        // The write screen finishes once the save is done, which is the sign that the feedback
        // reached the backend.
        Ui.until("the saved feedback", write::isFinishing);
        // Index 3 follows the three stored entries that the last test counts, so the new feedback
        // is the fourth.
        JSONObject saved = backend.notices.feedback().get(3);
        // The three fields are joined with | so one assertion compares all of them.
        assertEquals("订单导出希望支持Excel|021-61230000|admin01", saved.getString("content") + "|" + saved.getString("contactWay") + "|" + saved.getString("loginName"));

        // The current menu has no entry for the feedback list (only legacy menus had one).
        FeedbackListActivity feedback = Robolectric.buildActivity(FeedbackListActivity.class).setup().get();
        // Page 1 selects the second tab, and listOf returns that tab's list.
        ListView open = listOf(feedback, 1);
        // More than three rows means the new feedback has been listed beside the stored ones.
        Ui.until("the open feedback", () -> open.getCount() > 3);
        // The new feedback is expected as the first row.
        assertTrue(Ui.texts(open.getAdapter().getView(0, null, open)).contains("订单导出希望支持Excel"));
        // Position 2 is opened with no view, since the item click needs only the position.
        open.performItemClick(null, 2, 2);
        FeedbackDetailActivity detail = Ui.follow(feedback, FeedbackDetailActivity.class).get();
        Ui.until("the feedback", () -> Ui.texts(detail.getWindow().getDecorView()).stream().anyMatch(t -> t.startsWith("希望支持批量确认订单")));
        // For admin01 the reply form is shown.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_replyForm).getVisibility());
        ((TextView) detail.findViewById(R.id.et_replyContent)).setText("下个版本支持");
        Ui.tap(detail.findViewById(R.id.tv_replyBtn));
        // The waits run in order: the reply is stored on feedback 1, then the input is cleared,
        // then after half a second the detail screen must be finishing.
        Ui.until("the reply", () -> backend.notices.feedback().get(1).containsKey("reply"));
        Ui.until("the reply answered", () -> ((TextView) detail.findViewById(R.id.et_replyContent)).length() == 0);
        Ui.pass(500);
        assertTrue(detail.isFinishing());
        assertEquals("下个版本支持", backend.notices.feedback().get(1).getJSONObject("reply").getString("content"));
        assertEquals(2, backend.home.todoCount("feedbackNum", backend.access.account("admin01")));
    }

    @Test
    public void feedbackNeedsContentAndAShortContact() {
        // The refusals come in order: no content with a valid contact, then a blank contact of
        // spaces, then a 30-character contact over the limit. Each refusal is shown as a toast.
        CommonInfoActivity info = commonInfo(Home.logIn());
        Ui.tap(info.findViewById(R.id.feek_back));
        MoreFeedbackActivity write = Ui.follow(info, MoreFeedbackActivity.class).get();
        EditText contact = write.findViewById(R.id.et_contactInfo);
        contact.setText("13800000001");
        Ui.tap(write.findViewById(R.id.tv_act));
        assertEquals(CommonUtils.curseLanguageVa(write, "write_your_idea"), ShadowToast.getTextOfLatestToast());
        ((EditText) write.findViewById(R.id.feedbackText)).setText("建议");
        contact.setText("   ");
        Ui.tap(write.findViewById(R.id.tv_act));
        assertEquals(CommonUtils.curseLanguageVa(write, "write_your_contact"), ShadowToast.getTextOfLatestToast());
        contact.setText("123456789012345678901234567890");
        Ui.tap(write.findViewById(R.id.tv_act));
        assertEquals(CommonUtils.curseLanguageVa(write, "contect_word_limit"), ShadowToast.getTextOfLatestToast());
        // The pause gives any request time to arrive; the backend must have no saveFeedback call
        // and still hold its three entries.
        Ui.pass(500);
        assertTrue(backend.calls("/notice/saveFeedback").isEmpty());
        assertEquals(3, backend.notices.feedback().size());
    }

    /**
     * The side menu is opened with tv_back before its common information entry is tapped.
     */
    private static CommonInfoActivity commonInfo(MainActivity home) {
        Ui.tap(home.findViewById(R.id.tv_back));
        Ui.tap(home.findViewById(R.id.commonInfoLayout));
        return Ui.follow(home, CommonInfoActivity.class).get();
    }

    /**
     * Selects the tab first, then takes the first FeedbackUnHandleFragment held by the fragment
     * manager and waits 600 ms before reading its list.
     */
    private static ListView listOf(FeedbackListActivity screen, int page) {
        ((android.support.v4.view.ViewPager) screen.findViewById(R.id.vp_tabpager)).setCurrentItem(page);
        FeedbackUnHandleFragment fragment = (FeedbackUnHandleFragment) screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FeedbackUnHandleFragment).findFirst().get();
        Ui.pass(600);
        return ((PullToRefreshListView) fragment.getView().findViewById(R.id.pulldown_refreshview)).getRefreshableView();
    }

    /**
     * Builds each row through the adapter, so rows off screen count too. If the search filter
     * shrinks the adapter mid-read, an IndexOutOfBoundsException empties the result, and Ui.until
     * polls again.
     */
    private static List<String> rows(ListView list) {
        List<String> texts = new ArrayList<>();
        try {
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                texts.addAll(Ui.texts(list.getAdapter().getView(i, null, list)));
            }
        } catch (IndexOutOfBoundsException e) {
            // the search filters the rows on its own thread: read them again once it is done
            texts.clear();
        }
        return texts;
    }

    /**
     * Walks the view tree depth-first; an ActionImageView is collected without searching inside
     * it.
     */
    private static void collect(View view, List<ActionImageView> found) {
        if (view instanceof ActionImageView) {
            found.add((ActionImageView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }
}
