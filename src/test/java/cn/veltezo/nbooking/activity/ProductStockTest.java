/*
 * Robolectric tests that open product lists from home tiles, page their calendars to a day of next
 * month, and change stock, prices or open state on that day's detail screen. Each test then checks
 * the stub backend's stored plans, stock and favour records together with the requests it
 * recorded. The steps share one piece of state, calendarController: openCalendar records the
 * calendar's controller, openDay pauses it before following the detail, and back waits for the
 * detail to finish and then resumes it so the calendar reloads, so openCalendar must run before
 * either of them. A day cell is found by locating the shown month grid whose adapter reports that
 * day's month, then counting on from the weekday of the 1st.
 */
package cn.veltezo.nbooking.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.veltezo.nbooking.TestNbookingApp;
import cn.veltezo.nbooking.stubserver.BackendServer;
import cn.veltezo.nbooking.testsupport.Home;
import cn.veltezo.nbooking.testsupport.Touch;
import cn.veltezo.nbooking.testsupport.Ui;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.TimeUtils;
import cn.veltezo.nbooking.view.MyGridView;
import cn.veltezo.nbooking.view.numberpicker.NumberPicker;

/**
 * Product dates and stock from the home tiles: group-tour dates old and new style, hotel, air-ticket
 * and package allotments, against the replacement backend; then the rules they rest on (clear
 * time, positive counts, shared seats that keep a date open, the list search).
 */
@RunWith(RobolectricTestRunner.class)
public class ProductStockTest {
    /**
     * Stub backend the app talks to; tests assert on its products data and on the calls it
     * recorded for each path.
     */
    private final BackendServer backend = TestNbookingApp.backend();

    @Test
    public void groupTourDateGetsStockAndClosesFromTheHomeTile() {
        MyCalendarActivity calendar = openCalendar(openList(Home.logIn(), "home_product", ProductListActivity.class),
                "东京富士山温泉5日游", MyCalendarActivity.class).get();
        // Waits until the current month's calendar and stock loads have finished before paging, so
        // a late reply cannot overwrite next month.
        settled("/product/getGTCroupCalendar_V1.3", "/product/getGTStockCalendar_V1.3");
        // nextMonthDay skips Wednesdays, so the chosen day is an open one in the seed data.
        LocalDate day = nextMonthDay(10);
        Ui.tap(calendar.findViewById(R.id.iv_right));
        Ui.pass(600);
        Ui.until("next month's calendar", () -> grid(calendar, day) != null && !left(calendar, day).isEmpty());
        // The title is the year, then the month without padding, then a tab; month 3 gives
        // "<year>-3\t".
        assertEquals(day.getYear() + "-" + day.getMonthValue() + "\t", ((TextView) calendar.findViewById(R.id.tv_title)).getText().toString());
        // left reads the count that the day cell shows after its last space.
        assertEquals("22", left(calendar, day));

        PlanDetailActivity detail = openDay(calendar, day, PlanDetailActivity.class);
        Ui.until("the plan detail", () -> "26".equals(text(detail, R.id.plan_detail_pos_reserve)));
        // two schemes changed in one save: 2 out of the basic one, 5 into the upgrade
        schemeField(detail, 0, R.id.scheme_detail_stock_out_num).setText("2");
        // Scheme 1 is expanded by schemeField just as scheme 0 was, so both panels are edited
        // before the single save.
        schemeField(detail, 1, R.id.scheme_detail_stock_in_num).setText("5");
        Ui.tap(detail.findViewById(R.id.save_all));
        back(detail);
        // After the save, the plan stored on the backend has 25 left.
        assertEquals(25, backend.products.plan("20001", day).left());
        JSONArray sent = backend.calls("/product/submitGTProduct").get(0).params.getJSONArray("stockParam");
        // Each stockParam entry is reduced to schemeNum:stockOperateStatus:stockOperateNum and the
        // list is sorted, so entry order does not matter; following the comment above, status 1
        // goes with the 2 taken out of scheme 0 and status 0 with the 5 put into scheme 1.
        assertEquals(List.of("0:1:2", "1:0:5"), sent.stream().map(o -> (JSONObject) o)
                .map(o -> o.getString("schemeNum") + ":" + o.getString("stockOperateStatus") + ":" + o.getString("stockOperateNum")).sorted().toList());

        // The same day is opened again, after back let the calendar reload.
        PlanDetailActivity closing = openDay(calendar, day, PlanDetailActivity.class);
        Ui.until("the plan detail", () -> "29".equals(text(closing, R.id.plan_detail_pos_reserve)));
        // the occupying orders come by a second request
        Ui.until("the occupying orders", () -> "880101,880102".equals(text(closing, R.id.plan_detail_order_occupy)));
        // Switches the plan to closed.
        Ui.tap(closing.findViewById(R.id.plan_state_switch));
        Ui.tap(closing.findViewById(R.id.save_all));
        // With occupying orders, a save without a reason opens a dialog and sends nothing, so only
        // the first save is recorded.
        assertTrue("a close with occupying orders needs a reason", Ui.dialog().isShowing());
        assertEquals(1, backend.calls("/product/submitGTProduct").size());
        ((EditText) closing.findViewById(R.id.plan_detail_closed_reason_detail)).setText("航班取消");
        // With a reason filled in, the close is sent.
        Ui.tap(closing.findViewById(R.id.save_all));
        back(closing);
        // Closing stores openFlag "0" and frees both occupying orders on the backend.
        assertEquals("0", backend.products.plan("20001", day).openFlag);
        assertEquals(0, backend.products.plan("20001", day).occupyIds.size());
        Ui.until("the calendar refresh", () -> "29".equals(left(calendar, day)));
    }

