package cn.veltezo.nbooking.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.DayOfWeek;
import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import cn.veltezo.nbooking.TestNbookingApp;
import cn.veltezo.nbooking.model.MenuItem;
import cn.veltezo.nbooking.stubserver.BackendServer;
import cn.veltezo.nbooking.testsupport.Home;
import cn.veltezo.nbooking.testsupport.Ui;
import cn.veltezo.nbooking.view.MyGridView;

/**
 * Product dates and stock from the home tiles: group-tour dates old and new style, hotel, air-ticket
 * and package allotments, against the replacement backend.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductStockTest {
    private final BackendServer backend = TestNbookingApp.backend();

    @Test
    public void groupTourDateGetsStockAndClosesFromTheHomeTile() {
        MyCalendarActivity calendar = openCalendar(openList(Home.logIn(), "home_product", ProductListActivity.class),
                "东京富士山温泉5日游", MyCalendarActivity.class).get();
        settled("/product/getGTCroupCalendar_V1.3", "/product/getGTStockCalendar_V1.3");
        LocalDate day = nextMonthDay(10);
        Ui.tap(calendar.findViewById(R.id.iv_right));
        Ui.pass(600);
        Ui.until("next month's calendar", () -> grid(calendar, day) != null && !left(calendar, day).isEmpty());
        assertEquals(day.getYear() + "-" + day.getMonthValue() + "\t", ((TextView) calendar.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("22", left(calendar, day));

        PlanDetailActivity detail = openDay(calendar, day, PlanDetailActivity.class);
        Ui.until("the plan detail", () -> "26".equals(text(detail, R.id.plan_detail_pos_reserve)));
        EditText in = schemeField(detail, 0, R.id.scheme_detail_stock_in_num);
        in.setText("3");
        Ui.tap(detail.findViewById(R.id.save_all));
        back(detail);
        assertEquals(25, backend.products.plan("20001", day).left());
        assertEquals(3, backend.calls("/product/submitGTProduct").get(0).params.getJSONArray("stockParam").getJSONObject(0).getIntValue("stockOperateNum"));

        PlanDetailActivity closing = openDay(calendar, day, PlanDetailActivity.class);
        Ui.until("the plan detail", () -> "29".equals(text(closing, R.id.plan_detail_pos_reserve)));
        assertEquals("880101,880102", text(closing, R.id.plan_detail_order_occupy));
        Ui.tap(closing.findViewById(R.id.plan_state_switch));
        Ui.tap(closing.findViewById(R.id.save_all));
        assertTrue("a close with occupying orders needs a reason", Ui.dialog().isShowing());
        assertEquals(1, backend.calls("/product/submitGTProduct").size());
        ((EditText) closing.findViewById(R.id.plan_detail_closed_reason_detail)).setText("航班取消");
        Ui.tap(closing.findViewById(R.id.save_all));
        back(closing);
        assertEquals("0", backend.products.plan("20001", day).openFlag);
        assertEquals(0, backend.products.plan("20001", day).occupyIds.size());
        Ui.until("the calendar refresh", () -> "29".equals(left(calendar, day)));
    }

    @Test
    public void hotelAllotmentIsPinnedAndStockedFromTheHomeTile() {
        HotelResListActivity list = openList(Home.logIn(), "home_hotelres", HotelResListActivity.class);
        Ui.until("the hotels", () -> row(list, "大阪难波东方酒店") == 1);
        View osaka = listView(list.getWindow().getDecorView()).getChildAt(1);
        Ui.tap(osaka.findViewById(R.id.rl_itemRightClickable));
        Ui.until("the pin", () -> "1".equals(backend.products.favor("50002").getString("topFlag")));
        assertEquals(0, row(list, "大阪难波东方酒店"));

        MyHotelCalendarActivity calendar = openCalendar(list, "东京新宿希尔顿酒店", MyHotelCalendarActivity.class).get();
        LocalDate day = nextMonthDay(12);
        Ui.tap(calendar.findViewById(R.id.iv_right));
        Ui.pass(600);
        Ui.until("next month's allotment", () -> grid(calendar, day) != null && "8".equals(left(calendar, day)));

        HotelPlanDetailActivity detail = openDay(calendar, day, HotelPlanDetailActivity.class);
        Ui.until("the allotment detail", () -> "8".equals(text(detail, R.id.tv_stockPosOutAvailable)));
        ((EditText) detail.findViewById(R.id.tv_stockPosInNum)).setText("4");
        ((EditText) detail.findViewById(R.id.et_posPriceNum)).setText("950");
        Ui.tap(detail.findViewById(R.id.btn_saveAll));
        assertTrue("a price above the last price is refused", Ui.dialog().isShowing());
        ((EditText) detail.findViewById(R.id.et_posPriceNum)).setText("650");
        Ui.tap(detail.findViewById(R.id.btn_saveAll));
        back(detail);
        assertEquals(1, backend.calls("/product/submitHotelFavorStock").size());
        assertEquals(12, backend.products.stock("50001", day).available());
        Ui.until("the calendar refresh", () -> "12".equals(left(calendar, day)));
    }

    @Test
    public void airTicketStockOutFromTheHomeTile() {
        PlaneTicketsActivity list = openList(Home.logIn(), "home_planeres", PlaneTicketsActivity.class);
        MyTicketsCalendarActivity calendar = openCalendar(list, "上海-东京 MU523 经济舱", MyTicketsCalendarActivity.class).get();
        LocalDate day = nextMonthDay(15);
        Ui.tap(calendar.findViewById(R.id.iv_right));
        Ui.pass(600);
        Ui.until("next month's allotment", () -> grid(calendar, day) != null && "9".equals(left(calendar, day)));

        PlaneTicketsDetailActivity detail = openDay(calendar, day, PlaneTicketsDetailActivity.class);
        Ui.until("the allotment detail", () -> "9".equals(text(detail, R.id.tv_stockPosOutAvailable)));
        Ui.tap(detail.findViewById(R.id.rb_stockPosOutType_3));
        ((EditText) detail.findViewById(R.id.tv_stockPosOutNum)).setText("20");
        Ui.tap(detail.findViewById(R.id.btn_saveAll));
        Ui.until("the refusal", () -> backend.calls("/product/submitFavorStock").size() == 1 && Ui.dialog() != null && Ui.dialog().isShowing());
        assertEquals(9, backend.products.stock("60001", day).available());
        ((EditText) detail.findViewById(R.id.tv_stockPosOutNum)).setText("5");
        Ui.tap(detail.findViewById(R.id.btn_saveAll));
        back(detail);
        assertEquals(4, backend.products.stock("60001", day).available());
        Ui.until("the calendar refresh", () -> "4".equals(left(calendar, day)));
    }

    // ---- steps ----

    /**
     * Waits until each month loaded has its stock loaded too (the stock call follows the
     * calendar's reply), so no load is in flight.
     */
    private void settled(String calendarPath, String stockPath) {
        Ui.until("the month's calendar and stock", () -> !backend.calls(calendarPath).isEmpty()
                && backend.calls(calendarPath).size() == backend.calls(stockPath).size());
        Ui.pass(100);
    }

    private ActivityController<?> calendarController;

    /**
     * Taps a home tile and waits for its list to show rows.
     */
    private static <T extends Activity> T openList(MainActivity home, String tile, Class<T> list) {
        GridView grid = home.findViewById(R.id.main_gridview);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (tile.equals(((MenuItem) grid.getAdapter().getItem(i)).getItemId())) {
                grid.performItemClick(null, i, i);
                T screen = Ui.follow(home, list).get();
                Ui.pass(600);
                return screen;
            }
        }
        throw new AssertionError("no tile " + tile);
    }

    /**
     * Taps the list row that shows the name and waits for the calendar's month.
     */
    private <T extends Activity> ActivityController<T> openCalendar(Activity list, String name, Class<T> type) {
        Ui.until("the row " + name, () -> row(list, name) >= 0);
        ListView rows = listView(list.getWindow().getDecorView());
        int position = row(list, name);
        rows.performItemClick(rows.getChildAt(position - rows.getFirstVisiblePosition()), position, rows.getItemIdAtPosition(position));
        ActivityController<T> calendar = Ui.follow(list, type);
        calendarController = calendar;
        Ui.pass(600);
        return calendar;
    }

    private static int row(Activity list, String name) {
        ListView rows = listView(list.getWindow().getDecorView());
        for (int i = 0; rows != null && i < rows.getChildCount(); i++) {
            if (Ui.texts(rows.getChildAt(i)).contains(name)) {
                return rows.getFirstVisiblePosition() + i;
            }
        }
        return -1;
    }

    private static ListView listView(View view) {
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
            return Integer.parseInt((String) adapter.getClass().getMethod("getShowMonth").invoke(adapter));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static View cell(Activity calendar, LocalDate day) {
        GridView grid = grid(calendar, day);
        assertNotNull("no grid for " + day, grid);
        int offset = day.withDayOfMonth(1).getDayOfWeek().getValue() % 7;
        return grid.getChildAt(offset + day.getDayOfMonth() - 1 - grid.getFirstVisiblePosition());
    }

    /**
     * The field of a scheme's detail panel (the scheme's group expanded as the user taps it).
     */
    private static EditText schemeField(Activity detail, int scheme, int id) {
        android.widget.ExpandableListView list = detail.findViewById(R.id.plan_detail_scheme_list);
        list.expandGroup(scheme);
        Ui.pass(100);
        EditText[] found = new EditText[1];
        Ui.until("the scheme's panel", () -> (found[0] = (EditText) list.findViewById(id)) != null);
        return found[0];
    }

    /**
     * A day of next month that is not a Wednesday (the seed closes Wednesdays).
     */
    private static LocalDate nextMonthDay(int dayOfMonth) {
        LocalDate day = LocalDate.now().plusMonths(1).withDayOfMonth(dayOfMonth);
        return day.getDayOfWeek() == DayOfWeek.WEDNESDAY ? day.plusDays(1) : day;
    }

    /**
     * The count a day cell shows as left ("余 N").
     */
    private static String left(Activity calendar, LocalDate day) {
        String shown = text(cell(calendar, day), R.id.remainder);
        return shown.substring(shown.lastIndexOf(' ') + 1);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        TextView text = view.findViewById(id);
        return text == null ? null : text.getText().toString();
    }
}
