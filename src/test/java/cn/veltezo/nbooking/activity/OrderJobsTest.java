/*
 * Robolectric tests that walk ask, group and complaint orders from a home tile into list
 * activities whose ViewPager pages hold pull-to-refresh lists, then through detail and reply
 * screens. Each test checks the records of the stub backend and, where a reply reopens the list,
 * the page the order has moved to. page, found and listOf wait until a fragment has a view and
 * then let its delayed first refresh run; row, size and open locate rows by their text and click
 * them. pick and shown drive the date and time dialogs, chooseSearchType and dayCell drive the
 * search screen, and reloginButton finds the dialog that carries the relogin_sure button.
 */
package cn.veltezo.nbooking.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.veltezo.nbooking.TestNbookingApp;
import cn.veltezo.nbooking.stubserver.BackendServer;
import cn.veltezo.nbooking.stubserver.Call;
import cn.veltezo.nbooking.testsupport.Home;
import cn.veltezo.nbooking.testsupport.Ui;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshListView;

/**
 * Ask orders, group confirmations and complaints: from the home tile through the list,
 * the detail and the reply screens against the replacement backend, and their search.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {
    /**
     * The stub backend that serves the orders and records every call.
     */
    private final BackendServer backend = TestNbookingApp.backend();

    @Test
    public void askOrderAnsweredFromStockMovesToHandled() {
        // Home.tile clicks the named home tile and follows to the list activity it starts.
        PollingForSingleActivity list = Home.tile(Home.logIn(), "home_ask", PollingForSingleActivity.class);
        // open waits for row 3101 on page 0, the to-do page, clicks it and follows to the detail
        // screen.
        AskDetailActivity detail = open(list, page(list, 0), "3101", AskDetailActivity.class);
        Ui.until("the ask", () -> "日本东京大阪6日游".equals(text(detail, R.id.tv_productTitle)));
        Ui.tap(detail.findViewById(R.id.askdetail_tourist_row));
        // The tourist row opens TouristActivity, which lists the tourist of this ask.
        assertTrue(Ui.texts(Ui.follow(detail, TouristActivity.class).get().getWindow().getDecorView()).contains("张伟"));

        Ui.tap(detail.findViewById(R.id.btn_agree));
        OccupyPositionActivity occupy = Ui.follow(detail, OccupyPositionActivity.class).get();
        ((EditText) occupy.findViewById(R.id.tv_storageNum)).setText("2");
        // The clear time is set ten days ahead at 10:00.
        Calendar clear = Calendar.getInstance();
        clear.add(Calendar.DAY_OF_MONTH, 10);
        // pick goes through the date dialog and then the time dialog.
        pick(occupy.findViewById(R.id.btnClearTime), clear, 10);
        ((EditText) occupy.findViewById(R.id.tv_feedback)).setText("已入库2位");
        // tv_act submits the reply.
        Ui.tap(occupy.findViewById(R.id.tv_act));
        Ui.until("the reply", occupy::isFinishing);

        // Reads the ask as the backend stored it after the reply; posIn equals the stock number of
        // 2 that was typed.
        JSONObject ask = backend.orders.ask(3101);
        assertEquals(2, ask.getIntValue("askState"));
        assertEquals(2, ask.getIntValue("replyWay"));
        assertEquals(2, ask.getIntValue("posIn"));
        // The day is stored as yyyy-MM-dd and the hour in a separate field, so both are joined
        // with a space before the comparison.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(clear.getTime()) + " 10", ask.getString("clearPosDay") + " " + ask.get("clearPosHour"));
        // The reply finishes both the detail and the list, and the occupy screen starts a fresh
        // list.
        assertTrue(detail.isFinishing() && list.isFinishing());
        PollingForSingleActivity again = Ui.follow(occupy, PollingForSingleActivity.class).get();
        // On the fresh list, page 1 holds the handled asks and page 0 the to-do asks.
        Ui.until("3101 under handled", () -> row(page(again, 1), "3101") >= 0);
        // Waiting for 3102 on page 0 makes sure that page has loaded before 3101 is asserted
        // absent from it.
        Ui.until("the to-do list", () -> row(page(again, 0), "3102") >= 0);
        assertEquals(-1, row(page(again, 0), "3101"));
    }

    @Test
    public void groupOrderReturnedWithANoteMovesToTheReturnedTab() {
        SureForSingleActivity list = Home.tile(Home.logIn(), "home_confirm", SureForSingleActivity.class);
        GroupDetailActivity detail = open(list, page(list, 0), "990202", GroupDetailActivity.class);
        // The settlement field is filled only once the order has loaded.
        Ui.until("the order", () -> "5400.50".equals(text(detail, R.id.tv_settlement)));
        Ui.tap(detail.findViewById(R.id.btn_reject));
        GroupRemarkActivity remark = Ui.follow(detail, GroupRemarkActivity.class).get();
        // Submitting with an empty note only shows a toast; the single orderConfirm call counted
        // afterwards shows that nothing was sent.
        Ui.tap(remark.findViewById(R.id.tv_act));
        assertEquals(CommonUtils.curseLanguageVa(remark, "please_write_note_conntent"), ShadowToast.getTextOfLatestToast());
        ((EditText) remark.findViewById(R.id.tv_remark)).setText("价格有误");
        Ui.tap(remark.findViewById(R.id.tv_act));
        Ui.until("the confirmation", remark::isFinishing);

        assertEquals(1, backend.calls("/order/orderConfirm").size());
        // Order 990202 is stored as group record 5202; after the return its orderState is -1 and
        // the note is kept as confirmContent.
        assertEquals(-1, backend.orders.group(5202).getIntValue("orderState"));
        assertEquals("价格有误", backend.orders.group(5202).getString("confirmContent"));
        SureForSingleActivity again = Ui.follow(remark, SureForSingleActivity.class).get();
        // Page 1 of the confirmations holds the returned orders.
        Ui.until("990202 under returned", () -> row(page(again, 1), "990202") >= 0);
    }

    @Test
    public void complaintAppealedWithItsReasonsReadMovesToHandledWithTheAppealedBadge() {
        ComplaintsOfSingleActivity list = Home.tile(Home.logIn(), "home_complaint", ComplaintsOfSingleActivity.class);
        ComplaintDetailActivity detail = open(list, page(list, 0), "7301", ComplaintDetailActivity.class);
        Ui.until("the complaint", () -> "海南三亚5日游".equals(text(detail, R.id.tv_productTitle)));
        // The reason's parent row is the view that is tapped to open the reasons.
        Ui.tap((View) detail.findViewById(R.id.tv_complaint_reason).getParent());
        ComplaintReasonActivity reasons = Ui.follow(detail, ComplaintReasonActivity.class).get();
        assertTrue(Ui.texts(reasons.getWindow().getDecorView()).contains("酒店与合同约定不符"));

        Ui.tap(detail.findViewById(R.id.btn_appeal));
        AppealActivity appeal = Ui.follow(detail, AppealActivity.class).get();
        Ui.tap(appeal.findViewById(R.id.tv_act));
        // An empty appeal is refused first with a toast asking for the name.
        assertEquals(CommonUtils.curseLanguageVa(appeal, "fill_in_complaint_name"), ShadowToast.getTextOfLatestToast());
        fillAppeal(appeal);
        Ui.tap(appeal.findViewById(R.id.tv_act));
        Ui.until("the appeal", appeal::isFinishing);

        // After the appeal the complaint's confirmStateId is "3", and the appealer is taken from
        // the contact name.
        assertEquals("3", backend.orders.complaint(7301).getString("confirmStateId"));
        assertEquals("王经理", backend.orders.complaint(7301).getJSONObject("appeal").getString("appealer"));
        ComplaintsOfSingleActivity again = Ui.follow(appeal, ComplaintsOfSingleActivity.class).get();
        // Page 1 of the complaints holds the handled ones.
        ComplaintDetailActivity handled = open(again, page(again, 1), "7301", ComplaintDetailActivity.class);
        Ui.until("the handled complaint", () -> text(handled, R.id.tv_productTitle).startsWith("海南三亚5日游"));
        CharSequence title = ((TextView) handled.findViewById(R.id.tv_productTitle)).getText();
        // The handled title carries an ImageSpan badge whose source is the appealed drawable's
        // resource id written as a string.
        ImageSpan[] badge = ((Spanned) title).getSpans(0, title.length(), ImageSpan.class);
        assertEquals(String.valueOf(R.drawable.complaint_state_appealed), badge[0].getSource());
        // A handled complaint hides its bottom action bar.
        assertEquals(View.GONE, handled.findViewById(R.id.ll_bottom).getVisibility());
    }

    @Test
    public void searchFindsAsksByOrderNumberAndByTravelDates() {
        PollingForSingleActivity list = Home.tile(Home.logIn(), "home_ask", PollingForSingleActivity.class);
        // On the ask list, tv_act opens the search screen.
        Ui.tap(list.findViewById(R.id.tv_act));
        OrderSearchActivity search = Ui.follow(list, OrderSearchActivity.class).get();
        chooseSearchType(search, "order_number");
        EditText text = search.findViewById(R.id.et_searchContent);
        text.setText("880104");
        // The editor action starts the search.
        text.onEditorAction(0);
        // Exactly one row, at position 0, must match the order number.
        Ui.until("the order found", () -> row(found(search), "880104") == 0 && size(found(search)) == 1);
        AskDetailActivity detail = open(search, found(search), "880104", AskDetailActivity.class);
        Ui.until("its detail", () -> "北京故宫长城4日游".equals(text(detail, R.id.tv_productTitle)));
        // The static flag records that the detail was opened from the search page.
        assertTrue(AskDetailActivity.isFromSearchPage);

        chooseSearchType(search, "group_date");
        // Touch mode is switched on before the field is tapped; the tap then opens
        // CalendarSelectorActivity.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        Ui.tap(text);
        CalendarSelectorActivity calendar = Ui.follow(search, CalendarSelectorActivity.class).get();
        // The calendar list's first child is the first month shown, and days 1 and 28 of it bound
        // the range.
        ViewGroup month = (ViewGroup) ((ListView) calendar.findViewById(R.id.calendar_view)).getChildAt(0);
        Ui.tap(dayCell(month, "1"));
        Ui.tap(dayCell(month, "28"));
        Ui.tap(calendar.findViewById(R.id.tv_act));
        // The calendar's result intent is read and delivered to the search screen by hand, with
        // request code 999.
        Intent range = shadowOf(calendar).getResultIntent();
        String from = range.getStringExtra("begin_date");
        String to = range.getStringExtra("end_date");
        shadowOf(search).receiveResult(calendar.getIntent(), 999, range);
        // Two searches with a searchType have been made: the order-number search and this date
        // search.
        Ui.until("the date search", () -> searches().size() == 2);
        Call call = searches().get(1);
        // The date search sends searchType 5 and both dates joined by a pipe, as from|to.
        assertEquals("5", call.param("searchType"));
        assertEquals(from + "|" + to, call.param("searchContent"));
        // Counts the asks 3101 to 3112 whose startDate lies in the range, bounds included; the
        // dates are compared as strings, which orders them correctly only while all of them share
        // one zero-padded format.
        int inRange = 0;
        for (int id = 3101; id <= 3112; id++) {
            String start = backend.orders.ask(id).getString("startDate");
            if (start.compareTo(from) >= 0 && start.compareTo(to) <= 0) {
                inRange++;
                // Copies the loop variable into an effectively final local so the lambda can use
                // it.
                int expected = id;
                Ui.until("ask " + id + " found", () -> row(found(search), String.valueOf(expected)) >= 0);
            }
        }
        // Waits before counting, so no further rows arrive after the count is taken.
        Ui.pass(500);
        // The number of result rows must equal the number of asks counted in the range.
        assertEquals(inRange, size(found(search)));
    }

    @Test
    public void occupyReplyChecksStockAndPricesBeforeSendingAndKeepsTheSaveTime() {
        PollingForSingleActivity list = Home.tile(Home.logIn(), "home_ask", PollingForSingleActivity.class);
        AskDetailActivity detail = open(list, page(list, 0), "3102", AskDetailActivity.class);
        Ui.until("the ask", () -> "泰国普吉岛5日游".equals(text(detail, R.id.tv_productTitle)));
        Ui.tap(detail.findViewById(R.id.btn_agree));
        OccupyPositionActivity occupy = Ui.follow(detail, OccupyPositionActivity.class).get();
        // Submitting with nothing filled in shows the write_in_num toast.
        Ui.tap(occupy.findViewById(R.id.tv_act));
        assertEquals(CommonUtils.curseLanguageVa(occupy, "write_in_num"), ShadowToast.getTextOfLatestToast());

        // The switch shows the no-stock section, with the adult price filled in as 4300.
        Ui.tap(occupy.findViewById(R.id.imgBtn_switch));
        assertEquals(View.VISIBLE, occupy.findViewById(R.id.ll_nostorage).getVisibility());
        assertEquals("4300", text(occupy, R.id.tv_adultPrice));
        ((EditText) occupy.findViewById(R.id.tv_childPrice)).setText("0");
        // A child price of 0 is refused with the child_price_integer toast, and no replyAskOrder
        // call reaches the backend.
        Ui.tap(occupy.findViewById(R.id.tv_act));
        assertEquals(CommonUtils.curseLanguageVa(occupy, "child_price_integer"), ShadowToast.getTextOfLatestToast());
        assertTrue(backend.calls("/order/replyAskOrder").isEmpty());

        ((EditText) occupy.findViewById(R.id.tv_childPrice)).setText("3000");
        // The save time is set two days ahead at 12:00.
        Calendar save = Calendar.getInstance();
        save.add(Calendar.DAY_OF_MONTH, 2);
        pick(occupy.findViewById(R.id.btnReserveTime), save, 12);
        Ui.tap(occupy.findViewById(R.id.tv_act));
        Ui.until("the reply", occupy::isFinishing);
        JSONObject ask = backend.orders.ask(3102);
        assertEquals(1, ask.getIntValue("replyWay"));
        assertEquals("3000", ask.getString("budgetChild2"));
        // The save time is stored with the hour and zero minutes and seconds, for example "<day>
        // 12:00:00".
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(save.getTime()) + " 12:00:00", ask.getString("saveTime"));
    }

    @Test
    public void noPositionNeedsAReasonAndAnExpiredSessionSendsTheUserToLogIn() {
        PollingForSingleActivity list = Home.tile(Home.logIn(), "home_ask", PollingForSingleActivity.class);
        AskDetailActivity detail = open(list, page(list, 0), "3104", AskDetailActivity.class);
        Ui.until("the ask", () -> "北京故宫长城4日游".equals(text(detail, R.id.tv_productTitle)));
        Ui.tap(detail.findViewById(R.id.btn_reject));
        NoPositionActivity noPosition = Ui.follow(detail, NoPositionActivity.class).get();
        // An empty reason brings up a dialog asking for it, leaves the ask at state 1 and keeps
        // the screen open.
        Ui.tap(noPosition.findViewById(R.id.tv_act));
        Ui.until("the refusal", () -> Ui.showing("请填写无位原因"));
        assertEquals(1, backend.orders.ask(3104).getIntValue("askState"));
        assertFalse(noPosition.isFinishing());
        // reloginButton returns the first showing dialog that has the relogin_sure button, and
        // here that is the refusal.
        Ui.tap(reloginButton()); // the refusal's OK

        // Overwrites the stored session id so that the next request runs with an expired session.
        SharedPreferencesHelper.set(noPosition, "NB-LOGIN-INFO", "JSESSIONIDADMIT", "EXPIRED0SESSION");
        ((EditText) noPosition.findViewById(R.id.tv_feedback)).setText("该团已满");
        Ui.tap(noPosition.findViewById(R.id.tv_act));
        Ui.until("the log-in prompt", () -> reloginButton() != null);
        Ui.tap(reloginButton());
        // OK on the log-in prompt starts LoginActivity, and the ask stays at state 1.
        assertEquals(LoginActivity.class.getName(), Ui.next().getComponent().getClassName());
        assertEquals(1, backend.orders.ask(3104).getIntValue("askState"));
    }

    @Test
    public void aComplaintAcceptedAtItsAmountRefusesALaterAppealAndARepeatedGroupConfirmation() {
        MainActivity home = Home.logIn();
        ComplaintsOfSingleActivity list = Home.tile(home, "home_complaint", ComplaintsOfSingleActivity.class);
        ComplaintDetailActivity detail = open(list, page(list, 0), "7302", ComplaintDetailActivity.class);
        // Waits until the local amount of 800 is shown; the foreign amount is then 120.
        Ui.until("the complaint", () -> "800".equals(text(detail, R.id.tv_local_pay)));
        assertEquals("120", text(detail, R.id.tv_foreign_pay));
        // The appeal screen is opened first and the complaint is then accepted from the detail, so
        // the appeal form stays open behind it.
        Ui.tap(detail.findViewById(R.id.btn_appeal));
        AppealActivity appeal = Ui.follow(detail, AppealActivity.class).get();
        Ui.tap(detail.findViewById(R.id.btn_agree));
        Ui.until("the acceptance", detail::isFinishing);
        assertEquals("已确认", backend.orders.complaint(7302).getString("confirmState"));
        // The acceptance sends the shown local amount as localCurrencyAmount.
        assertEquals("800", backend.calls("/order/confirmComplainOrder").get(0).param("localCurrencyAmount"));

        // Submitting the appeal that was opened earlier is refused with a dialog, and
        // confirmStateId stays "1".
        fillAppeal(appeal);
        Ui.tap(appeal.findViewById(R.id.tv_act));
        Ui.until("the refusal", () -> Ui.showing("该投诉单已处理"));
        assertEquals("1", backend.orders.complaint(7302).getString("confirmStateId"));

        SureForSingleActivity groups = Home.tile(home, "home_confirm", SureForSingleActivity.class);
        GroupDetailActivity group = open(groups, page(groups, 0), "990201", GroupDetailActivity.class);
        Ui.until("the order", () -> "990201".equals(text(group, R.id.tv_orderId)));
        Ui.tap(group.findViewById(R.id.btn_agree));
        // Two remark screens are opened from the same group detail; the first confirmation
        // succeeds, the second is refused with a toast, orderState stays 1 and the second screen
        // stays open.
        GroupRemarkActivity first = Ui.follow(group, GroupRemarkActivity.class).get();
        Ui.tap(group.findViewById(R.id.btn_agree));
        GroupRemarkActivity second = Ui.follow(group, GroupRemarkActivity.class).get();
        Ui.tap(first.findViewById(R.id.tv_act));
        Ui.until("the confirmation", first::isFinishing);
        Ui.tap(second.findViewById(R.id.tv_act));
        Ui.until("the refusal", () -> "该确认单已处理".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, backend.orders.group(5201).getIntValue("orderState"));
        assertFalse(second.isFinishing());
    }

    /**
     * The list of the pager's page (its PullToRefreshListView's ListView), after its delayed first
     * pull-down refresh.
     */
    private static ListView page(Activity list, int page) {
        // The confirmation list uses a different pager id from the other lists.
        ViewPager pager = list.findViewById(list instanceof SureForSingleActivity ? R.id.tab_pager : R.id.tabpager);
        // Takes the page's fragment from the pager's FragmentPagerAdapter.
        Fragment fragment = ((FragmentPagerAdapter) pager.getAdapter()).getItem(page);
        return listOf(fragment);
    }

    private static ListView found(OrderSearchActivity search) {
        return listOf(search.getSupportFragmentManager().findFragmentById(R.id.fragment_detail));
    }

    private static ListView listOf(Fragment fragment) {
        // Waits until the fragment has a view, then passes 600 ms so its delayed first refresh has
        // run.
        Ui.until("the list", () -> fragment != null && fragment.getView() != null);
        Ui.pass(600);
        return ((PullToRefreshListView) fragment.getView().findViewById(R.id.pulldown_refreshview)).getRefreshableView();
    }

    /**
     * The position of the first row showing text, or -1.
     */
    private static int row(ListView list, String text) {
        for (int i = 0; i < size(list); i++) {
            // Builds a fresh row view from the adapter, with no view to reuse, and searches its
            // texts.
            if (Ui.texts(list.getAdapter().getView(i, null, list)).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    private static int size(ListView list) {
        // Footer rows are not counted as data rows.
        return list.getCount() - list.getFooterViewsCount();
    }

    private static <T extends Activity> T open(Activity from, ListView list, String text, Class<T> detail) {
        // Waits for the row, then clicks a freshly built view at that position and follows to the
        // detail activity.
        Ui.until(text + " in the list", () -> row(list, text) >= 0);
        int at = row(list, text);
        list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
        return Ui.follow(from, detail).get();
    }

    private static String text(Activity activity, int id) {
        View view = activity.findViewById(id);
        // A view that does not exist reads as "".
        return view == null ? "" : ((TextView) view).getText().toString();
    }

    /**
     * Picks a day and a whole hour on a DateTimeButton through its date and time dialogs.
     */
    private static void pick(View button, Calendar day, int hour) {
        Ui.tap(button);
        // The date dialog is searched among the shown dialogs, because a loading window may have
        // opened after it.
        DatePickerDialog date = shown(DatePickerDialog.class);
        date.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        Ui.tap(date.getButton(DialogInterface.BUTTON_POSITIVE));
        TimePickerDialog time = shown(TimePickerDialog.class);
        // Minutes are always set to 0.
        time.updateTime(hour, 0);
        Ui.tap(time.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /**
     * The dialog of that type shown last (a loading window may have shown after it).
     */
    private static <T extends Dialog> T shown(Class<T> type) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Walks from the newest shown dialog back to the oldest, so the most recent dialog of that
        // type wins.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (type.isInstance(dialogs.get(i))) {
                return type.cast(dialogs.get(i));
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    private static void fillAppeal(AppealActivity appeal) {
        ((EditText) appeal.findViewById(R.id.tv_feedback)).setText("酒店为合同约定酒店，有确认单为证");
        ((EditText) appeal.findViewById(R.id.tv_contactMail)).setText("wang@example.com");
        ((EditText) appeal.findViewById(R.id.tv_contactTel)).setText("13800001111");
        ((EditText) appeal.findViewById(R.id.tv_contactName)).setText("王经理");
    }

    /**
     * Picks a search type in the drop-down of the search screen's type label.
     */
    private static void chooseSearchType(OrderSearchActivity search, String key) {
        Ui.tap(search.findViewById(R.id.tv_searchType));
        // The drop-down's content is the options list of the latest popup window.
        ListView options = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        String label = CommonUtils.curseLanguageVa(search, key);
        for (int i = 0; i < options.getCount(); i++) {
            // Compares each option's text with the localized label of the key.
            if (label.equals(String.valueOf(options.getAdapter().getItem(i)))) {
                // Clicks by position with no view, passing the position as the id as well.
                options.performItemClick(null, i, i);
                // A short pass lets the selection take effect before the caller goes on.
                Ui.pass(100);
                return;
            }
        }
        throw new AssertionError("no search type " + label);
    }

    private List<Call> searches() {
        // Keeps only the list calls that carry a searchType, which are the searches.
        return backend.calls("/order/queryOrderList").stream().filter(c -> c.param("searchType") != null).toList();
    }

    private static View dayCell(View view, String day) {
        // A depth-first search that returns the first clickable TextView whose text equals the
        // day; a matching label that is not clickable is skipped.
        if (view instanceof TextView && view.isClickable() && day.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View cell = dayCell(((ViewGroup) view).getChildAt(i), day);
            if (cell != null) {
                return cell;
            }
        }
        return null;
    }

    /** The OK button of the shown log-in prompt; other dialogs may have opened after it. */
    private static View reloginButton() {
        // Scans the dialogs in the order they were shown and returns the button of the first one
        // that is still showing.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.relogin_sure) != null) {
                return d.findViewById(R.id.relogin_sure);
            }
        }
        return null;
    }
}