    @Test
    public void hotelAllotmentIsPinnedAndStockedFromTheHomeTile() {
        HotelResListActivity list = openList(Home.logIn(), "home_hotelres", HotelResListActivity.class);
        // Before pinning, the hotel being pinned sits in row 1.
        Ui.until("the hotels", () -> row(list, "大阪难波东方酒店") == 1);
        tapPin(list, 1);
        // The pin is sent as topFlag "1" on the hotel's favour record, and afterwards the list
        // shows that hotel first.
        Ui.until("the pin", () -> "1".equals(backend.products.favor("50002").getString("topFlag")));
        Ui.until("the pinned hotel first", () -> row(list, "大阪难波东方酒店") == 0);

        MyHotelCalendarActivity calendar = openCalendar(list, "东京新宿希尔顿酒店", MyHotelCalendarActivity.class).get();
        LocalDate day = nextMonthDay(12);
        // Waits for this month's reply before paging, so that reply cannot overwrite next month.
        thisMonthShown(calendar);
        nextMonth(calendar, day, "8");

        HotelPlanDetailActivity detail = openDay(calendar, day, HotelPlanDetailActivity.class);
        Ui.until("the allotment detail", () -> "8".equals(text(detail, R.id.tv_stockPosOutAvailable)));
        ((EditText) detail.findViewById(R.id.tv_stockPosInNum)).setText("4");
        ((EditText) detail.findViewById(R.id.et_posPriceNum)).setText("950");
        Ui.tap(detail.findViewById(R.id.btn_saveAll));
        // 950 is above the last price, so a dialog refuses it before anything is sent.
        assertTrue("a price above the last price is refused", Ui.dialog().isShowing());
        ((EditText) detail.findViewById(R.id.et_posPriceNum)).setText("650");
        Ui.tap(detail.findViewById(R.id.btn_saveAll));
        back(detail);
        // Only the save with 650 was sent.
        assertEquals(1, backend.calls("/product/submitHotelFavorStock").size());
        // 8 available plus the 4 stocked in gives 12.
        assertEquals(12, backend.products.stock("50001", day).available());
        Ui.until("the calendar refresh", () -> "12".equals(left(calendar, day)));
    }

