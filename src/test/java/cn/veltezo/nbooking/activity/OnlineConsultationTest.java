/*
 * One end-to-end test that logs in, opens the consultation list from the side menu, starts the
 * chat services and answers a waiting consultation. A Chat.Peer plays the customer, and the test
 * checks that the answer reaches the peer and is stored in the backend's room records, and that
 * closing the room on the backend shows the closed notice and hides the input. said reads message
 * texts from the chat list, and listOf finds a fragment's pull-to-refresh list; both are static
 * and package-visible. stopChat tears the chat services down after each test.
 */
package cn.veltezo.nbooking.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.veltezo.nbooking.TestNbookingApp;
import cn.veltezo.nbooking.activity.fragment.OnlineConsultationListUnHandleFragment;
import cn.veltezo.nbooking.model.jsonBean.MucMessageBean;
import cn.veltezo.nbooking.stubserver.BackendServer;
import cn.veltezo.nbooking.testsupport.Chat;
import cn.veltezo.nbooking.testsupport.Home;
import cn.veltezo.nbooking.testsupport.Ui;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshListView;
import cn.veltezo.nbooking.xmpp.XmppManager;

/**
 * Answering an online consultation over the chat server (prosody, stubs/prosody), from the home
 * screen's menu.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineConsultationTest {
    /**
     * The stub backend; its chat part holds the rooms and their recorded messages.
     */
    private final BackendServer backend = TestNbookingApp.backend();

    @After
    public void stopChat() {
        // Stops the chat services after each test so they don't carry over into the next one.
        Chat.stopServices();
    }

    @Test
    public void answerAWaitingConsultationUntilThePlatformClosesIt() throws Exception {
        MainActivity home = Home.logIn();
        Ui.tap(home.findViewById(R.id.tv_back));
        Ui.tap(home.findViewById(R.id.feekLayout));
        OnlineConsultationListActivity list = Ui.follow(home, OnlineConsultationListActivity.class).get();
        // Chat services are started once the list screen is open and before the tab is switched.
        Chat.runServices();
        // After this tab tap and a 600 ms pass, the unhandled fragment's list is the one that is
        // read.
        Ui.tap(list.findViewById(R.id.tv_rejected));
        Ui.pass(600);
        ListView rows = listOf(list, OnlineConsultationListUnHandleFragment.class);
        // Chat.until keeps polling until the waiting consultation's title is shown.
        Chat.until("the waiting consultations", () -> Ui.texts(rows).contains("三月团期咨询"));
        rows.performItemClick(rows.getChildAt(0), 0, 0);

        OnlineConsultationDetailActivity chat = Ui.follow(list, OnlineConsultationDetailActivity.class).get();
        View screen = chat.getWindow().getDecorView();
        ListView said = ((PullToRefreshListView) chat.findViewById(R.id.pulldown_refreshview)).getRefreshableView();
        // Waits for the newest history, the common questions on screen and the join to room
        // nbmucroom_501; until the join, messages sent by the peer would not be shown.
        Chat.until("the newest history and the common questions", () -> said(said).contains("那就帮我预留两个位置，谢谢")
                && Ui.texts(screen).contains("结算周期是怎样的？") && XmppManager.getInstance().isJoinedToMuc("nbmucroom_501"));
        // The history shows 20 messages, and the oldest one shown is the fifth.
        assertEquals(20, said(said).size());
        assertEquals("第5条：请问三月的团期还有位置吗？", said(said).get(0));
        // Waits until the backend records room 501, so that the answer can later be found in its
        // records.
        backend.chat.awaitRecording(501);
        // try-with-resources closes the customer's connection when the block ends.
        try (Chat.Peer customer = new Chat.Peer("tourist_li", 501)) {
            customer.say("请问含接送吗？");
            Chat.until("the customer's message", () -> said(said).contains("请问含接送吗？"));

            ((EditText) chat.findViewById(R.id.muc_input_et)).setText("含机场接送");
            Ui.tap(chat.findViewById(R.id.hu_muc_send_btn));
            Chat.until("the answer reaching the customer", () -> customer.heard.stream().anyMatch(b -> b.contains("含机场接送")));
        }
        // The room's records keep the sender's username and the content; the test looks for
        // agency01's answer.
        Chat.until("the answer kept", () -> backend.chat.rooms.get(501).records.stream()
                .anyMatch(r -> "agency01".equals(r.getString("username")) && r.toJSONString().contains("含机场接送")));
        assertTrue(said(said).contains("含机场接送"));

        // The backend closes the room, which the app must show as a closed session.
        backend.chat.close(501);
        Chat.until("the room shown closed", () -> said(said).contains("会话已关闭"));
        // Once the room is closed, the input area is hidden.
        assertEquals(View.GONE, chat.findViewById(R.id.muc_input_inc).getVisibility());
    }

    /**
     * The texts of the chat's messages, oldest first.
     */
    static List<String> said(ListView chat) {
        // Collects items in adapter order, so the list runs oldest first.
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < chat.getAdapter().getCount(); i++) {
            Object item = chat.getAdapter().getItem(i);
            // Skips any item that is not a MucMessageBean or has no content.
            if (item instanceof MucMessageBean && ((MucMessageBean) item).getContent() != null) {
                texts.add(((MucMessageBean) item).getContent().getText());
            }
        }
        return texts;
    }

    static ListView listOf(android.support.v4.app.FragmentActivity activity, Class<? extends Fragment> type) {
        // Returns the list of the first fragment of the given type; that fragment must already
        // have a view, and an AssertionError is thrown when no such fragment exists.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return ((PullToRefreshListView) fragment.getView().findViewById(R.id.pulldown_refreshview)).getRefreshableView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
