/*
 * Drives the login screen's cooperation-consultation entry end to end against the stub backend and
 * its chat server. The test opens the guest room and finds the matching room on the stub by the
 * room_name extra. It then exchanges one message each way with a second chat participant and
 * checks that the stub keeps the guest's answer under the guest's username. A second tap on the
 * entry must reuse the same room rather than add one. Chat services are stopped after each test so
 * the next test does not start with a live connection.
 */
package cn.veltezo.nbooking.activity;

import static cn.veltezo.nbooking.activity.OnlineConsultationTest.said;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.veltezo.nbooking.TestNbookingApp;
import cn.veltezo.nbooking.stubserver.BackendServer;
import cn.veltezo.nbooking.stubserver.ChatArea;
import cn.veltezo.nbooking.testsupport.Chat;
import cn.veltezo.nbooking.testsupport.Ui;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshListView;
import cn.veltezo.nbooking.xmpp.XmppManager;

/**
 * A would-be partner asks the platform from the login screen, without an account: a guest
 * consultation room over the chat server (stubs/prosody).
 */
@RunWith(RobolectricTestRunner.class)
public class CooperationConsultationTest {
    /**
     * Shared stub backend of the test application; its chat area holds the rooms and the records
     * of their messages that the assertions read.
     */
    private final BackendServer backend = TestNbookingApp.backend();

    @After
    public void stopChat() {
        // Stops the services started with Chat.runServices, so a chat connection does not carry
        // over into the next test.
        Chat.stopServices();
    }

    @Test
    public void aGuestAsksThePlatformAndComesBackToTheSameRoom() throws Exception {
        LaunchActivity launch = Ui.<LaunchActivity>launch().get();
        // Lets 4000 ms of the launch screen pass so its opening stage is over before the entry
        // button is tapped.
        Ui.pass(4000);
        Ui.tap(launch.findViewById(R.id.cooperation_consultation));
        // The tap starts the guest room screen asynchronously, so the test waits for a started
        // intent before following it.
        Ui.until("the guest room", () -> Ui.started() != null);
        OnlineConsultationDetailActivity guest = Ui.follow(launch, OnlineConsultationDetailActivity.class).get();
        // Starts the chat services the room screen needs to connect and join. The stub room is
        // then looked up by the room_name extra, and orElseThrow fails the test if no room of that
        // name exists.
        Chat.runServices();
        ChatArea.Room room = backend.chat.rooms.values().stream().filter(r -> r.name().equals(
                guest.getIntent().getStringExtra("room_name"))).findFirst().orElseThrow(AssertionError::new);
        assertEquals("合作咨询", ((TextView) guest.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(Ui.texts(guest.getWindow().getDecorView()).stream().anyMatch(t -> t.contains("如果您在注册过程中有任何问题")));

        ListView chat = ((PullToRefreshListView) guest.findViewById(R.id.pulldown_refreshview)).getRefreshableView();
        // The peer's message is only sent once the guest has joined the multi-user room and the
        // stub is recording the room, so both the guest's list and the kept records see the
        // exchange.
        Chat.until("the guest in the room", () -> XmppManager.getInstance().isJoinedToMuc(room.name()));
        backend.chat.awaitRecording(room.id);
        // The peer plays the platform side inside the same room and is closed by
        // try-with-resources after the exchange; its heard list collects the message bodies it
        // received.
        try (Chat.Peer platform = new Chat.Peer("platform_wang", room.id)) {
            platform.say("您好，请问贵司主营哪些线路？");
            // said, imported from OnlineConsultationTest, is polled until the platform's line
            // shows in the guest's chat list.
            Chat.until("the platform's message", () -> said(chat).contains("您好，请问贵司主营哪些线路？"));
            ((EditText) guest.findViewById(R.id.muc_input_et)).setText("华东和云南的地接");
            Ui.tap(guest.findViewById(R.id.hu_muc_send_btn));
            // The wait checks that the answer reached the peer over the chat server, not just that
            // it appeared in the guest's own list.
            Chat.until("the answer reaching the platform", () -> platform.heard.stream().anyMatch(b -> b.contains("华东和云南的地接")));
        }
        // The kept record must carry the username agency-cooperator and contain the answer text,
        // which shows the guest's message was stored under that name.
        Chat.until("the answer kept", () -> room.records.stream()
                .anyMatch(r -> "agency-cooperator".equals(r.getString("username")) && r.toJSONString().contains("华东和云南的地接")));

        guest.finish();
        // The room count is taken before the second tap. If it stays the same and the new intent
        // names the same room, the guest was sent back to its existing room.
        int rooms = backend.chat.rooms.size();
        Ui.tap(launch.findViewById(R.id.cooperation_consultation));
        Intent again = Ui.next();
        assertEquals(room.name(), again.getStringExtra("room_name"));
        assertEquals(rooms, backend.chat.rooms.size());
    }
}
