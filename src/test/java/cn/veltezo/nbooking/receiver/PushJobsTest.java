/*
 * Exercises the opening of a push notification from end to end. Each test logs in through Home,
 * then calls push, which builds the extras JSON, broadcasts the notification-opened intent and
 * drains the main looper. Ui.opened then finds the screen that was started, and the test checks
 * either its intent extras or, after waiting, the text it loaded. The stub backend from
 * TestNbookingApp records each request so that tests can assert on it. The saved key_home_time
 * preference is shared state that decides whether a gesture unlock comes before the target screen.
 */
package cn.veltezo.nbooking.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;
import cn.veltezo.nbooking.TestNbookingApp;
import cn.veltezo.nbooking.activity.AskDetailActivity;
import cn.veltezo.nbooking.activity.BusinessAskDetailActivity;
import cn.veltezo.nbooking.activity.ComplaintDetailActivity;
import cn.veltezo.nbooking.activity.ConsultWithComplaintDetailActivity;
import cn.veltezo.nbooking.activity.GroupDetailActivity;
import cn.veltezo.nbooking.activity.MainActivity;
import cn.veltezo.nbooking.activity.NewPlanDetailActivity;
import cn.veltezo.nbooking.activity.NotificationMsgDetailActivity;
import cn.veltezo.nbooking.activity.OnlineConsultationDetailActivity;
import cn.veltezo.nbooking.activity.PlanDetailActivity;
import cn.veltezo.nbooking.activity.PrepayTicketDetailActivity;
import cn.veltezo.nbooking.activity.PwdLoginActivity;
import cn.veltezo.nbooking.activity.R;
import cn.veltezo.nbooking.activity.SetGesturesPwdActivity;
import cn.veltezo.nbooking.activity.TravelDetailHotelActivity;
import cn.veltezo.nbooking.modules.view.activity.ResConfirmDetailActivity;
import cn.veltezo.nbooking.modules.view.activity.ResXZDetailActivity;
import cn.veltezo.nbooking.modules.view.activity.WorkformLossDetailActivity;
import cn.veltezo.nbooking.stubserver.BackendServer;
import cn.veltezo.nbooking.testsupport.Home;
import cn.veltezo.nbooking.testsupport.Touch;
import cn.veltezo.nbooking.testsupport.Ui;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;

import java.time.LocalDate;
import java.util.List;

