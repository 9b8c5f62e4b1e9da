/*
 * Logs in through Home, opens each resource tile from the home grid, and drives the list, detail
 * and operation screens with Robolectric controllers. It checks both the views and the state
 * BackendServer keeps per form code. Tapping a row pauses and stops the list controller, and
 * Ui.follow picks up the screen that was started. backToList then replays the intent the operation
 * screen sends, so the list resumes as it would on a device. Lists load after delays, so waits go
 * through Ui.until or eventually, which also lets app time pass. Results are read from
 * backend.resources.form(code) and backend.calls(path).
 */
package cn.veltezo.nbooking.modules.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import cn.veltezo.nbooking.TestNbookingApp;
import cn.veltezo.nbooking.activity.MainActivity;
import cn.veltezo.nbooking.activity.R;
import cn.veltezo.nbooking.model.MenuItem;
import cn.veltezo.nbooking.activity.OrderSearchActivity;
import cn.veltezo.nbooking.modules.view.fragment.ResConfirmHandledListFragment;
import cn.veltezo.nbooking.modules.view.fragment.ResConfirmRejectedListFragment;
import cn.veltezo.nbooking.modules.view.fragment.ResConfirmUnHandledListFragment;
import cn.veltezo.nbooking.modules.view.fragment.ResConsultHandledListFragment;
import cn.veltezo.nbooking.modules.view.fragment.ResConsultUnhandledListFragment;
import cn.veltezo.nbooking.modules.view.fragment.ResPlaceholderUnhandledListFragment;
import cn.veltezo.nbooking.modules.view.fragment.WorkformLossHandlingListFragment;
import cn.veltezo.nbooking.modules.view.fragment.WorkformLossUnHandledListFragment;
import cn.veltezo.nbooking.stubserver.BackendServer;
import cn.veltezo.nbooking.testsupport.Home;
import cn.veltezo.nbooking.testsupport.Ui;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshListView;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshScrollView;