    @Test
    public void airTicketStockOutFromTheHomeTile() {
        PlaneTicketsActivity list = openList(Home.logIn(), "home_planeres", PlaneTicketsActivity.class);
        MyTicketsCalendarActivity calendar = openCalendar(list, "上海-东京 MU523 经济舱", MyTicketsCalendarActivity.class).get();
        LocalDate day = nextMonthDay(15);
        thisMonthShown(calendar);
        nextMonth(calendar, day, "9");

        PlaneTicketsDetailActivity detail = openDay(calendar, day, PlaneTicketsDetailActivity.class);
        Ui.until("the allotment detail", () -> "9".equals(text(detail, R.id.tv_stockPosOutAvailable)));
        // Stock-out type 3 takes its count from the number field.
        Ui.tap(detail.findViewById(R.id.rb_stockPosOutType_3));
        ((EditText) detail.findViewById(R.id.tv_stockPosOutNum)).setText("20");
        Ui.tap(detail.findViewById(R.id.btn_saveAll));
        // Taking out 20 when only 9 are left is refused.
        Ui.until("the refusal", () -> Ui.showing("存出数量不能大于剩余可用数"));
        // That first save was recorded as a call, yet the stored availability stays 9.
        assertEquals(1, backend.calls("/product/submitFavorStock").size());
        assertEquals(9, backend.products.stock("60001", day).available());
        ((EditText) detail.findViewById(R.id.tv_stockPosOutNum)).setText("5");
        Ui.tap(detail.findViewById(R.id.btn_saveAll));
        back(detail);
        // 9 minus the 5 taken out leaves 4.
        assertEquals(4, backend.products.stock("60001", day).available());
        Ui.until("the calendar refresh", () -> "4".equals(left(calendar, day)));
    }

    @Test
    public void newStyleMultiJourneyDateGetsStockWithAClearTimeFromTheHomeTile() {
        NewMyCalendarActivity calendar = openCalendar(openList(Home.logIn(), "home_product_new", NewProductListActivity.class),
                "欧洲四国连线（一团多天）", NewMyCalendarActivity.class).get();
        settled("/product/getMultiJourNewGTCroupCalendar", "/product/getMultiJourNewGTStockCalendar");
        LocalDate day = nextMonthDay(10);
        nextMonth(calendar, day, "30");
        // The journey shown depends on whether the day of the month is even or odd; the same
        // parity chooses baseResId 30021 or 30022 below.
        String journey = day.getDayOfMonth() % 2 == 0 ? "法瑞意德12日" : "德法意瑞12日";
        assertEquals(journey, text(cell(calendar, day), R.id.trip));

        NewPlanDetailActivity detail = openDay(calendar, day, NewPlanDetailActivity.class);
        Ui.until("the plan detail", () -> "30".equals(text(detail, R.id.plan_detail_pos_reserve)));
        assertEquals(journey, text(detail, R.id.tv_trip_value));
        // Two taps on the stock-in plus make a stock-in of 2.
        Ui.tap(detail.findViewById(R.id.scheme_detail_stock_in_plus));
        Ui.tap(detail.findViewById(R.id.scheme_detail_stock_in_plus));
        Ui.tap(detail.findViewById(R.id.scheme_detail_stock_clear_time));
        // Picks a clear time of 3 days at 10h.
        pickClearTime(3, 10);
        assertTrue(text(detail, R.id.scheme_detail_stock_clear_time).contains("10"));
        Ui.tap(detail.findViewById(R.id.save_all));
        back(detail);
        JSONObject sent = backend.calls("/product/submitNewGTProduct").get(0).params;
        assertEquals(day.getDayOfMonth() % 2 == 0 ? "30021" : "30022", sent.getString("baseResId"));
        JSONObject stockIn = sent.getJSONArray("stockParam").getJSONObject(0);
        // Sent as clearPosDay/clearPosHour/stockOperateNum, which gives "3/10/2".
        assertEquals("3/10/2", stockIn.getString("clearPosDay") + "/" + stockIn.getString("clearPosHour") + "/" + stockIn.getString("stockOperateNum"));
        // 30 plus the 2 stocked in gives 32.
        assertEquals(32, backend.products.plan("30002", day).left());
        Ui.until("the calendar refresh", () -> "32".equals(left(calendar, day)));
    }

