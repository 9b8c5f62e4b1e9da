/*
 * Robolectric tests that drive prepaid ticket orders through the app against the stub backend: a
 * list screen opened from a home tile with unhandled and handled tabs, each order's detail and its
 * confirmation, and the order search screen. orders reads the order ids that a tab or the search
 * result shows from the adapter of its pull-to-refresh list. open clicks the row of a given id and
 * follows the detail activity that the click starts. Each test then checks the screen texts
 * together with the backend's stored ticket state and its log of recorded calls.
 */
package cn.veltezo.nbooking.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import cn.veltezo.nbooking.TestNbookingApp;
import cn.veltezo.nbooking.activity.fragment.PrepayTicketHandledFragment;
import cn.veltezo.nbooking.activity.fragment.PrepayTicketUnHandledFragment;
import cn.veltezo.nbooking.model.jsonBean.OrderListBean;
import cn.veltezo.nbooking.stubserver.BackendServer;
import cn.veltezo.nbooking.testsupport.Home;
import cn.veltezo.nbooking.testsupport.Ui;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshListView;

/**
 * Prepaid air-ticket orders: from the home tile to an order's detail and its confirmation, and
 * finding orders through the order search.
 */
@RunWith(RobolectricTestRunner.class)
public class PrepayTicketActivityTest {
    /**
     * The backend the app under test talks to, taken from TestNbookingApp; tests read both its
     * stored data, such as ticket state, and the calls it recorded for each path.
     */
    private final BackendServer backend = TestNbookingApp.backend();

    @Test
    public void confirmingAnOrderMovesItToTheHandledTab() {
        MainActivity home = Home.logIn();
        // The controller is kept, not just the activity, so the test can later drive the list
        // screen through its lifecycle.
        ActivityController<PrepayTicketActivity> list = TravelByMyselfActivityTest.openTile(home, "home_prepayTicketOrder", PrepayTicketActivity.class);
        Fragment todo = TravelByMyselfActivityTest.fragment(list.get(), PrepayTicketUnHandledFragment.class);
        PrepayTicketDetailActivity detail = open(list.get(), todo, 660001);
        List<String> shown = Ui.texts(detail.getWindow().getDecorView());
        // The whole text list is the failure message, so a missing value can be compared with
        // everything the detail did display.
        assertTrue(shown.toString(), shown.containsAll(List.of("660001", "2025-12-20", "陈杰", "13311112222", "上海-札幌 经济舱", "5200")));

        Ui.tap(detail.findViewById(R.id.askdetail_tourist_row));
        assertTrue(Ui.texts(Ui.follow(detail, PrepayTicketTouristInfoActivity.class).get().getWindow().getDecorView())
                .containsAll(List.of("陈杰", "陈静", "E55556666")));

        Ui.tap(detail.findViewById(R.id.tv_submitButton));
        Ui.until("the confirmation", detail::isFinishing);
        // The confirmation changed the stored ticket state of 660001 to 1 on the backend, not only
        // on screen.
        assertEquals(1, backend.travel.ticketState(660001));
        // Stepping the list through pause, stop, restart, start and resume reproduces a return to
        // it from the detail; the wait below then expects the unhandled tab to have reloaded
        // without 660001.
        list.pause().stop().restart().start().resume();
        Ui.pass(600);
        // Of the two unhandled orders that were shown, only 660002 remains.
        Ui.until("the refreshed list", () -> orders(todo).equals(List.of(660002)));
        Ui.tap(list.get().findViewById(R.id.tv_handled));
        Fragment done = TravelByMyselfActivityTest.fragment(list.get(), PrepayTicketHandledFragment.class);
        // A handled order's detail hides the bottom bar that holds the confirmation button on an
        // unhandled order.
        assertEquals(View.GONE, open(list.get(), done, 660001).findViewById(R.id.ll_bottom).getVisibility());
    }

    /**
     * A screen opened before the order was confirmed elsewhere still offers the confirmation;
     * the server refuses it.
     */
    @Test
    public void anOrderAlreadyConfirmedIsRefused() {
        MainActivity home = Home.logIn();
        PrepayTicketActivity list = TravelByMyselfActivityTest.openTile(home, "home_prepayTicketOrder", PrepayTicketActivity.class).get();
        PrepayTicketDetailActivity first = open(list, TravelByMyselfActivityTest.fragment(list, PrepayTicketUnHandledFragment.class), 660002);
        // The second detail is built from the first one's intent, so both show order 660002 and
        // both are open before either confirms.
        PrepayTicketDetailActivity second = Robolectric.buildActivity(PrepayTicketDetailActivity.class, first.getIntent()).setup().get();
        // The second screen must show its bottom bar before the first one confirms, so that it
        // still offers the button the server later refuses.
        Ui.until("the second detail", () -> second.findViewById(R.id.ll_bottom).isShown());

        Ui.tap(first.findViewById(R.id.tv_submitButton));
        Ui.until("the confirmation", first::isFinishing);
        Ui.tap(second.findViewById(R.id.tv_submitButton));
        Ui.until("the refusal", () -> Ui.showing(second.getString(R.string.do_fiald)));
        // The refusal leaves the screen open, unlike a successful confirmation, which finishes it.
        assertFalse(second.isFinishing());
        // Both taps reached the server, so the second confirmation is refused there and not on the
        // device.
        assertEquals(2, backend.calls("/order/confirmPrePaidTicket").size());
    }