/**
 * The resource jobs (consultation, placeholder, confirmation, work-form loss and their search) from
 * the home tiles against the replacement backend.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourceJobsTest {
    /**
     * This is the stub backend shared with the app; tests read its form state and logged calls,
     * and can also change form data directly.
     */
    private final BackendServer backend = TestNbookingApp.backend();

    @Test
    public void consultationIsQuotedAndLeavesTheToDoList() {
        MainActivity home = Home.logIn();
        GridView grid = home.findViewById(R.id.main_gridview);
        // Waits until the tile exists and its to-do count reads "1", matching the single unhandled
        // consultation listed next.
        Ui.until("the tile's to-do count", () -> position(grid, "res_consult") >= 0
                && "1".equals(((MenuItem) grid.getAdapter().getItem(position(grid, "res_consult"))).getItemTextCount()));
        ActivityController<ResConsultActivity> list = openTile(home, "res_consult", ResConsultActivity.class);
        ListView todo = rows(list.get(), ResConsultUnhandledListFragment.class, 1);
        assertTrue(Ui.texts(row(todo, 0)).contains("RC1001"));

        // clickRow sends the list to the background; follow then starts the detail screen it
        // opened.
        ResXZDetailActivity detail = Ui.<ResXZDetailActivity>follow(clickRow(list, todo, 0), ResXZDetailActivity.class).get();
        Ui.until("the consultation's detail", () -> Ui.texts(detail.findViewById(R.id.layout_content)).contains("东京五日游"));
        Ui.tap(detail.findViewById(R.id.btn_agree));
        ResXZPositionOperationActivity answer = Ui.follow(detail, ResXZPositionOperationActivity.class).get();
        EditText adult = answer.findViewById(R.id.tv_adultPrice);
        // The answer form starts at 3200, and the test lowers it to 3000.
        assertEquals("3200", adult.getText().toString());
        adult.setText("3000");
        Ui.tap(answer.findViewById(R.id.tv_act));

        // Once orderStatus reaches 1, the edited adult price is expected back in the form as
        // budget2.
        Ui.until("the reply", () -> backend.resources.form("RC1001").getIntValue("orderStatus") == 1);
        JSONObject form = backend.resources.form("RC1001");
        assertEquals(1, form.getIntValue("askState"));
        assertEquals("3000", form.getString("budget2"));
        backToList(answer, list);
        ListView done = rows(list.get(), ResConsultHandledListFragment.class, 2);
        assertTrue(Ui.texts(row(done, 0)).contains("RC1001"));
        // eventually lets time pass, so the to-do list can reload without the answered
        // consultation.
        eventually("the to-do list without it", () -> count(todo) == 0);

        ResXZDetailActivity handled = Ui.<ResXZDetailActivity>follow(clickRow(list, done, 0), ResXZDetailActivity.class).get();
        Ui.until("the handled consultation's detail", () -> Ui.texts(handled.findViewById(R.id.layout_content)).contains("东京五日游"));
        // A handled consultation reopens read-only, with the agree button hidden.
        assertFalse("a handled consultation can't be answered again", handled.findViewById(R.id.btn_agree).isShown());
    }

    @Test
    public void placeholderIsHeldWithDayPricesAndASaveTime() {
        ActivityController<ResPlaceholderActivity> list = openTile(Home.logIn(), "res_placeholder", ResPlaceholderActivity.class);
        ListView todo = rows(list.get(), ResPlaceholderUnhandledListFragment.class, 1);
        ResXZDetailActivity detail = Ui.<ResXZDetailActivity>follow(clickRow(list, todo, 0), ResXZDetailActivity.class).get();
        Ui.until("the placeholder's detail", () -> Ui.texts(detail.findViewById(R.id.layout_content)).contains("RP1101"));
        Ui.tap(detail.findViewById(R.id.btn_agree));
        ResXZPositionOperationActivity answer = Ui.follow(detail, ResXZPositionOperationActivity.class).get();
        ViewGroup days = answer.findViewById(R.id.ll_hotel_position_info);
        // One row per departure day; only the row for the first day gets 480, and the other keeps
        // its 520.
        assertEquals(2, days.getChildCount());
        for (int i = 0; i < days.getChildCount(); i++) {
            if (Ui.texts(days.getChildAt(i)).contains("2030-06-01")) {
                ((EditText) days.getChildAt(i).findViewById(R.id.et_hotel_price)).setText("480");
            }
        }
        Ui.tap(answer.findViewById(R.id.tv_act));
        // Submitting without a save time must stop on the field's error instead of sending the
        // reply.
        assertNotNull("a placeholder needs a save time", ((TextView) answer.findViewById(R.id.tv_saveTime)).getError());

        // A date one year ahead passes the future-time check.
        pickTime(answer.findViewById(R.id.tv_saveTime), 1);
        Ui.tap(answer.findViewById(R.id.tv_act));
        Ui.until("the reply", () -> backend.resources.form("RP1101").getIntValue("orderStatus") == 1);
        JSONObject form = backend.resources.form("RP1101");
        assertEquals("480", form.getJSONArray("feedbackDepartsInfo").getJSONObject(0).getString("costAdult"));
        assertEquals("520", form.getJSONArray("feedbackDepartsInfo").getJSONObject(1).getString("costAdult"));
        // The saved time must start with next year's number, for example the current year plus 1.
        assertTrue(form.getString("saveTime").startsWith(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) + 1)));
        backToList(answer, list);
    }

    @Test
    public void consultationDeclineNeedsARemarkAndAPastSaveTimeIsRefused() {
        MainActivity home = Home.logIn();
        ActivityController<ResConsultActivity> consults = openTile(home, "res_consult", ResConsultActivity.class);
        ListView todo = rows(consults.get(), ResConsultUnhandledListFragment.class, 1);
        ResXZDetailActivity detail = Ui.<ResXZDetailActivity>follow(clickRow(consults, todo, 0), ResXZDetailActivity.class).get();
        Ui.until("the consultation's detail", () -> Ui.texts(detail.findViewById(R.id.layout_content)).contains("RC1001"));
        Ui.tap(detail.findViewById(R.id.btn_reject));
        ResXZPositionOperationActivity decline = Ui.follow(detail, ResXZPositionOperationActivity.class).get();
        // An empty remark on a decline must set an error instead of sending.
        Ui.tap(decline.findViewById(R.id.tv_act));
        EditText remark = decline.findViewById(R.id.tv_feedback);
        assertNotNull(remark.getError());
        remark.setText("已满员");
        Ui.tap(decline.findViewById(R.id.tv_act));
        // a call is logged once handled: the state it left shows then
        Ui.until("the decline", () -> backend.calls("/resources/resAskReplyForTitan").size() == 1);
        // A decline also ends at orderStatus 1, but with askState 2 where the agree path in the
        // first test gave 1.
        assertEquals(1, backend.resources.form("RC1001").getIntValue("orderStatus"));
        assertEquals(2, backend.resources.form("RC1001").getIntValue("askState"));
        assertEquals("已满员", backend.resources.form("RC1001").getString("replyRemark"));

        ActivityController<ResPlaceholderActivity> holds = openTile(home, "res_placeholder", ResPlaceholderActivity.class);
        ListView holdTodo = rows(holds.get(), ResPlaceholderUnhandledListFragment.class, 1);
        ResXZDetailActivity holdDetail = Ui.<ResXZDetailActivity>follow(clickRow(holds, holdTodo, 0), ResXZDetailActivity.class).get();
        Ui.until("the placeholder's detail", () -> Ui.texts(holdDetail.findViewById(R.id.layout_content)).contains("RP1101"));
        Ui.tap(holdDetail.findViewById(R.id.btn_agree));
        ResXZPositionOperationActivity hold = Ui.follow(holdDetail, ResXZPositionOperationActivity.class).get();
        // A date one year back must be refused before any call is made.
        pickTime(hold.findViewById(R.id.tv_saveTime), -1);
        Ui.tap(hold.findViewById(R.id.tv_act));
        assertNotNull(((TextView) hold.findViewById(R.id.tv_saveTime)).getError());
        // Half a second of app time passes, so a call that slipped through would show in the log.
        Ui.pass(500);
        assertTrue(backend.calls("/resources/resHolderReplyForTitan").isEmpty());
    }

    @Test
    public void trainConfirmationTakesASeatPerPassenger() {
        ActivityController<ResConfirmActivity> list = openTile(Home.logIn(), "res_confirm", ResConfirmActivity.class);
        // The confirmation list needs two order rows before form 0 of row 0 is opened.
        ListView todo = rows(list.get(), ResConfirmUnHandledListFragment.class, 2);
        ResConfirmDetailActivity detail = confirmationDetail(list, todo, 0, 0, "CF2001");
        // The other-resources and tourist screens open from the detail and show that data.
        Ui.tap(detail.findViewById(R.id.other_res_ll));
        assertTrue(Ui.texts(Ui.follow(detail, OtherResActivity.class).get().getWindow().getDecorView()).contains("接站服务一次"));
        Ui.tap(detail.findViewById(R.id.cruisorLayout));
        assertTrue(Ui.texts(Ui.follow(detail, TouristInfoActivity.class).get().getWindow().getDecorView()).contains("周五"));

        Ui.tap(detail.findViewById(R.id.btnSure));
        ResConfirmPositionOperationActivity confirm = Ui.follow(detail, ResConfirmPositionOperationActivity.class).get();
        ViewGroup passengers = confirm.findViewById(R.id.ll_forTrainTicket);
        // The confirm screen builds one seat field per passenger.
        assertEquals(2, passengers.getChildCount());
        EditText firstSeat = passengers.getChildAt(0).findViewById(R.id.tourist_seat_value);
        firstSeat.setText("05车01A");
        Ui.tap(confirm.findViewById(R.id.tv_act));
        // With only the first seat filled, the second field shows an error and nothing is sent.
        assertNotNull("every passenger needs a seat", ((EditText) passengers.getChildAt(1).findViewById(R.id.tourist_seat_value)).getError());
        ((EditText) passengers.getChildAt(1).findViewById(R.id.tourist_seat_value)).setText("05车01B");
        ((EditText) confirm.findViewById(R.id.delivery_company_value)).setText("顺丰");
        Ui.tap(confirm.findViewById(R.id.tv_act));

        // A confirmation is expected to set orderStatus 3 on CF2001.
        Ui.until("the confirmation", () -> backend.resources.form("CF2001").getIntValue("orderStatus") == 3);
        JSONObject form = backend.resources.form("CF2001");
        assertEquals("05车01B", form.getJSONArray("customerInfos").getJSONObject(1).getString("seatNo"));
        assertEquals("顺丰", form.getJSONObject("deliveryInformation").getString("deliveryCompanyName"));
        backToList(confirm, list);
        // The order row must keep only its other, still unhandled form.
        eventually("the order keeps its other form only", () -> formsOf(todo, 0).getChildCount() == 1);

        ListView done = rows(list.get(), ResConfirmHandledListFragment.class, 2);
        ResConfirmDetailActivity handled = confirmationDetail(list, done, 0, 0, "CF2001");
        ViewGroup seats = handled.findViewById(R.id.ll_train);
        assertEquals(2, seats.getChildCount());
        // The test changes the first seat on the backend's form object and expects the refreshed
        // detail to show it.
        form.getJSONArray("customerInfos").getJSONObject(0).put("seatNo", "06车02A");
        ((PullToRefreshScrollView) handled.findViewById(R.id.layout_content)).doPullRefreshing(true, 0);
        Ui.until("the refreshed seats", () -> Ui.texts(seats).contains("06车02A"));
        // A refresh must replace the seat rows rather than append to them, keeping 2 for 2
        // passengers.
        assertEquals("one seat row a passenger after a refresh", 2, seats.getChildCount());
    }

    @Test
    public void aTrainConfirmationIsRejectedWithAListedReason() {
        ActivityController<ResConfirmActivity> list = openTile(Home.logIn(), "res_confirm", ResConfirmActivity.class);
        ListView todo = rows(list.get(), ResConfirmUnHandledListFragment.class, 2);
        ResConfirmDetailActivity detail = confirmationDetail(list, todo, 0, 0, "CF2001");
        Ui.tap(detail.findViewById(R.id.btnCancel));
        ResConfirmPositionOperationActivity reject = Ui.follow(detail, ResConfirmPositionOperationActivity.class).get();
        Spinner reasons = reject.findViewById(R.id.train_spinner);
        assertTrue(reasons.isShown());
        // Ui.pass lets the spinner's selection settle before submitting.
        reasons.setSelection(2);
        Ui.pass(100);
        Ui.tap(reject.findViewById(R.id.tv_act));
        Ui.until("the rejection", () -> backend.resources.form("CF2001").getIntValue("orderStatus") == 2);
        // The reason sent must be the text of the chosen spinner item.
        assertEquals(reasons.getItemAtPosition(2), backend.resources.form("CF2001").getString("feedbackRemark"));
    }

    @Test
    public void confirmationRejectNeedsAReasonAndPinnedOrdersComeFirst() {
        ActivityController<ResConfirmActivity> list = openTile(Home.logIn(), "res_confirm", ResConfirmActivity.class);
        ListView todo = rows(list.get(), ResConfirmUnHandledListFragment.class, 2);
        // A long press on the second row's first form, confirmed in the dialog, pins that order.
        formsOf(todo, 1).getChildAt(0).performLongClick();
        ((AlertDialog) Ui.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The pinned order must move to row 0 and be recorded by the backend.
        Ui.until("the pinned order on top", () -> Ui.texts(row(todo, 0)).toString().contains("O9002"));
        assertTrue(backend.resources.isPinned("6003"));

        // After the reorder, CF2002 is opened as form 1 of row 1.
        ResConfirmDetailActivity detail = confirmationDetail(list, todo, 1, 1, "CF2002");
        Ui.tap(detail.findViewById(R.id.btnCancel));
        ResConfirmPositionOperationActivity reject = Ui.follow(detail, ResConfirmPositionOperationActivity.class).get();
        Ui.tap(reject.findViewById(R.id.tv_act));
        EditText reason = reject.findViewById(R.id.tv_feedback);
        // An empty reason must set an error on the reject screen instead of sending.
        assertNotNull(reason.getError());
        reason.setText("当日无团");
        Ui.tap(reject.findViewById(R.id.tv_act));
        Ui.until("the rejection", () -> backend.resources.form("CF2002").getIntValue("orderStatus") == 2);
        backToList(reject, list);
        ListView rejected = rows(list.get(), ResConfirmRejectedListFragment.class, 1);
        assertTrue(Ui.texts(row(rejected, 0)).contains("上海一日游"));
        // After the reload, the pinned order must still be first, with its rejected form gone.
        eventually("O9002 still first after the reload", () -> count(todo) == 2 && Ui.texts(row(todo, 0)).toString().contains("CF2003")
                && formsOf(todo, 1).getChildCount() == 1);
    }

    @Test
    public void workformLossIsSentToLossCheckingWithAFutureDeadline() {
        ActivityController<WorkformLossActivity> list = openTile(Home.logIn(), "workformLoss", WorkformLossActivity.class);
        ListView todo = rows(list.get(), WorkformLossUnHandledListFragment.class, 1);
        // The detail is opened from form 0 of the first order row.
        WorkformLossDetailActivity detail = Ui.<WorkformLossDetailActivity>follow(tapForm(list, todo, 0, 0), WorkformLossDetailActivity.class).get();
        Ui.until("the work form's detail", () -> Ui.texts(detail.findViewById(R.id.layout_content)).contains("北海道七日游"));
        Ui.tap(detail.findViewById(R.id.cruisorLayout));
        assertTrue(Ui.texts(Ui.follow(detail, NowCustomerInfoActivity.class).get().getWindow().getDecorView()).contains("王五"));

        ((EditText) detail.findViewById(R.id.tv_lossAdultVendorExtra)).setText("100");
        ((EditText) detail.findViewById(R.id.tv_lossChildVendorExtra)).setText("50");
        TextView deadline = detail.findViewById(R.id.tv_effectiveTime);
        pickTime(deadline, -1);
        Ui.tap(detail.findViewById(R.id.btn_agree));
        // A deadline in the past must be flagged on the field.
        assertNotNull("the deadline lies in the past", deadline.getError());
        pickTime(deadline, 1);
        Ui.tap(detail.findViewById(R.id.btn_agree));
        EditText amount = detail.findViewById(R.id.tv_lossToVendorAmount);
        // With a future deadline but no amount, the amount field is flagged and, after half a
        // second, no confirm call is logged.
        assertNotNull("the amount is required", amount.getError());
        Ui.pass(500);
        assertTrue(backend.calls("/resources/resourcesWorkformLossConfirm").isEmpty());
        amount.setText("300");
        Ui.tap(detail.findViewById(R.id.btn_agree));

        // Waits for orderStatus 4 on L3001 and checks that the entered amount was stored.
        Ui.until("the loss check", () -> backend.resources.form("L3001").getIntValue("orderStatus") == 4);
        assertEquals("300", backend.resources.form("L3001").getString("lossToVendorAmount"));
        // After sending, the detail is expected to reload with its amount field disabled.
        Ui.until("the detail reloaded read-only", () -> !amount.isEnabled());
        detail.finish();
        // Cycling the controller brings the list back, where the handling tab must list L3001.
        list.restart().start().resume();
        ListView handling = rows(list.get(), WorkformLossHandlingListFragment.class, 1);
        assertTrue(Ui.texts(row(handling, 0)).toString().contains("L3001"));
    }

    @Test
    public void searchFindsConsultationsConfirmationsAndWorkformLosses() {
        MainActivity home = Home.logIn();
        ActivityController<ResConsultActivity> consults = openTile(home, "res_consult", ResConsultActivity.class);
        OrderSearchActivity search = search(consults.get(), "东京");
        ListView found = searchRows(search);
        assertTrue(Ui.texts(row(found, 0)).contains("RC1001"));
        // the list behind may reload meanwhile: the search is the call that carries the text
        assertEquals(List.of("1"), backend.calls("/resources/resourcesOrderListForTitan").stream()
                .filter(c -> "东京".equals(c.param("searchContent"))).map(c -> c.param("searchType")).distinct().toList());
        // A row opened from the search results must start the detail with isFromSearch set.
        found.performItemClick(row(found, 0), 0, 0);
        ResXZDetailActivity detail = Ui.follow(search, ResXZDetailActivity.class).get();
        assertTrue(detail.getIntent().getBooleanExtra("isFromSearch", false));

        ActivityController<ResConfirmActivity> confirms = openTile(home, "res_confirm", ResConfirmActivity.class);
        // The same search flow runs from the confirmation and the work-form loss lists, each with
        // its own text.
        assertTrue(Ui.texts(row(searchRows(search(confirms.get(), "杭州")), 0)).toString().contains("CF2003"));
        ActivityController<WorkformLossActivity> losses = openTile(home, "workformLoss", WorkformLossActivity.class);
        assertTrue(Ui.texts(row(searchRows(search(losses.get(), "冲绳")), 0)).toString().contains("L3002"));
    }

    /**
     * Opens a home tile (by its label key) as the user taps it, and the list screen it starts.
     */
    private static <T extends Activity> ActivityController<T> openTile(MainActivity home, String key, Class<T> screen) {
        GridView grid = home.findViewById(R.id.main_gridview);
        Ui.until("the " + key + " tile", () -> position(grid, key) >= 0);
        int at = position(grid, key);
        // getView builds a fresh tile view for the click, as the grid would pass one when tapped.
        grid.performItemClick(grid.getAdapter().getView(at, null, grid), at, at);
        // Returns a controller for the list screen the tile started.
        return Ui.follow(home, screen);
    }

    private static int position(GridView grid, String key) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (key.equals(((MenuItem) grid.getAdapter().getItem(i)).getItemId())) {
                return i;
            }
        }
        // -1 means the tile is not in the grid yet, which the waits poll for.
        return -1;
    }

    /**
     * The list of a tab's fragment once it holds at least the given number of rows.
     */
    private static ListView rows(FragmentActivity screen, Class<? extends Fragment> tab, int atLeast) {
        // A second of app time passes first, so the tab fragments exist before they are searched.
        Ui.pass(1000);
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                // The pull-to-refresh view wraps the actual ListView that holds the rows.
                ListView list = ((PullToRefreshListView) fragment.getView().findViewById(R.id.pulldown_refreshview)).getRefreshableView();
                eventually(tab.getSimpleName() + " rows", () -> count(list) >= atLeast);
                return list;
            }
        }
        // Reaching here means no fragment of that tab was attached to the screen.
        throw new AssertionError("no " + tab.getSimpleName());
    }

    /**
     * The rows of a list, without its header and footer.
     */
    private static int count(ListView list) {
        // The count is data rows only; for example, an adapter count of 3 with one header and one
        // footer gives 1, and no adapter gives 0.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /**
     * Waits for the condition while the app's time passes too (the lists load after a delay).
     */
    private static void eventually(String what, BooleanSupplier condition) {
        Ui.until(what, () -> {
            // Each poll advances 100 ms, so delayed list loads get to run between checks.
            Ui.pass(100);
            return condition.getAsBoolean();
        });
    }

    private static View row(ListView list, int position) {
        // Builds a fresh row view without reusing one, so its texts come straight from the
        // adapter's data.
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Taps a row of a list screen, which then goes to the background under the screen it opens.
     */
    private static Activity clickRow(ActivityController<?> screen, ListView list, int position) {
        list.performItemClick(row(list, position), position, position);
        // Pausing and stopping mirrors the list going to the background under the screen it
        // opened.
        screen.pause().stop();
        return screen.get();
    }

    /**
     * The operation screen went back to the list with CLEAR_TOP|SINGLE_TOP: the screens above the
     * list close and the list comes to the front again.
     */
    private static void backToList(Activity from, ActivityController<?> list) {
        // Waits until a start has been recorded, then checks that it targets this list with
        // exactly CLEAR_TOP and SINGLE_TOP.
        Ui.until("the way back to the list", () -> Ui.started() != null);
        Intent back = Ui.next();
        assertEquals(list.get().getClass().getName(), back.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, back.getFlags());
        // Delivering the intent before restarting mirrors how a single-top activity receives it
        // when brought back.
        list.newIntent(back).restart().start().resume();
    }

    /**
     * Taps a confirmation's form on the list and waits for its detail to show the form's code.
     */
    private static ResConfirmDetailActivity confirmationDetail(ActivityController<ResConfirmActivity> list, ListView todo, int position, int form, String code) {
        ResConfirmDetailActivity detail = Ui.<ResConfirmDetailActivity>follow(tapForm(list, todo, position, form), ResConfirmDetailActivity.class).get();
        Ui.until("the confirmation's detail", () -> Ui.texts(detail.findViewById(R.id.layout_content)).contains(code));
        return detail;
    }

    /**
     * Taps form i of the order row at position in a list of orders with their forms.
     */
    private static Activity tapForm(ActivityController<?> screen, ListView list, int position, int form) {
        // Each order row holds its forms as children of child_order, indexed from 0.
        formsOf(list, position).getChildAt(form).performClick();
        screen.pause().stop();
        return screen.get();
    }

    private static ViewGroup formsOf(ListView list, int position) {
        // Returns null for a position past the adapter's count.
        return position < list.getAdapter().getCount() ? row(list, position).findViewById(R.id.child_order) : null;
    }

    /**
     * Opens the time dialog of a field and picks a day a year ahead (or back) at the same time.
     */
    private static void pickTime(View field, int years) {
        Ui.tap(field);
        AlertDialog dialog = (AlertDialog) Ui.dialog();
        Calendar day = Calendar.getInstance();
        ((DatePicker) dialog.findViewById(R.id.DatePicker)).updateDate(day.get(Calendar.YEAR) + years, day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirms the dialog and lets 100 ms pass so the field shows the picked time.
        Ui.pass(100);
    }

    /**
     * Taps the list's search button, types the text and searches (the keyboard's search key).
     */
    private static OrderSearchActivity search(Activity list, String text) {
        Ui.tap(list.findViewById(R.id.tv_act));
        OrderSearchActivity search = Ui.follow(list, OrderSearchActivity.class).get();
        EditText field = search.findViewById(R.id.et_searchContent);
        field.setText(text);
        // Sends the search action the way the keyboard's search key would.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return search;
    }

    private static ListView searchRows(OrderSearchActivity search) {
        Ui.pass(300);
        // The results list sits inside the fragment_detail container of the search screen.
        ListView list = ((PullToRefreshListView) search.findViewById(R.id.fragment_detail).findViewById(R.id.pulldown_refreshview)).getRefreshableView();
        // Waits until at least one result row has loaded.
        eventually("search results", () -> count(list) >= 1);
        return list;
    }
}
