package cn.veltezo.nbooking.stubserver;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.iqregister.AccountManager;
import org.jivesoftware.smackx.muc.DiscussionHistory;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.jxmpp.util.XmppStringUtils;

/**
 * The backend's own member of every chat room on the XMPP server (stubs/prosody, 127.0.0.1:12112),
 * as the chat plugin of the real server: it keeps each message said in a room in the room's
 * records, and destroys a room that the backend closes. It logs in as "nbservice" (a server admin,
 * registered on first use) when a chat endpoint is first used; all its work runs on one thread.
 */
public class ChatRecorder {
    static final String USER = "nbservice";
    static final String MUC = "@conference.nbopenfirelocal";

    private final ChatArea chat;
    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "chat-recorder");
        t.setDaemon(true);
        return t;
    });
    private final Set<Integer> joined = ConcurrentHashMap.newKeySet();
    private XMPPTCPConnection connection;

    ChatRecorder(ChatArea chat) {
        this.chat = chat;
    }

    void join(ChatArea.Room room) {
        if (!joined.contains(room.id) && !room.closed) {
            worker.execute(() -> enter(room));
        }
    }

    /**
     * Blocks until the room is joined (at most 10 s).
     */
    void await(ChatArea.Room room) {
        join(room);
        try {
            worker.submit(() -> { }).get(10, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new IllegalStateException("the chat recorder did not join " + room.name(), e);
        }
    }

    void destroy(ChatArea.Room room) {
        worker.execute(() -> {
            try {
                muc(room).destroy("closed", null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    void stop() {
        worker.execute(() -> {
            if (connection != null) {
                connection.disconnect();
            }
        });
        worker.shutdown();
    }

    private MultiUserChat muc(ChatArea.Room room) {
        return MultiUserChatManager.getInstanceFor(connection).getMultiUserChat(room.name() + MUC);
    }

    private void enter(ChatArea.Room room) {
        try {
            if (connection == null) {
                connect();
            }
            if (joined.contains(room.id)) {
                return;
            }
            MultiUserChat muc = muc(room);
            muc.addMessageListener(message -> {
                String nick = XmppStringUtils.parseResource(message.getFrom());
                if (message.getType() == Message.Type.groupchat && message.getBody() != null && !USER.equals(nick)) {
                    chat.keep(room.id, nick.split("/")[0], message.getBody());
                }
            });
            DiscussionHistory history = new DiscussionHistory();
            history.setMaxStanzas(0);
            muc.join(USER, null, history, 10_000);
            joined.add(room.id);
        } catch (Exception e) {
            System.err.println("chat recorder: " + room.name() + " not joined: " + e);
        }
    }

    private void connect() throws Exception {
        connection = logIn(USER, USER + "-pw", "backend");
    }

    /**
     * Logs the user in over a connection of its own (the tests' chat peer too), registering the
     * account first where the server doesn't know it yet.
     */
    public static XMPPTCPConnection logIn(String user, String password, String resource) throws Exception {
        XMPPTCPConnectionConfiguration config = XMPPTCPConnectionConfiguration.builder()
                .setHost("127.0.0.1").setPort(12112).setServiceName("nbopenfirelocal")
                .setSecurityMode(XMPPTCPConnectionConfiguration.SecurityMode.required)
                .setResource(resource).build();
        XMPPTCPConnection c = connected(config);
        try {
            c.login(user, password);
        } catch (Exception e) {
            AccountManager.getInstance(c).createAccount(user, password);
            // Smack keeps the refused login's error: a new connection, which the old one's reader
            // thread can no longer close
            c.disconnect();
            c = connected(config);
            c.login(user, password);
        }
        return c;
    }

    private static XMPPTCPConnection connected(XMPPTCPConnectionConfiguration config) throws Exception {
        XMPPTCPConnection c = new XMPPTCPConnection(config);
        c.setPacketReplyTimeout(15000); // a fresh prosody can be slow to bind a new account
        c.connect();
        return c;
    }
}