    @Test
    public void aPinnedPackageIsUnpinnedFromItsList() {
        PacketsActivity list = openList(Home.logIn(), "home_packetres", PacketsActivity.class);
        Ui.until("the package", () -> row(list, "东京机酒自由行5日") == 0);
        // Pins and then unpins the same row; each flag is awaited on the backend's favour record,
        // and the pause lets the row settle before the next swipe.
        for (String flag : new String[] {"1", "0"}) {
            tapPin(list, 0);
            Ui.until("the pin flag " + flag, () -> flag.equals(backend.products.favor("70001").getString("topFlag")));
            Ui.pass(300);
        }
        // After pinning and unpinning, the package is back at row 0.
        assertEquals(0, row(list, "东京机酒自由行5日"));
    }

    @Test
    public void aRowClosedByAShortSwipeOnItsPinOpensOnTheNextTap() {
        PacketsActivity list = openList(Home.logIn(), "home_packetres", PacketsActivity.class);
        Ui.until("the package", () -> row(list, "东京机酒自由行5日") == 0);
        // swipeOpen brings out the pin action and returns the row it swiped.
        View row = swipeOpen(list, 0);
        ListView rows = listView(list.getWindow().getDecorView());
        int width = rows.getWidth();
        float y = row.getTop() + row.getHeight() / 2f;
        // swiped back from its pin by less than half the pin's width: the row closes
        Touch.stroke(rows, width - 10, y, width - 30, y, width - 40, y);
        Ui.pass(300);
        // The closed row answers the tap by opening its package calendar, which Ui.follow picks
        // up.
        Ui.tap(row);
        Ui.follow(list, MyPacketsCalendarActivity.class);
    }

    @Test
    public void packageStockOutByNumberFromTheHomeTile() {
        PacketsDetailActivity detail = packageDetail(nextMonthDay(15));
        Ui.tap(detail.findViewById(R.id.rb_stockPosOutType_3));
        ((EditText) detail.findViewById(R.id.tv_stockPosOutNum)).setText("4");
        Ui.tap(detail.findViewById(R.id.btn_saveAll));
        back(detail);
        // On screen this is stock-out type 3, but it is sent as type "2" in stockOut.
        assertEquals("2", backend.calls("/product/submitFavorStock").get(0).params.getJSONObject("stockOut").getString("type"));
        // 6 minus the 4 taken out leaves 2.
        assertEquals(2, backend.products.stock("70001", nextMonthDay(15)).available());
        // packageDetail returns no calendar, so the calendar comes from the controller that
        // openCalendar recorded.
        Ui.until("the calendar refresh", () -> "2".equals(left(calendarController.get(), nextMonthDay(15))));
    }

    /**
     * The clear time of a stock-in: not the departure day after 18h, not an hour already past on
     * the picker's last day or in the saved form; a later one is kept.
     */
    @Test
    public void clearTimeRule() {
        LocalDate day = nextMonthDay(20);
        PacketsDetailActivity detail = packageDetail(day);
        // One tap on the stock-in plus adds one seat; both prices are filled, so only the clear
        // time can fail.
        Ui.tap(detail.findViewById(R.id.iv_stockPosInPlus));
        ((EditText) detail.findViewById(R.id.et_posPriceNum)).setText("5000");
        ((EditText) detail.findViewById(R.id.et_ChildPriceNum)).setText("4000");
        // daysLeft is the last day value the picker offers.
        int daysLeft = daysLeft(day);
        Ui.tap(detail.findViewById(R.id.tv_stockPosInClearTime));
        // Hour 0 on that last day has already passed, so the picker stays open and shows a toast.
        pickClearTime(daysLeft, 0);
        assertTrue("an hour already past on the last day stays unpicked", Ui.dialog().isShowing());
        assertEquals("当前时间已过清位时间", ShadowToast.getTextOfLatestToast());
        // Day 0 at 20h is the departure day after 18h: the picker accepts it, and the save then
        // refuses it.
        pickClearTime(0, 20);
        Ui.tap(detail.findViewById(R.id.btn_saveAll));
        assertEquals(CommonUtils.curseLanguageVa(detail, "out_clear_time"), ShadowToast.getTextOfLatestToast());
        Ui.tap(detail.findViewById(R.id.tv_stockPosInClearTime));
        // 2 days at 9h is accepted and stored as clearDay 2 and clearHour 9.
        pickClearTime(2, 9);
        Ui.tap(detail.findViewById(R.id.btn_saveAll));
        back(detail);
        assertEquals(1, backend.calls("/product/submitFavorStock").size());
        assertEquals("2/9", backend.products.stock("70001", day).clearDay + "/" + backend.products.stock("70001", day).clearHour);
        // 6 plus the one seat stocked in gives 7.
        assertEquals(7, backend.products.stock("70001", day).available());
    }

