package cn.veltezo.nbooking.service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.text.TextUtils;

import cn.veltezo.nbooking.activity.LaunchActivity;
import cn.veltezo.nbooking.constant.AppConfig;
import cn.veltezo.nbooking.db.XmppDBHelper;
import cn.veltezo.nbooking.model.entity.MucSendContentItem;
import cn.veltezo.nbooking.model.jsonBean.MucMessageBean;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.FabricHelper;
import cn.veltezo.nbooking.utils.LogUtils;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;
import cn.veltezo.nbooking.xmpp.XmppConfig;
import cn.veltezo.nbooking.xmpp.XmppManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jivesoftware.smack.AbstractConnectionListener;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.muc.packet.MUCUser;
import org.jxmpp.util.XmppStringUtils;

/**
 * Started service that owns the XMPP session of the chat screens. Callers only send it actions
 * through startService/stopService; it answers with app-internal broadcasts carrying a
 * MucMessageBean under "msg_key" (or "roomId" for a closed room). All Smack calls run in order on
 * one worker thread, shared by every instance so that a stop is finished before the next start.
 */
public class XmppService extends Service {

    private static final String TAG = "XmppService";

    /**
     * XMPP account of the cooperation consultation opened from the login screen.
     */
    private static final String TOURIST = "agency-cooperator";

    /**
     * Delay before connecting again when the server could not be reached.
     */
    private static final long RETRY_DELAY = 30 * 1000;

    private static Handler sWorker;

    /**
     * Rooms to be in: joined after login and left on stop. Touched by the worker and Smack threads.
     */
    private final Set<String> mRooms = Collections.synchronizedSet(new HashSet<String>());

    /**
     * Room id on screen, or "exit": its messages go to the open chat and raise no notification.
     */
    private volatile String mChattingStatus = AppConfig.CHATTING_STATUS_EXIT;

    private XMPPTCPConnection mListenedConnection;

