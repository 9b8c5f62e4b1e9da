package cn.veltezo.nbooking.activity;

import static cn.veltezo.nbooking.activity.OnlineConsultationTest.listOf;
import static cn.veltezo.nbooking.activity.OnlineConsultationTest.said;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.veltezo.nbooking.TestNbookingApp;
import cn.veltezo.nbooking.activity.fragment.ConsultListHandledFragment;
import cn.veltezo.nbooking.activity.fragment.ConsultListHandlingFragment;
import cn.veltezo.nbooking.constant.AppConfig;
import cn.veltezo.nbooking.db.XmppDBHelper;
import cn.veltezo.nbooking.model.jsonBean.MucMessageBean;
import cn.veltezo.nbooking.stubserver.BackendServer;
import cn.veltezo.nbooking.testsupport.Chat;
import cn.veltezo.nbooking.testsupport.Home;
import cn.veltezo.nbooking.testsupport.Touch;
import cn.veltezo.nbooking.testsupport.Ui;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;
import cn.veltezo.nbooking.view.pulltoreflesh.ILoadingLayout;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshListView;
import cn.veltezo.nbooking.xmpp.XmppManager;

/**
 * Consult-with-complaint conversations from the home tile: the ticket list with its unread counts
 * per room, a ticket's compensation, order and chat tabs, over the chat server (stubs/prosody).
 */
@RunWith(RobolectricTestRunner.class)
public class ConsultWithComplaintTest {
    private final BackendServer backend = TestNbookingApp.backend();

    @After
    public void stopChat() {
        Chat.stopServices();
    }

    @Test
    public void answerAConsultWhoseUnreadMessagesWereCountedOnItsRow() throws Exception {
        ConsultListActivity list = openTickets("北京故宫长城4日游", 702);
        ListView rows = listOf(list, ConsultListHandlingFragment.class);
        try (Chat.Peer customer = new Chat.Peer("tourist_sun", 702)) {
            customer.say("在吗？");
            customer.say("请尽快回复");
            Chat.until("two unread on the consult's row", () -> "2".equals(badge(rows, "北京故宫长城4日游")));
            assertEquals("", badge(rows, "华东五市纯玩6日游"));
            assertEquals(2, unread("key_total_unread"));
            // the service takes messages as they come, in either order
            try (Cursor kept = XmppDBHelper.getInstance(list).getReadableDatabase().rawQuery("select message_content from t_message", null)) {
                assertTrue("a message is kept with its text", kept.moveToFirst() && kept.getString(0).matches(".*\"text\":\"(在吗？|请尽快回复)\".*"));
            }

            rows.performItemClick(rows.getChildAt(0), 0, 0);
            ConsultWithComplaintDetailActivity ticket = Ui.follow(list, ConsultWithComplaintDetailActivity.class).get();
            View screen = ticket.getWindow().getDecorView();
            Chat.until("the ticket's tabs", () -> ticket.findViewById(R.id.pulldown_refreshview) != null);
            ListView chat = ((PullToRefreshListView) ticket.findViewById(R.id.pulldown_refreshview)).getRefreshableView();
            Chat.until("the ticket's history", () -> said(chat).contains("请尽快回复"));
            assertEquals("咨询", ((TextView) ticket.findViewById(R.id.tv_title)).getText().toString());
            assertTrue(Ui.texts(screen).containsAll(List.of("未处理", "北京故宫长城4日游", "钱经理", "1成人1儿童")));
            assertEquals(List.of("请问行程第三天是否含午餐？", "在吗？", "请尽快回复"), said(chat));
            assertEquals(0, unread("agency01702unread"));
            assertEquals(0, unread("key_total_unread"));

            customer.say("第三天含午餐吗？");
            Chat.until("the customer's message in the open chat", () -> said(chat).contains("第三天含午餐吗？"));
            EditText input = ticket.findViewById(R.id.muc_input_et);
            input.setText("含午餐，标准30元/人");
            // the keyboard offers the send key, the chat's only way to send
            assertEquals(EditorInfo.IME_ACTION_SEND, input.getImeOptions() & EditorInfo.IME_MASK_ACTION);
            input.onEditorAction(EditorInfo.IME_ACTION_SEND);
            Chat.until("the answer reaching the customer", () -> customer.heard.stream().anyMatch(b -> b.contains("含午餐，标准30元/人")));

            Ui.tap(((ViewGroup) ticket.findViewById(R.id.addLinear)).getChildAt(0));
            Ui.until("the compensation tab", () -> Ui.texts(screen).containsAll(List.of("未回复", "2026-03-05 14:00:00")));
        }
        Chat.until("the answer kept", () -> backend.chat.rooms.get(702).records.stream()
                .anyMatch(r -> "agency01".equals(r.getString("username")) && r.toJSONString().contains("含午餐，标准30元/人")));
        assertEquals(0, unread("agency01702unread"));
    }

