package cn.veltezo.nbooking.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import cn.veltezo.nbooking.TestNbookingApp;
import cn.veltezo.nbooking.activity.fragment.TravelBackHandleFragment;
import cn.veltezo.nbooking.activity.fragment.TravelHandleFragment;
import cn.veltezo.nbooking.activity.fragment.TravelUnHandleFragment;
import cn.veltezo.nbooking.model.MenuItem;
import cn.veltezo.nbooking.stubserver.BackendServer;
import cn.veltezo.nbooking.stubserver.Call;
import cn.veltezo.nbooking.testsupport.Home;
import cn.veltezo.nbooking.testsupport.Ui;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshListView;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshScrollView;

/**
 * Free-travel (DIY) confirmation forms: from the home tile to a form's detail, confirming or
 * returning it, and finding forms through the order search.
 */
@RunWith(RobolectricTestRunner.class)
public class TravelByMyselfActivityTest {
    private final BackendServer backend = TestNbookingApp.backend();

    @Test
    public void confirmingAHotelFormMovesItToTheHandledTab() {
        TravelByMyselfActivity list = openTile(Home.logIn(), "travelbymyselforder", TravelByMyselfActivity.class).get();
        TravelDetailHotelActivity detail = open(list, TravelUnHandleFragment.class, "东京新宿华盛顿酒店", TravelDetailHotelActivity.class);
        List<String> shown = Ui.texts(detail.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(List.of("97001", "880001", "1200 CNY(含双早)", "标准双床房", "2025-07-10\n2晚", "王敏")));

        Ui.tap(detail.findViewById(R.id.cruisorLayout));
        assertTrue(Ui.texts(Ui.follow(detail, SelfTravelTouristInfoActivity.class).get().getWindow().getDecorView()).contains("E12345678"));
        Ui.tap(detail.findViewById(R.id.infoMylef));
        assertTrue(Ui.texts(Ui.follow(detail, SelfTravelOtherResourcesActivity.class).get().getWindow().getDecorView())
                .contains("东京迪士尼门票 2 张"));

        Ui.tap(detail.findViewById(R.id.btnSure));
        TravelHotelRemarkActivity remark = Ui.follow(detail, TravelHotelRemarkActivity.class).get();
        ((EditText) remark.findViewById(R.id.tv_remark)).setText("房间已留");
        Ui.tap(remark.findViewById(R.id.tv_act));
        Ui.until("the confirmation", remark::isFinishing);
        assertTrue(detail.isFinishing() && list.isFinishing());
        assertEquals("3", backend.travel.formStatus(7001));
        assertEquals("cfm-7001-r1", backend.calls("/order/submitIndependenTravelConfirm").get(0).param("cfmInfo"));

        TravelByMyselfActivity again = Ui.follow(remark, TravelByMyselfActivity.class).get();
        Ui.tap(again.findViewById(R.id.tv_handled_group));
        TravelDetailHotelActivity handled = open(again, TravelHandleFragment.class, "东京新宿华盛顿酒店", TravelDetailHotelActivity.class);
        assertTrue(Ui.texts(handled.getWindow().getDecorView()).contains("房间已留"));
        assertEquals(View.GONE, handled.findViewById(R.id.btn_layout).getVisibility());
        assertFalse(rows(fragment(again, TravelUnHandleFragment.class)).containsKey("东京新宿华盛顿酒店"));
    }

