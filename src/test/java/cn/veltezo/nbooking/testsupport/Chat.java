package cn.veltezo.nbooking.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;

import cn.veltezo.nbooking.TestNbookingApp;
import cn.veltezo.nbooking.stubserver.ChatRecorder;
import cn.veltezo.nbooking.xmpp.XmppManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.muc.DiscussionHistory;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

/**
 * The chat jobs' part of the device and the other side: runs the services the app starts (the
 * XMPP service) as Android would, and a second XMPP client in a room of the chat server
 * (stubs/prosody on 127.0.0.1:12112), playing the customer or operator.
 */
public final class Chat {
    private static final Map<String, ServiceController<? extends Service>> RUNNING = new HashMap<>();

    private Chat() {
    }

    /**
     * Delivers the stopService and then the startService calls the app made since the last call
     * (Robolectric keeps the two apart; the login screens stop the XMPP service before home starts
     * it, so call this once a screen has started what it needs).
     */
    @SuppressWarnings("unchecked")
    public static void runServices() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        for (Intent intent; (intent = app.getNextStoppedService()) != null; ) {
            ServiceController<? extends Service> service = RUNNING.remove(intent.getComponent().getClassName());
            if (service != null) {
                service.destroy();
            }
        }
        for (Intent intent; (intent = app.getNextStartedService()) != null; ) {
            ComponentName component = intent.getComponent();
            ServiceController<? extends Service> service = RUNNING.get(component.getClassName());
            if (service == null) {
                try {
                    service = Robolectric.buildService((Class<? extends Service>) Class.forName(component.getClassName()), intent).create();
                } catch (ClassNotFoundException e) {
                    throw new AssertionError(e);
                }
                RUNNING.put(component.getClassName(), service);
            }
            service.withIntent(intent).startCommand(0, 1);
        }
    }

    /**
     * Ui.until, with the app's services running meanwhile.
     */
    public static void until(String what, BooleanSupplier condition) {
        Ui.until(what, () -> {
            runServices();
            return condition.getAsBoolean();
        });
    }

    /**
     * Destroys the running services (the XMPP service leaves its rooms and disconnects, on its own
     * thread: waited for, so that no chat session outlives the test); services asked for but never
     * run are not started.
     */
    public static void stopServices() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        while (app.getNextStartedService() != null) {
            // dropped
        }
        for (ServiceController<? extends Service> service : RUNNING.values()) {
            service.destroy();
        }
        RUNNING.clear();
        Ui.until("the chat session closed", () -> !XmppManager.getInstance().isXmppConnected());
    }

    /**
     * Another participant of a room, registered on the chat server on first use.
     */
    public static final class Peer implements AutoCloseable {
        private final XMPPTCPConnection connection;
        private final MultiUserChat room;
        private final String user;
        private final int roomId;
        /**
         * The bodies said in the room by others since joining.
         */
        public final List<String> heard = new CopyOnWriteArrayList<>();

        public Peer(String user, int roomId) throws Exception {
            this.user = user;
            this.roomId = roomId;
            connection = ChatRecorder.logIn(user, user + "-pw", "peer");
            room = MultiUserChatManager.getInstanceFor(connection).getMultiUserChat("nbmucroom_" + roomId + "@conference.nbopenfirelocal");
            room.addMessageListener(message -> {
                if (message.getBody() != null && !message.getFrom().endsWith("/" + user + "/peer")) {
                    heard.add(message.getBody());
                }
            });
            DiscussionHistory history = new DiscussionHistory();
            history.setMaxStanzas(0);
            room.join(user + "/peer", null, history, 10_000);
        }

        /**
         * Says a text as the chat clients do (MucSendContent JSON with the room's type), as a
         * customer (userType 2).
         */
        public void say(String text) throws Exception {
            say(text, 2);
        }

        /**
         * Says a text as the given user type (3: a system notice).
         */
        public void say(String text, int userType) throws Exception {
            JSONObject content = new JSONObject();
            content.put("text", text);
            JSONObject body = new JSONObject();
            body.put("userType", userType);
            body.put("contentType", 0);
            body.put("content", content);
            body.put("sendTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
            body.put("roomId", roomId);
            body.put("roomName", "nbmucroom_" + roomId);
            body.put("mucRoomType", TestNbookingApp.backend().chat.rooms.get(roomId).type);
            body.put("nickName", user);
            Message message = room.createMessage();
            message.setBody(body.toJSONString());
            room.sendMessage(message);
        }

        @Override
        public void close() {
            connection.disconnect();
        }
    }
}