    @Override
    public void onCreate() {
        super.onCreate();
        if (sWorker == null) {
            HandlerThread thread = new HandlerThread("xmpp");
            thread.start();
            sWorker = new Handler(thread.getLooper());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent == null ? null : intent.getAction();
        if ("action_init".equals(action)) {
            initConfig(false);
        } else if ("action_start_xmpp".equals(action)) {
            initConfig(intent.getBooleanExtra("isCooperationConsultation", false));
            sWorker.removeCallbacks(mStartTask);
            sWorker.post(mStartTask);
        } else if ("action_stop_xmpp".equals(action)) {
            // onDestroy leaves the rooms and disconnects.
            stopSelf();
        } else if ("action_join_to_single_room".equals(action)) {
            final String roomName = intent.getStringExtra("single_room_name");
            if (!TextUtils.isEmpty(roomName)) {
                mRooms.add(roomName);
                sWorker.post(new Runnable() {
                    @Override
                    public void run() {
                        joinRooms(Collections.singletonList(roomName));
                    }
                });
            }
        } else if ("action_leave_single_room".equals(action)) {
            final String roomName = intent.getStringExtra("single_room_name");
            if (!TextUtils.isEmpty(roomName)) {
                mRooms.remove(roomName);
                sWorker.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (XmppManager.getInstance().isXmppAvailable()) {
                                XmppManager.getInstance().leaveMucRoom(roomName);
                            }
                        } catch (Exception e) {
                            FabricHelper.logException(e);
                        }
                    }
                });
            }
        } else if ("action_muc_update_chatting_status".equals(action)) {
            mChattingStatus = intent.getStringExtra("chatting_status");
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        sWorker.removeCallbacksAndMessages(null);
        sWorker.post(new Runnable() {
            @Override
            public void run() {
                try {
                    XmppManager manager = XmppManager.getInstance();
                    if (mListenedConnection != null) {
                        if (mListenedConnection.isAuthenticated()) {
                            for (String room : mRooms.toArray(new String[0])) {
                                manager.leaveMucRoom(room);
                            }
                        }
                        mListenedConnection.removeAsyncStanzaListener(mMessageListener);
                        mListenedConnection.removeAsyncStanzaListener(mPresenceListener);
                        mListenedConnection.removeConnectionListener(mConnectionListener);
                    }
                    manager.disconnect();
                } catch (Exception e) {
                    FabricHelper.logException(e);
                }
                mRooms.clear();
            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * The logged-in agency chats as its login name; the guest consultation uses one shared
     * account. The password is derived from the name, since the account registers itself on first
     * login.
     */
    private void initConfig(boolean isCooperationConsultation) {
        String user = isCooperationConsultation ? TOURIST : SharedPreferencesHelper.getLoginName(this);
        XmppConfig.setUsername(user);
        XmppConfig.setPassword(CommonUtils.md5Java(user));
        XmppConfig.setResource(AppConfig.deviceType);
    }

    private final Runnable mStartTask = new Runnable() {
        @Override
        public void run() {
            String user = XmppConfig.getUsername();
            if (TextUtils.isEmpty(user)) {
                return;
            }
            try {
                XmppManager manager = XmppManager.getInstance();
                XMPPTCPConnection connection = manager.getConnection();
                // Still logged in as someone else (guest chat, then a real login): start over.
                if (connection.isAuthenticated()
                        && !user.equalsIgnoreCase(XmppStringUtils.parseLocalpart(connection.getUser()))) {
                    manager.disconnect();
                }
                if (!manager.connect()) {
                    LogUtils.w(TAG, "xmpp server unreachable, retry in " + RETRY_DELAY + " ms");
                    sWorker.postDelayed(this, RETRY_DELAY);
                    return;
                }
                // logIn registers the account itself when the server answers "no_user".
                if (!manager.logIn(user, XmppConfig.getPassword(), XmppConfig.getResource())) {
                    LogUtils.w(TAG, "xmpp login failed for " + user);
                    return;
                }
                // A first login registers the account and logs in over a new connection.
                connection = manager.getConnection();
                if (connection != mListenedConnection) {
                    connection.addAsyncStanzaListener(mMessageListener, MessageTypeFilter.GROUPCHAT);
                    connection.addAsyncStanzaListener(mPresenceListener, StanzaTypeFilter.PRESENCE);
                    connection.addConnectionListener(mConnectionListener);
                    mListenedConnection = connection;
                }
                // Rooms of the consultation list (ConsultListHandlingFragment), then the open ones.
                if (!TOURIST.equals(user)) {
                    String saved = SharedPreferencesHelper.getValueStr("xmpp_info", "roomName");
                    for (String room : saved.split(",")) {
                        if (!TextUtils.isEmpty(room)) {
                            mRooms.add(room);
                        }
                    }
                }
                List<String> rooms = new ArrayList<>();
                Collections.addAll(rooms, mRooms.toArray(new String[0]));
                joinRooms(rooms);
            } catch (Exception e) {
                FabricHelper.logException(e);
                sWorker.postDelayed(this, RETRY_DELAY);
            }
        }
    };

    /**
     * Joins the rooms not joined yet; before login this does nothing and the start task joins
     * them.
     */
    private void joinRooms(List<String> rooms) {
        try {
            XmppManager manager = XmppManager.getInstance();
            if (!manager.isXmppAvailable()) {
                return;
            }
            for (String room : rooms) {
                if (!manager.isJoinedToMuc(room)) {
                    manager.joinToMuc(room, null);
                }
            }
        } catch (Exception e) {
            FabricHelper.logException(e);
        }
    }

    /**
     * After an automatic reconnection the server has dropped us from every room, while Smack 4.1
     * still marks them joined: enter them again (join leaves first when marked joined).
     */
    private final ConnectionListener mConnectionListener = new AbstractConnectionListener() {
        @Override
        public void reconnectionSuccessful() {
            sWorker.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        for (String room : mRooms.toArray(new String[0])) {
                            XmppManager.getInstance().joinToMuc(room, null);
                        }
                    } catch (Exception e) {
                        FabricHelper.logException(e);
                    }
                }
            });
        }
    };

    private final StanzaListener mMessageListener = new StanzaListener() {
        @Override
        public void processPacket(Stanza packet) {
            Message message = (Message) packet;
            if (TextUtils.isEmpty(message.getBody())) {
                return;
            }
            try {
                onMucMessage(message);
            } catch (Exception e) {
                FabricHelper.logException(e);
            }
        }
    };

    /**
     * A destroyed room (presence with a MUC destroy element) closes its chat.
     */
    private final StanzaListener mPresenceListener = new StanzaListener() {
        @Override
        public void processPacket(Stanza packet) {
            MUCUser mucUser = MUCUser.from(packet);
            if (mucUser == null || mucUser.getDestroy() == null) {
                return;
            }
            String roomName = XmppStringUtils.parseLocalpart(packet.getFrom());
            mRooms.remove(roomName);
            Intent intent = new Intent("action_close_muc");
            intent.setPackage(getPackageName());
            // "nbmucroom_42" -> "42"
            intent.putExtra("roomId", roomName.substring(roomName.lastIndexOf('_') + 1));
            sendBroadcast(intent);
        }
    };

    /**
     * The body is the JSON the chat screens send (MucSendContent) or a MucMessageBean. The
     * sender's nickname in the room is "username/appToken" (XmppConfig.getNickName()).
     */
    private void onMucMessage(Message message) {
        String nick = XmppStringUtils.parseResource(message.getFrom());
        JSONObject json = JSON.parseObject(message.getBody());
        MucMessageBean bean = json.toJavaObject(MucMessageBean.class);
        if (bean.getRoomID() == 0) {
            bean.setRoomID(json.getIntValue("roomId"));
        }
        // The send time is the key the sender's screen uses to mark its bubble sent.
        if (!TextUtils.isEmpty(json.getString("sendTime"))) {
            bean.setCreationDate(json.getString("sendTime"));
        } else if (TextUtils.isEmpty(bean.getCreationDate())) {
            bean.setCreationDate(CommonUtils.formatCurrentTime("yyyy-MM-dd HH:mm:ss"));
        }
        if (TextUtils.isEmpty(bean.getRoomName())) {
            bean.setRoomName(XmppStringUtils.parseLocalpart(message.getFrom()));
        }
        if (TextUtils.isEmpty(bean.getUsername())) {
            bean.setUsername(TextUtils.isEmpty(nick) ? "" : nick.split("/")[0]);
        }

        List<MucMessageBean> messages = new ArrayList<>();
        messages.add(bean);
        XmppDBHelper dbHelper = XmppDBHelper.getInstance(this);
        String action;
        if (XmppConfig.getNickName().equals(nick)) {
            action = "action_muc_self_msg_received";
            dbHelper.saveMucMessages(messages, AppConfig.MSG_READ, AppConfig.MSG_STATUS_SUCCESS);
        } else if (String.valueOf(bean.getRoomID()).equals(mChattingStatus)) {
            action = "action_muc_msg_received";
            dbHelper.saveMucMessages(messages, AppConfig.MSG_READ, AppConfig.MSG_STATUS_RECEIVED);
        } else {
            action = "action_batch_muc_msg_received";
            dbHelper.saveMucMessages(messages, AppConfig.MSG_UNREAD, AppConfig.MSG_STATUS_RECEIVED);
            if (bean.getMucRoomType() == 1) {
                countUnread(this, bean.getRoomID());
            }
            notifyMessage(bean);
        }
        LogUtils.d(TAG, action + " room " + bean.getRoomName() + " from " + nick);
        Intent intent = new Intent(action);
        intent.setPackage(getPackageName());
        intent.putExtra("msg_key", bean);
        sendBroadcast(intent);
    }

    /**
     * Counts a message of a consult-with-complaint room unread, per login and room (ConsultListAdapter
     * shows it on the room's row) and in total (home's tile); ConsultMucFragment clears the room's.
     */
    private static synchronized void countUnread(Context context, int roomId) {
        String key = SharedPreferencesHelper.getLoginName(context) + roomId + "unread";
        SharedPreferencesHelper.saveShareValueInteger(context, "xmpp_info", key,
                SharedPreferencesHelper.getValueInt(context, "xmpp_info", key) + 1);
        SharedPreferencesHelper.saveShareValueInteger(context, "xmpp_info", "key_total_unread",
                SharedPreferencesHelper.getValueInt(context, "xmpp_info", "key_total_unread") + 1);
    }

    /**
     * One notification per room (the room id is the notification id); a tap opens the app through
     * its launch screen, which routes past the login or gesture lock.
     */
    private void notifyMessage(MucMessageBean bean) {
        String header = !TextUtils.isEmpty(bean.getNickName()) ? bean.getNickName() : bean.getUsername();
        MucSendContentItem item = bean.getContent();
        String content;
        if (item != null && !TextUtils.isEmpty(item.getText())) {
            content = item.getText();
        } else {
            content = bean.getContentType() == AppConfig.MSG_CONTENT_TYPE_PICTURE ? "[图片]" : "[文件]";
        }
        Intent launch = new Intent(this, LaunchActivity.class);
        launch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, bean.getRoomID(), launch,
                PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0));
        NotificationUtils.sendNotification(this, bean.getRoomID(), header, content,
                android.R.drawable.stat_notify_chat, pendingIntent);
    }
}