    /**
     * Each resource type opens its own detail screen, which shows that type's own part.
     */
    @Test
    public void eachResourceTypeOpensItsOwnDetailScreen() {
        TravelByMyselfActivity list = openTile(Home.logIn(), "travelbymyselforder", TravelByMyselfActivity.class).get();
        Object[][] types = {
                {"晴空塔展望台门票", TravelDetailTicketsActivity.class, "晴空塔天望甲板"},
                {"大阪机票加酒店套餐", TravelDetailPackagActivity.class, "MU515\n2025-08-01 08:30"},
                {"北海道六日团", TravelDetailTeamActivity.class, "NH920\n2025-08-01 09:00"},
                {"日本单次旅游签证", TravelDetailVisalActivity.class, "2025-09-15"},
                {"机场接送服务", TravelDetailAddActivity.class, "150 CNY* 2"},
                {"上海-首尔个人机票", TravelDetailIndividualActivity.class, "仁川国际机场"},
                {"海洋光谱号日韩五晚", TravelDetailCruiseActivity.class, "孙浩、周婷"}};
        for (Object[] type : types) {
            @SuppressWarnings("unchecked")
            Activity detail = open(list, TravelUnHandleFragment.class, (String) type[0], (Class<Activity>) type[1]);
            List<String> shown = Ui.texts(detail.getWindow().getDecorView());
            assertTrue(type[0] + ": " + shown, shown.contains(type[2]));
        }
        Activity tickets = open(list, TravelUnHandleFragment.class, "晴空塔展望台门票", TravelDetailTicketsActivity.class);
        Ui.tap(tickets.findViewById(R.id.cruisorLayout));
        assertTrue(Ui.texts(Ui.follow(tickets, SelfTravelTouristInfoActivity.class).get().getWindow().getDecorView())
                .contains("310101198803020021"));

        Ui.tap(list.findViewById(R.id.tv_rejected));
        Activity returned = open(list, TravelBackHandleFragment.class, "京都格兰比亚酒店", TravelDetailHotelActivity.class);
        assertTrue(Ui.texts(returned.getWindow().getDecorView()).contains("酒店已满房，请换酒店"));
    }

    /**
     * A package with a child price and a customer count shows the price of each priced resource;
     * a refresh shows them once.
     */
    @Test
    public void aRefreshedPackageShowsItsPricesOnce() {
        TravelByMyselfActivity list = openTile(Home.logIn(), "travelbymyselforder", TravelByMyselfActivity.class).get();
        TravelDetailPackagActivity detail = open(list, TravelUnHandleFragment.class, "大阪机票加酒店套餐", TravelDetailPackagActivity.class);
        ViewGroup prices = detail.findViewById(R.id.ifFlightsLayout);
        ViewGroup resources = detail.findViewById(R.id.travel_pack_hotels_layout);
        assertEquals(1, prices.getChildCount());
        ((PullToRefreshScrollView) detail.findViewById(R.id.layout_content)).doPullRefreshing(true, 0);
        Ui.until("the refreshed detail", () -> backend.calls("/order/queryIndependenTravelConfirmDetail").size() == 2
                && resources.getChildCount() > 0);
        assertEquals(1, prices.getChildCount());
    }

    /**
     * A return needs a remark; a form already answered (here: a second submit of the same
     * screen) is refused with the server's message.
     */
    @Test
    public void returnNeedsARemarkAndAnAnsweredFormIsRefused() {
        TravelByMyselfActivity list = openTile(Home.logIn(), "travelbymyselforder", TravelByMyselfActivity.class).get();
        TravelDetailTeamActivity detail = open(list, TravelUnHandleFragment.class, "北海道六日团", TravelDetailTeamActivity.class);
        Ui.tap(detail.findViewById(R.id.btnCancel));
        Intent returning = Ui.started();
        TravelTeamRemarkActivity remark = Ui.follow(detail, TravelTeamRemarkActivity.class).get();
        Ui.tap(remark.findViewById(R.id.tv_act));
        assertTrue(Ui.texts(Ui.dialog().getWindow().getDecorView()).contains(remark.getString(R.string.please_write_note_conntent)));
        Ui.pass(1000);
        assertTrue(backend.calls("/order/submitIndependenTravelConfirm").isEmpty());

        ((EditText) remark.findViewById(R.id.tv_remark)).setText("儿童名额不可取消");
        Ui.tap(remark.findViewById(R.id.tv_act));
        Ui.until("the return", remark::isFinishing);
        assertEquals("2", backend.travel.formStatus(7004));
        assertEquals("儿童名额不可取消", backend.travel.formRemark(7004));

        TravelTeamRemarkActivity twice = Robolectric.buildActivity(TravelTeamRemarkActivity.class, returning).setup().get();
        ((EditText) twice.findViewById(R.id.tv_remark)).setText("再退一次");
        Ui.tap(twice.findViewById(R.id.tv_act));
        Ui.until("the refusal", () -> Ui.dialog() != null && Ui.texts(Ui.dialog().getWindow().getDecorView()).contains("该确认单已处理"));
        assertFalse(twice.isFinishing());
        assertEquals("儿童名额不可取消", backend.travel.formRemark(7004));
    }