    @Test
    public void aClosedComplaintTakesNoInputHidesItsCountAndPagesItsHistoryToTheEnd() {
        MainActivity home = Home.logIn();
        SharedPreferencesHelper.saveShareValueInteger(home, "xmpp_info", "agency01703unread", 3);
        ConsultListActivity list = Home.tile(home, "consultWithcomplaint", ConsultListActivity.class);
        Ui.tap(list.findViewById(R.id.tv_handled));
        Ui.pass(600);
        ListView rows = listOf(list, ConsultListHandledFragment.class);
        Ui.until("the closed ticket", () -> Ui.texts(rows).contains("三亚5日自由行"));
        assertEquals("", badge(rows, "三亚5日自由行"));
        rows.performItemClick(rows.getChildAt(0), 0, 0);

        ConsultWithComplaintDetailActivity ticket = Ui.follow(list, ConsultWithComplaintDetailActivity.class).get();
        Ui.until("the ticket's tabs", () -> ticket.findViewById(R.id.pulldown_refreshview) != null);
        PullToRefreshListView pull = ticket.findViewById(R.id.pulldown_refreshview);
        ListView chat = pull.getRefreshableView();
        Ui.until("the newest history", () -> said(chat).size() == 20);
        assertEquals("第6条：已联系酒店处理", said(chat).get(0));
        assertEquals(View.GONE, ticket.findViewById(R.id.muc_input_inc).getVisibility());
        // No compensation (its total is 0): the order and chat tabs only.
        assertEquals(2, ((ViewGroup) ticket.findViewById(R.id.addLinear)).getChildCount());
        assertTrue(Ui.texts(ticket.getWindow().getDecorView()).containsAll(List.of("已完成", "三亚5日自由行", "孙经理")));

        pull.doPullRefreshing(true, 0);
        Ui.until("the older page", () -> said(chat).size() == 25);
        assertEquals("第1条：房间空调不制冷", said(chat).get(0));
        assertNotEquals(ILoadingLayout.State.NO_MORE_DATA, pull.getFooterLoadingLayout().getState());
        pull.doPullRefreshing(true, 0);
        Ui.until("paging stopped", () -> pull.getFooterLoadingLayout().getState() == ILoadingLayout.State.NO_MORE_DATA);
        assertEquals(25, said(chat).size());
    }

    @Test
    public void messagesAfterASystemNoticeKeepTheirBubbleWhileTheChatScrolls() throws Exception {
        ConsultListActivity list = openTickets("华东五市纯玩6日游", 701);
        ListView rows = listOf(list, ConsultListHandlingFragment.class);
        try (Chat.Peer customer = new Chat.Peer("tourist_chen", 701)) {
            customer.say("系统通知：客服已接入", AppConfig.USER_TYPE_SYS_NOTICE);
            for (int i = 1; i <= 14; i++) {
                customer.say("第" + i + "条");
            }
        }
        Chat.until("the messages kept", () -> backend.chat.rooms.get(701).records.size() == 17);
        Ui.tap(row(rows, "华东五市纯玩6日游"));
        ConsultWithComplaintDetailActivity ticket = Ui.follow(list, ConsultWithComplaintDetailActivity.class).get();
        Chat.until("the ticket's tabs", () -> ticket.findViewById(R.id.pulldown_refreshview) != null);
        ListView chat = ((PullToRefreshListView) ticket.findViewById(R.id.pulldown_refreshview)).getRefreshableView();
        Chat.until("the ticket's history", () -> said(chat).contains("第14条"));

        // to the top and back to the bottom, twice, a stroke at a time
        Set<String> seen = new HashSet<>();
        for (int direction : new int[] {-1, 1, -1, 1}) {
            for (int strokes = 0; chat.canScrollVertically(direction); strokes++) {
                assertTrue("the chat does not scroll", strokes < 30);
                float x = chat.getWidth() / 2f;
                float low = chat.getHeight() * 0.75f;
                float high = chat.getHeight() * 0.25f;
                Touch.stroke(chat, x, direction < 0 ? high : low, x, (low + high) / 2, x, direction < 0 ? low : high);
                Ui.pass(500);
                for (int i = 0; i < chat.getChildCount(); i++) {
                    Object item = chat.getItemAtPosition(chat.getFirstVisiblePosition() + i);
                    if (item instanceof MucMessageBean && ((MucMessageBean) item).getUserType() != AppConfig.USER_TYPE_SYS_NOTICE) {
                        String text = ((MucMessageBean) item).getContent().getText();
                        View row = chat.getChildAt(i);
                        assertTrue(text + " is blank", row.findViewById(R.id.record_text).isShown()
                                && row.findViewById(R.id.record_user_name).isShown());
                        seen.add(text);
                    }
                }
            }
        }
        assertTrue(seen.containsAll(List.of("第1条", "第7条", "第14条")));
    }

    /**
     * The consult tile's list with the chat running, once the ticket's row shows and its room is
     * joined by the app and recorded by the backend.
     */
    private ConsultListActivity openTickets(String title, int roomId) {
        ConsultListActivity list = Home.tile(Home.logIn(), "consultWithcomplaint", ConsultListActivity.class);
        Chat.runServices();
        ListView rows = listOf(list, ConsultListHandlingFragment.class);
        Chat.until("the open tickets, their rooms joined", () -> Ui.texts(rows).contains(title)
                && XmppManager.getInstance().isJoinedToMuc("nbmucroom_" + roomId));
        backend.chat.awaitRecording(roomId);
        return list;
    }

    private static int unread(String key) {
        return SharedPreferencesHelper.getValueInt(RuntimeEnvironment.getApplication(), "xmpp_info", key);
    }

    /**
     * The unread count shown on the row titled title, "" when none is shown.
     */
    private static String badge(ListView rows, String title) {
        TextView count = row(rows, title).findViewById(R.id.muc_unread_count);
        return count.getVisibility() == View.VISIBLE ? count.getText().toString() : "";
    }

    /**
     * The drawn row of the ticket titled title.
     */
    private static View row(ListView rows, String title) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (title.equals(((TextView) rows.getChildAt(i).findViewById(R.id.item_title)).getText().toString())) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }
}