    /**
     * The search by phone, narrowed by the state filter, and by order number; a result opens its
     * detail.
     */
    @Test
    public void searchFiltersOrdersByPhoneStateAndNumber() {
        PrepayTicketActivity list = TravelByMyselfActivityTest.openTile(Home.logIn(), "home_prepayTicketOrder", PrepayTicketActivity.class).get();
        Ui.tap(list.findViewById(R.id.tv_act));
        OrderSearchActivity search = Ui.follow(list, OrderSearchActivity.class).get();
        EditText text = search.findViewById(R.id.et_searchContent);
        text.setText("1331111");
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Ui.until("the results", () -> found(search).equals(List.of(660001)));
        // The phone search is the first query recorded, and it carries searchType "8".
        assertEquals("8", backend.calls("/order/queryTicketConfirmList").get(0).param("searchType"));

        // Picks entry 2 in the first tab of the filter strip; no order with that phone has this
        // state, so the blank layout appears.
        TravelByMyselfActivityTest.pick(((ViewGroup) search.findViewById(R.id.expandtab_view)).getChildAt(0), 2);
        // The blank layout can be absent until it is inflated, hence the null check before
        // isShown.
        Ui.until("none done", () -> search.findViewById(R.id.blank_include_layout) != null
                && search.findViewById(R.id.blank_include_layout).isShown());

        // Entry 1 of the search type switches the search to order numbers.
        TravelByMyselfActivityTest.pick(search.findViewById(R.id.tv_searchType), 1);
        text.setText("660003");
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Ui.until("the done order by its number", () -> found(search).equals(List.of(660003)));
        listOf(search.getSupportFragmentManager().findFragmentByTag("PrepayTicketSearchFragment")).performItemClick(null, 0, 0);
        PrepayTicketDetailActivity detail = Ui.follow(search, PrepayTicketDetailActivity.class).get();
        Ui.until("the detail", () -> "660003".equals(((TextView) detail.findViewById(R.id.tv_orderId)).getText().toString()));
        // The static flag records that the detail was opened from the search page.
        assertTrue(PrepayTicketDetailActivity.isFromSearchPage);
    }

    /**
     * Waits for the order to appear in the tab, clicks its row at the index that orders reports,
     * follows the started detail and waits until the detail's order id field is filled.
     */
    private static PrepayTicketDetailActivity open(PrepayTicketActivity list, Fragment tab, int orderId) {
        Ui.pass(600);
        Ui.until(orderId + " in the list", () -> orders(tab).contains(orderId));
        // The row view passed is null and the id is 0, so the position alone picks the order.
        listOf(tab).performItemClick(null, orders(tab).indexOf(orderId), 0);
        PrepayTicketDetailActivity detail = Ui.follow(list, PrepayTicketDetailActivity.class).get();
        Ui.until("the detail of " + orderId, () -> ((TextView) detail.findViewById(R.id.tv_orderId)).length() > 0);
        return detail;
    }

    /**
     * Looks up the result fragment by its tag; before that fragment exists, orders receives null
     * and returns an empty list.
     */
    private static List<Integer> found(OrderSearchActivity search) {
        return orders(search.getSupportFragmentManager().findFragmentByTag("PrepayTicketSearchFragment"));
    }

    private static ListView listOf(Fragment fragment) {
        // The pull-to-refresh wrapper holds the ListView whose adapter carries the rows.
        return ((PullToRefreshListView) fragment.getView().findViewById(R.id.pulldown_refreshview)).getRefreshableView();
    }

    /**
     * The order ids a list shows, in its order.
     */
    private static List<Integer> orders(Fragment fragment) {
        List<Integer> ids = new ArrayList<>();
        // A null fragment, or one whose view is not created yet, gives an empty list, so waits
        // built on it keep polling instead of throwing.
        if (fragment != null && fragment.getView() != null) {
            ListView list = listOf(fragment);
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                // Adapter items of other types are skipped, so the result holds only order ids, in
                // adapter order.
                if (list.getAdapter().getItem(i) instanceof OrderListBean) {
                    ids.add(((OrderListBean) list.getAdapter().getItem(i)).getOrderId());
                }
            }
        }
        return ids;
    }
}