    /**
     * Counts and prices of a stock change must be positive: the form refuses them before sending.
     */
    @Test
    public void nonPositiveCountsAreRefused() {
        PacketsDetailActivity detail = packageDetail(nextMonthDay(12));
        Ui.tap(detail.findViewById(R.id.rb_stockPosOutType_3));
        ((EditText) detail.findViewById(R.id.tv_stockPosOutNum)).setText("0");
        Ui.tap(detail.findViewById(R.id.btn_saveAll));
        assertTrue(Ui.showing(CommonUtils.curseLanguageVa(detail, "out_greater_than_zero")));
        // Back to stock-out type 1, so the next refusal concerns the stock-in: an adult price of 0
        // is refused even though the child price is 100.
        Ui.tap(detail.findViewById(R.id.rb_stockPosOutType_1));
        Ui.tap(detail.findViewById(R.id.iv_stockPosInPlus));
        ((EditText) detail.findViewById(R.id.et_posPriceNum)).setText("0");
        ((EditText) detail.findViewById(R.id.et_ChildPriceNum)).setText("100");
        Ui.tap(detail.findViewById(R.id.btn_saveAll));
        assertTrue(Ui.showing(CommonUtils.curseLanguageVa(detail, "greater_than_zero")));
        // Neither refusal sent a request.
        assertEquals(0, backend.calls("/product/submitFavorStock").size());
    }

    /**
     * A date with shared seats (routePositionStockLevel 1) cannot be closed: the switch answers
     * with the 21033 reason and the plan stays open.
     */
    @Test
    public void sharedSeatsKeepTheDateOpen() {
        MyCalendarActivity calendar = openCalendar(openList(Home.logIn(), "home_product", ProductListActivity.class),
                "大阪京都6日游（共享库存）", MyCalendarActivity.class).get();
        settled("/product/getGTCroupCalendar_V1.3", "/product/getGTStockCalendar_V1.3");
        LocalDate day = nextMonthDay(8);
        nextMonth(calendar, day, "10");
        PlanDetailActivity detail = openDay(calendar, day, PlanDetailActivity.class);
        Ui.until("the plan detail", () -> "10".equals(text(detail, R.id.plan_detail_pos_reserve)));
        // Tapping the switch alone, without saving, already shows the reason.
        Ui.tap(detail.findViewById(R.id.plan_state_switch));
        assertTrue(Ui.showing(CommonUtils.curseLanguageVa(detail, "disable_close_reason")));
        assertEquals("1", backend.products.plan("20002", day).openFlag);
        assertEquals(0, backend.calls("/product/submitGTProduct").size());
    }