    /**
     * Returning an add-service form sends its order with the remark, as its confirmation does.
     */
    @Test
    public void returningAnAddServiceFormSendsItsOrder() {
        TravelByMyselfActivity list = openTile(Home.logIn(), "travelbymyselforder", TravelByMyselfActivity.class).get();
        TravelDetailAddActivity detail = open(list, TravelUnHandleFragment.class, "机场接送服务", TravelDetailAddActivity.class);
        Ui.tap(detail.findViewById(R.id.btnCancel));
        TravelAddRemarkActivity remark = Ui.follow(detail, TravelAddRemarkActivity.class).get();
        ((EditText) remark.findViewById(R.id.tv_remark)).setText("航班取消，无需接机");
        Ui.tap(remark.findViewById(R.id.tv_act));
        Ui.until("the return", remark::isFinishing);
        assertEquals("2", backend.travel.formStatus(7006));
        assertEquals("航班取消，无需接机", backend.travel.formRemark(7006));
    }

    /**
     * The search by resource name, narrowed by the state and type filters, and by confirmation
     * number; a result opens its detail in the state it is in.
     */
    @Test
    public void searchFiltersFormsByTextStateAndType() {
        TravelByMyselfActivity list = openTile(Home.logIn(), "travelbymyselforder", TravelByMyselfActivity.class).get();
        Ui.tap(list.findViewById(R.id.tv_act));
        OrderSearchActivity search = Ui.follow(list, OrderSearchActivity.class).get();
        ViewGroup filters = search.findViewById(R.id.expandtab_view);
        EditText text = search.findViewById(R.id.et_searchContent);
        text.setText("酒店");
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Ui.until("the results", () -> found(search).size() == 3);
        assertEquals(List.of("东京新宿华盛顿酒店", "大阪机票加酒店套餐", "京都格兰比亚酒店"), new ArrayList<>(found(search).keySet()));
        assertEquals("-1", lastSearch().param("sendOutStatus"));

        pick(filters.getChildAt(2), 2);
        Ui.until("the returned ones", () -> found(search).keySet().equals(Set.of("京都格兰比亚酒店")));
        assertEquals("2", lastSearch().param("sendOutStatus"));
        pick(filters.getChildAt(0), 1);
        Ui.until("no new returned one", () -> search.findViewById(R.id.blank_include_layout) != null
                && search.findViewById(R.id.blank_include_layout).isShown());
        assertEquals("1", lastSearch().param("cfmType"));

        pick(filters.getChildAt(2), 0);
        Ui.until("the new ones in any state", () -> found(search).keySet().equals(Set.of("东京新宿华盛顿酒店", "大阪机票加酒店套餐")));

        pick(search.findViewById(R.id.tv_searchType), 4);
        text.setText("97001");
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Ui.until("the form by its number", () -> "4".equals(lastSearch().param("searchType"))
                && found(search).keySet().equals(Set.of("东京新宿华盛顿酒店")));
        Ui.tap(onScreen(search.getSupportFragmentManager().findFragmentByTag("TravelSearchFragment"), "东京新宿华盛顿酒店"));
        TravelDetailHotelActivity detail = Ui.follow(search, TravelDetailHotelActivity.class).get();
        Ui.until("the detail", () -> detail.findViewById(R.id.btn_layout).isShown());
        assertTrue(TravelDetailHotelActivity.isFromSearchPage);
    }