/**
 * Opening a push notification: the push service's broadcast reaches MessageReceiver, and
 * MessageRouter opens the detail of the pushed order for the logged-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {
    /**
     * Milliseconds in a minute, used to backdate key_home_time: 4 * MINUTE is 240000 ms, past the
     * three-minute window the gesture test relies on, while MINUTE alone stays inside it.
     */
    private static final long MINUTE = 60_000;

    @Test
    public void aPushOpensItsOrder() {
        Home.logIn();
        // The loginName is the logged-in account and availableVersion 3.0.0 does not trigger an
        // upgrade, so this push reaches the order detail.
        push("agency01", "3.0.0", "orderType", "1", "orderId", "3101");
        AskDetailActivity detail = Ui.opened(AskDetailActivity.class);
        // The detail fills in from a backend request after it opens, so the test polls for the
        // text instead of reading the views straight away.
        Ui.until("the ask", () -> Ui.texts(detail.getWindow().getDecorView()).contains("日本东京大阪6日游"));
        // fragmentName carries the list the detail counts as its origin, which differs by order
        // kind.
        assertEquals("PollingUnHandleFragment", detail.getIntent().getStringExtra("fragmentName"));
    }

    @Test
    public void eachOrderKindOpensItsDetail() {
        Home.logIn();
        push("agency01", "3.0.0", "orderType", "2", "orderId", "5201");
        assertEquals("SureUnHandleFragment", Ui.opened(GroupDetailActivity.class).getIntent().getStringExtra("fragmentName"));
        push("agency01", "3.0.0", "orderType", "3", "orderId", "7301");
        assertEquals("ComplaintsUnhandleFragment", Ui.opened(ComplaintDetailActivity.class).getIntent().getStringExtra("fragmentName"));
        // Order type 4 also needs resType; with resType 2 it opens the hotel detail as not yet
        // handled.
        push("agency01", "3.0.0", "orderType", "4", "orderId", "7001", "resType", "2");
        assertEquals("handle_no", Ui.opened(TravelDetailHotelActivity.class).getIntent().getStringExtra("mIsHandle"));
        push("agency01", "3.0.0", "orderType", "5", "orderId", "660001");
        assertEquals("660001", Ui.opened(PrepayTicketDetailActivity.class).getIntent().getStringExtra("order_id"));
    }

    @Test
    public void theResourceProductChatAndMessageKindsOpenTheirScreens() {
        BackendServer backend = TestNbookingApp.backend();
        Home.logIn();
        // The ISO form yyyy-MM-dd puts the two-digit day at index 8, so substring(8) below gives
        // the day extra the plan screen receives.
        String date = LocalDate.now().plusDays(10).toString();
        push("agency01", "3.0.0", "orderType", "6", "orderId", "20001", "startDate", date, "productMode", "0", "id", "9001");
        Intent plan = Ui.opened(PlanDetailActivity.class).getIntent();
        assertEquals(List.of("20001", date.substring(8)), List.of(plan.getStringExtra("productId"), plan.getStringExtra("day")));
        // Opening a reminder pushed with id 9001 should report it read to the backend, which
        // placeholderRead then returns as "1".
        Ui.until("the reminder read", () -> "1".equals(backend.notices.placeholderRead("9001")));
        push("agency01", "3.0.0", "orderType", "11", "orderId", "30001", "pi", "30001", "productMode", "0", "startDate", date);
        Ui.opened(NewPlanDetailActivity.class);
        Ui.until("the plan's request", () -> !backend.calls("/product/getNewGTProductDetail").isEmpty());
        // The pushed startDate has to reach the product-detail request unchanged as groupDate.
        assertEquals(date, backend.calls("/product/getNewGTProductDetail").get(0).param("groupDate"));

        push("agency01", "3.0.0", "orderType", "8", "orderId", "RC1001", "resType", "27", "ot", "1", "nwi", "5001");
        shows(Ui.opened(ResXZDetailActivity.class), "东京五日游");
        push("agency01", "3.0.0", "orderType", "9", "orderId", "RP1101", "resType", "2", "ot", "2", "nwi", "5101");
        // The resource detail is told that it came from a push, unlike when it is opened from a
        // list.
        assertTrue(shows(Ui.opened(ResXZDetailActivity.class), "RP1101").getBooleanExtra("isFromPush", false));
        push("agency01", "3.0.0", "orderType", "10", "orderId", "CF2001", "resType", "8", "ot", "4", "nwi", "6001");
        shows(Ui.opened(ResConfirmDetailActivity.class), "CF2001");
        push("agency01", "3.0.0", "orderType", "15", "orderId", "L3001", "resType", "27", "wt", "1", "so", "1", "nwi", "7001");
        shows(Ui.opened(WorkformLossDetailActivity.class), "北海道七日游");

        push("agency01", "3.0.0", "orderType", "7", "orderId", "702", "complaintId", "8702", "roomName", "nbmucroom_702");
        ConsultWithComplaintDetailActivity ticket = Ui.opened(ConsultWithComplaintDetailActivity.class);
        // The ticket screen builds its tabs after loading, so the test waits for the refresh view
        // to exist.
        Ui.until("the ticket's tabs", () -> ticket.findViewById(R.id.pulldown_refreshview) != null);
        push("agency01", "3.0.0", "orderType", "12", "orderId", "601", "roomName", "nbmucroom_601", "oi", "880001", "ri", "77001");
        BusinessAskDetailActivity ask = Ui.opened(BusinessAskDetailActivity.class);
        Ui.until("the asked order", () -> "丽江大理6日游".equals(((TextView) ask.findViewById(R.id.product_info)).getText().toString()));
        push("agency01", "3.0.0", "orderType", "16", "orderId", "501", "roomName", "nbmucroom_501");
        assertEquals(501, Ui.opened(OnlineConsultationDetailActivity.class).getIntent().getIntExtra("room_id", 0));

        push("agency01", "3.0.0", "orderType", "17", "id", "302");
        shows(Ui.opened(NotificationMsgDetailActivity.class), "2025-01-17 08:00:00");
        push("agency01", "3.0.0", "orderType", "18", "id", "303");
        Intent reminder = shows(Ui.opened(NotificationMsgDetailActivity.class), "2025-01-16 18:00:00");
        // The mask keeps only the NEW_TASK bit, which Android needs when an activity is started
        // from a non-Activity context such as a receiver.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, reminder.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void aPushForAnotherLoginIsIgnoredAndOneForANewerAppAsksForTheUpgrade() {
        Home.logIn();
        Application app = RuntimeEnvironment.getApplication();
        // The last started intent is kept so that assertSame can prove the ignored push started
        // nothing new.
        Intent before = Ui.started();
        push("agency02", "3.0.0", "orderType", "1", "orderId", "3101");
        // Lets 500 ms pass so that a delayed start would still be caught.
        Ui.pass(500);
        assertSame(before, Ui.started());
        // No order request was made either, so the mismatched login is dropped before any routing.
        assertTrue(TestNbookingApp.backend().calls("/order/queryOrderDetail").isEmpty());

        push("agency01", "9.0.0", "orderType", "1", "orderId", "3101");
        // A push that needs a newer app version opens the main screen with the upgrade flag
        // instead of the order, and no detail is fetched.
        assertTrue(Ui.opened(MainActivity.class).getIntent().getBooleanExtra("isNeedUpgradeForNewFeature", false));
        assertTrue(TestNbookingApp.backend().calls("/order/queryOrderDetail").isEmpty());
    }

    @Test
    public void aPushAfterThreeMinutesAwayAsksForTheGestureFirst() {
        // The pattern is drawn twice, to set it and then to confirm it, before the app moves to
        // the main screen.
        SetGesturesPwdActivity set = Home.gestureSetUp("agency01", "Star2024go");
        Touch.pattern(set, 1, 2, 3, 6);
        Touch.pattern(set, 1, 2, 3, 6);
        // Pausing and stopping the main screen puts the app in the background, the state the lock
        // check reads.
        Ui.follow(set, MainActivity.class).pause().stop();
        // home went to the background 4 minutes ago
        SharedPreferencesHelper.set(set, "time", "key_home_time", String.valueOf(System.currentTimeMillis() - 4 * MINUTE));
        push("agency01", "3.0.0", "orderType", "12", "orderId", "601", "roomName", "nbmucroom_601", "oi", "880001", "ri", "77001");
        // Because key_home_time is older than three minutes, the push routes to the lock screen
        // first.
        PwdLoginActivity unlock = Ui.opened(PwdLoginActivity.class);
        // The source tells the lock screen to go on to the pushed target after unlocking.
        assertEquals("FROM_PUSH_NOTICE", unlock.getIntent().getStringExtra("source"));
        // Drawing the pattern that was set unlocks, and the pending push target opens next with
        // its room name kept.
        Touch.pattern(unlock, 1, 2, 3, 6);
        BusinessAskDetailActivity ask = Ui.opened(BusinessAskDetailActivity.class);
        assertEquals("nbmucroom_601", ask.getIntent().getStringExtra("room_name"));
        Ui.until("the asked order", () -> "丽江大理6日游".equals(((TextView) ask.findViewById(R.id.product_info)).getText().toString()));
        // a work-form loss keeps its type and source past the lock
        SharedPreferencesHelper.set(set, "time", "key_home_time", String.valueOf(System.currentTimeMillis() - 4 * MINUTE));
        push("agency01", "3.0.0", "orderType", "15", "orderId", "L3001", "resType", "27", "wt", "1", "so", "1", "nwi", "7001");
        // The work-form loss push needs its extra fields to survive the unlock step to reach the
        // right detail.
        Touch.pattern(Ui.opened(PwdLoginActivity.class), 1, 2, 3, 6);
        shows(Ui.opened(WorkformLossDetailActivity.class), "北海道七日游");

        // within 3 minutes the order opens at once
        SharedPreferencesHelper.set(set, "time", "key_home_time", String.valueOf(System.currentTimeMillis() - MINUTE));
        // Within the three-minute window the detail opens directly, with no lock screen.
        push("agency01", "3.0.0", "orderType", "2", "orderId", "5201");
        Ui.opened(GroupDetailActivity.class);
    }

    /**
     * Waits until the text appears anywhere in the screen's views and returns its intent for
     * further extra checks.
     */
    private static Intent shows(Activity screen, String text) {
        Ui.until(text, () -> Ui.texts(screen.getWindow().getDecorView()).contains(text));
        return screen.getIntent();
    }

    /**
     * What the push service does when the user taps a notification: it broadcasts the opened
     * notification, with the message's extras, to the app's receiver.
     */
    private static void push(String loginName, String availableVersion, String... fields) {
        // The jump object holds the loginName and the routing fields that the receiver hands to
        // the router.
        JSONObject jump = new JSONObject();
        jump.put("loginName", loginName);
        // fields alternates keys and values, so it needs an even length or fields[i + 1] runs past
        // the end.
        for (int i = 0; i < fields.length; i += 2) {
            jump.put(fields[i], fields[i + 1]);
        }
        JSONObject extras = new JSONObject();
        // jump is nested as a JSON string, not an object, so the receiver has to parse it a second
        // time.
        extras.put("jump", jump.toJSONString());
        extras.put("availableVersion", availableVersion);
        Application app = RuntimeEnvironment.getApplication();
        // The category is the app's package name, and the extras travel as a JSON string under the
        // push service's extra key along with a message id.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, extras.toJSONString()).putExtra(JPushInterface.EXTRA_MSG_ID, "1"));
        // Idling runs the receiver and any activity start it posts, so the opened screen is there
        // once push returns.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