    /**
     * The new-style list search: by name it narrows the list; a product number must be a positive
     * integer, else nothing is asked.
     */
    @Test
    public void newProductListSearch() {
        NewProductListActivity list = openList(Home.logIn(), "home_product_new", NewProductListActivity.class);
        Ui.tap(list.findViewById(R.id.tv_act));
        NewSearchListActivity search = Ui.follow(list, NewSearchListActivity.class).get();
        EditText field = search.findViewById(R.id.etSearch);
        field.setText("雪国");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // row returns -1 while the name is not listed, so this waits until the result row appears.
        Ui.until("the result", () -> row(search, "北海道雪国7日游") >= 0);
        assertEquals(-1, row(search, "欧洲四国连线（一团多天）"));
        // asked is the number of list calls so far; the latest one, from the name search, carries
        // searchType "2".
        int asked = backend.calls("/product/getNewProductList").size();
        assertEquals("2", backend.calls("/product/getNewProductList").get(asked - 1).param("searchType"));

        Ui.tap(search.findViewById(R.id.search_type));
        // The search types open in a popup window whose content is a ListView; entry 3 selects the
        // product-number search.
        ListView types = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        types.performItemClick(null, 3, 3);
        field.setText("0");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Ui.pass(300);
        assertTrue(Ui.showing(CommonUtils.curseLanguageVa(search, "number_must_be_positive_integer")));
        // "0" is refused on the device, so no further list call was recorded.
        assertEquals(asked, backend.calls("/product/getNewProductList").size());
    }

    // ---- steps ----

    /**
     * Logs in, opens the package tile's first resource and the given day of next month.
     */
    private PacketsDetailActivity packageDetail(LocalDate day) {
        MyPacketsCalendarActivity calendar = openCalendar(openList(Home.logIn(), "home_packetres", PacketsActivity.class),
                "东京机酒自由行5日", MyPacketsCalendarActivity.class).get();
        // Today's count must appear before paging; nextMonth then waits for the seeded 6 on the
        // day.
        thisMonthShown(calendar);
        nextMonth(calendar, day, "6");
        PacketsDetailActivity detail = openDay(calendar, day, PacketsDetailActivity.class);
        Ui.until("the allotment detail", () -> "6".equals(text(detail, R.id.tv_stockPosOutAvailable)));
        return detail;
    }

    /**
     * Waits until an allotment calendar shows today's count (every day of the seed's allotments
     * has one): a month asked for before that reply came would be overwritten by it.
     */
    private static void thisMonthShown(Activity calendar) {
        // The grid for today must exist and today's cell must carry a count.
        Ui.until("this month's allotment", () -> grid(calendar, LocalDate.now()) != null && !left(calendar, LocalDate.now()).isEmpty());
    }

    private static void nextMonth(Activity calendar, LocalDate day, String left) {
        Ui.tap(calendar.findViewById(R.id.iv_right));
        Ui.pass(600);
        // Comparing against the expected count, not just any count, rejects a cell that still
        // shows a stale value.
        Ui.until("next month's calendar", () -> grid(calendar, day) != null && left.equals(left(calendar, day)));
    }

    /**
     * Steps the open clear-time picker to the day and hour, as the user taps its arrows, and
     * confirms.
     */
    private static void pickClearTime(int day, int hour) {
        Dialog picker = Ui.dialog();
        int[] ids = {R.id.numberPickerFirst, R.id.numberPickerSecond};
        int[] values = {day, hour};
        // The first picker is the day and the second the hour; each tap moves a value one step, so
        // going from 0 to 3 takes three taps on increment.
        for (int i = 0; i < 2; i++) {
            NumberPicker p = picker.findViewById(ids[i]);
            while (p.getValue() != values[i]) {
                Ui.tap(p.findViewById(p.getValue() < values[i] ? R.id.views_np_increment : R.id.views_np_decrement));
            }
        }
        Ui.tap(picker.findViewById(R.id.btn_ok));
    }