    private Map<String, View> found(OrderSearchActivity search) {
        return rows(search.getSupportFragmentManager().findFragmentByTag("TravelSearchFragment"));
    }

    private Call lastSearch() {
        List<Call> calls = backend.calls("/order/queryIndependenTravelConfirmList");
        calls.removeIf(c -> !c.params.containsKey("searchType")); // the lists behind ask the same path
        return calls.get(calls.size() - 1);
    }

    /**
     * Taps the home tile named key, once the home screen shows it, and follows into its list.
     */
    static <T extends Activity> ActivityController<T> openTile(MainActivity home, String key, Class<T> list) {
        GridView grid = home.findViewById(R.id.main_gridview);
        Ui.until("the " + key + " tile", () -> position(grid, key) >= 0);
        int at = position(grid, key);
        grid.performItemClick(grid.getChildAt(at), at, at);
        return Ui.follow(home, list);
    }

    private static int position(GridView grid, String key) {
        for (int i = 0; i < grid.getCount(); i++) {
            if (key.equals(((MenuItem) grid.getItemAtPosition(i)).getItemId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Taps the form named resName in the list of a tab (its fragment class) once it has come (a
     * list refreshes 500 ms after it shows), and returns its detail screen with its reply shown.
     */
    private static <T extends Activity> T open(FragmentActivity list, Class<?> tab, String resName, Class<T> detailClass) {
        Ui.pass(600);
        Ui.until(resName + " in the list", () -> rows(fragment(list, tab)).containsKey(resName));
        Ui.tap(onScreen(fragment(list, tab), resName));
        T detail = Ui.follow(list, detailClass).get();
        Ui.until("the detail of " + resName, () -> ((TextView) detail.findViewById(R.id.sureOrder)).length() > 0);
        return detail;
    }

    static Fragment fragment(FragmentActivity activity, Class<?> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        return null;
    }

    /**
     * The forms of a list by name, each with its tappable row, as the list's adapter makes them
     * (all of them, not only those that fit the screen).
     */
    private static Map<String, View> rows(Fragment fragment) {
        Map<String, View> rows = new LinkedHashMap<>();
        if (fragment == null || fragment.getView() == null) {
            return rows;
        }
        ListView list = ((PullToRefreshListView) fragment.getView().findViewById(R.id.pulldown_refreshview)).getRefreshableView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ViewGroup forms = list.getAdapter().getView(i, null, list).findViewById(R.id.child_order);
            for (int j = 0; forms != null && j < forms.getChildCount(); j++) {
                rows.put(((TextView) forms.getChildAt(j).findViewById(R.id.resName)).getText().toString(), forms.getChildAt(j));
            }
        }
        return rows;
    }

    /**
     * The row of the form named resName as the screen shows it: the list scrolled to each order in
     * turn, as a finger would, until the order holding the form is in sight.
     */
    private static View onScreen(Fragment fragment, String resName) {
        ListView list = ((PullToRefreshListView) fragment.getView().findViewById(R.id.pulldown_refreshview)).getRefreshableView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            list.setSelection(i);
            Ui.pass(50);
            View order = list.getChildAt(i - list.getFirstVisiblePosition());
            ViewGroup forms = order == null ? null : order.findViewById(R.id.child_order);
            for (int j = 0; forms != null && j < forms.getChildCount(); j++) {
                if (resName.equals(((TextView) forms.getChildAt(j).findViewById(R.id.resName)).getText().toString())) {
                    return forms.getChildAt(j);
                }
            }
        }
        throw new AssertionError(resName + " is not in the list");
    }

    /**
     * Opens a drop-down (a filter tab or the search type) and picks its entry at index.
     */
    static void pick(View opener, int index) {
        Ui.tap(opener);
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView entries = content instanceof ListView ? (ListView) content : content.findViewById(R.id.views_tab_list);
        entries.performItemClick(null, index, index);
        Ui.pass(100);
    }
}