    /**
     * The picker's last day, counted as the screen counts it.
     */
    private static int daysLeft(LocalDate day) {
        try {
            // Counts the days with the same TimeUtils calls the screen uses; a ParseException
            // becomes an AssertionError so the test fails without declaring a checked exception.
            return TimeUtils.getDaysBetween(TimeUtils.getDateString(new Date()), day.toString());
        } catch (ParseException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Waits until each month loaded has its stock loaded too (the stock call follows the
     * calendar's reply), so no load is in flight.
     */
    private void settled(String calendarPath, String stockPath) {
        // A non-empty calendar log means at least one month replied; equal counts mean every
        // calendar reply was followed by its stock call; the short pass lets the last reply
        // render.
        Ui.until("the month's calendar and stock", () -> !backend.calls(calendarPath).isEmpty()
                && backend.calls(calendarPath).size() == backend.calls(stockPath).size());
        Ui.pass(100);
    }

    /**
     * Written by openCalendar and used by openDay, back and
     * packageStockOutByNumberFromTheHomeTile; it is null until openCalendar runs.
     */
    private ActivityController<?> calendarController;

    /**
     * Taps a home tile and waits for its list to show rows.
     */
    private static <T extends Activity> T openList(MainActivity home, String tile, Class<T> list) {
        T screen = Home.tile(home, tile, list);
        // Gives the list time to load its rows; callers that need a specific row wait for it
        // through row.
        Ui.pass(600);
        return screen;
    }

    /**
     * Taps the list row that shows the name and waits for the calendar's month.
     */
    private <T extends Activity> ActivityController<T> openCalendar(Activity list, String name, Class<T> type) {
        Ui.until("the row " + name, () -> row(list, name) >= 0);
        ListView rows = listView(list.getWindow().getDecorView());
        int position = row(list, name);
        // Passes the row's child view at its visible index (position minus first visible
        // position), the position and the adapter's item id, as a real tap would.
        rows.performItemClick(rows.getChildAt(position - rows.getFirstVisiblePosition()), position, rows.getItemIdAtPosition(position));
        ActivityController<T> calendar = Ui.follow(list, type);
        calendarController = calendar;
        Ui.pass(600);
        return calendar;
    }

    private static int row(Activity list, String name) {
        ListView rows = listView(list.getWindow().getDecorView());
        // Only rows that are laid out are scanned, so a row scrolled out of view is not found; the
        // result is the adapter position, or -1.
        for (int i = 0; rows != null && i < rows.getChildCount(); i++) {
            if (Ui.texts(rows.getChildAt(i)).contains(name)) {
                return rows.getFirstVisiblePosition() + i;
            }
        }
        return -1;
    }

    private static ListView listView(View view) {
        // Searches depth-first and returns the first visible ListView in child order, so a hidden
        // list does not shadow the shown one.
        if (view instanceof ListView && view.getVisibility() == View.VISIBLE) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = listView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Taps a day of the shown month, as the user taps its cell, and opens its detail.
     */
    private <T extends Activity> T openDay(Activity calendar, LocalDate day, Class<T> detail) {
        Ui.tap(cell(calendar, day).findViewById(R.id.productLinear));
        // The calendar is paused before the detail opens; back resumes it, and that resume is what
        // reloads the calendar.
        calendarController.pause();
        T screen = Ui.follow(calendar, detail).get();
        Ui.pass(500);
        return screen;
    }

    /**
     * Waits for the detail to save and close, and returns to the calendar, which reloads.
     */
    private void back(Activity detail) {
        Ui.until("the save", detail::isFinishing);
        // Resuming the calendar controller triggers the reload that the refresh waits in the tests
        // check.
        calendarController.resume();
        Ui.pass(600);
    }

    /**
     * The month grid that shows the day's month (the pager keeps neighbouring months too).
     */
    private static GridView grid(Activity calendar, LocalDate day) {
        return findGrid(calendar.getWindow().getDecorView(), day);
    }

    private static GridView findGrid(View view, LocalDate day) {
        // A full month needs at least 28 cells, so a grid with fewer children is not laid out yet;
        // among the shown grids, the month check picks the day's month.
        if (view instanceof MyGridView && view.isShown() && ((GridView) view).getChildCount() > 27) {
            if (cellMonth((GridView) view) == day.getMonthValue()) {
                return (GridView) view;
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GridView found = findGrid(((ViewGroup) view).getChildAt(i), day);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static int cellMonth(GridView grid) {
        Object adapter = grid.getAdapter();
        try {
            // The adapter's getShowMonth is reached by reflection and returns the month as a
            // String such as "3"; any reflective failure fails the test.
            return Integer.parseInt((String) adapter.getClass().getMethod("getShowMonth").invoke(adapter));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static View cell(Activity calendar, LocalDate day) {
        GridView grid = grid(calendar, day);
        assertNotNull("no grid for " + day, grid);
        // getDayOfWeek runs from Monday 1 to Sunday 7, and % 7 turns Sunday into 0, so the grid
        // starts on Sunday; for a month whose 1st is a Wednesday, the offset is 3 and the 10th
        // sits at index 3 + 10 - 1 = 12, less the first visible position.
        int offset = day.withDayOfMonth(1).getDayOfWeek().getValue() % 7;
        return grid.getChildAt(offset + day.getDayOfMonth() - 1 - grid.getFirstVisiblePosition());
    }

    /**
     * The field of a scheme's detail panel (the scheme's group expanded as the user taps it).
     */
    private static EditText schemeField(Activity detail, int scheme, int id) {
        ExpandableListView list = detail.findViewById(R.id.plan_detail_scheme_list);
        // Expands the group the way a user's tap would, then waits for its child panel to be laid
        // out.
        list.expandGroup(scheme);
        Ui.pass(100);
        EditText[] found = new EditText[1];
        Ui.until("the scheme's panel", () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                // Maps each visible flat position to a packed position, so only child rows of the
                // requested scheme group match; if several match, the last one wins.
                long at = list.getExpandableListPosition(list.getFirstVisiblePosition() + i);
                if (ExpandableListView.getPackedPositionType(at) == ExpandableListView.PACKED_POSITION_TYPE_CHILD
                        && ExpandableListView.getPackedPositionGroup(at) == scheme) {
                    found[0] = list.getChildAt(i).findViewById(id);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * A day of next month that is not a Wednesday (the seed closes Wednesdays).
     */
    private static LocalDate nextMonthDay(int dayOfMonth) {
        LocalDate day = LocalDate.now().plusMonths(1).withDayOfMonth(dayOfMonth);
        // If the 10th of next month is a Wednesday, the 11th is returned instead.
        return day.getDayOfWeek() == DayOfWeek.WEDNESDAY ? day.plusDays(1) : day;
    }

    /**
     * The count a day cell shows as left ("余 N").
     */
    /**
     * Swipes the list's row at the position to the left, which brings out its pin action, and
     * taps that action.
     */
    private static void tapPin(Activity list, int position) {
        // rl_itemRightClickable is the pin action that the swipe has uncovered inside the row.
        Ui.tap(swipeOpen(list, position).findViewById(R.id.rl_itemRightClickable));
    }

    /**
     * Swipes the list's row at the position to the left, which brings out its pin action; returns
     * the row.
     */
    private static View swipeOpen(Activity list, int position) {
        ListView rows = listView(list.getWindow().getDecorView());
        View row = rows.getChildAt(position);
        float y = row.getTop() + row.getHeight() / 2f;
        // A leftward stroke from 10 px inside the right edge, through the middle, to x = 20; the
        // pause lets the row settle open.
        Touch.stroke(rows, rows.getWidth() - 10, y, rows.getWidth() / 2f, y, 20, y);
        Ui.pass(300);
        return row;
    }

    private static String left(Activity calendar, LocalDate day) {
        String shown = text(cell(calendar, day), R.id.remainder);
        // Keeps the text after the last space, so "余 22" gives "22"; when there is no space,
        // lastIndexOf returns -1 and the whole text is kept.
        return shown.substring(shown.lastIndexOf(' ') + 1);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        TextView text = view.findViewById(id);
        // Returns null when the view has no such id, so "x".equals(text(...)) is simply false
        // while a wait polls.
        return text == null ? null : text.getText().toString();
    }
}
