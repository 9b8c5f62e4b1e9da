package cn.veltezo.nbooking.xmpp;

import android.text.TextUtils;
import android.util.Log;

import cn.veltezo.nbooking.NbookingApp;
import cn.veltezo.nbooking.constant.AppConfig;
import cn.veltezo.nbooking.constant.UrlConstant;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;

import java.io.IOException;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ExceptionCallback;
import org.jivesoftware.smack.ReconnectionManager;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.StanzaIdFilter;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.sasl.SASLErrorException;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.iqregister.AccountManager;
import org.jivesoftware.smackx.muc.DiscussionHistory;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.jivesoftware.smackx.ping.PingManager;

public class XmppManager {

    public static XmppManager mManager;
    private XMPPTCPConnection mConnection;

    private XmppManager() {
    }

    public static XmppManager getInstance() {
        if (mManager == null) {
            mManager = new XmppManager();
        }

        return mManager;
    }

    public synchronized XMPPTCPConnection getConnection() {
        Log.i("xmpp", "getConnection--->");
        if (mConnection == null) {
            XMPPTCPConnectionConfiguration.Builder builder = XMPPTCPConnectionConfiguration.builder()
                    .setHost(UrlConstant.XMPP_CLIENT_HOST)
                    .setPort(AppConfig.XMPP_HOST_PORT)
                    .setServiceName("nbopenfirelocal")
                    .setCompressionEnabled(true)
                    .setSecurityMode(ConnectionConfiguration.SecurityMode.required)
                    .setSendPresence(true);
            XMPPTCPConnectionConfiguration config = builder.build();

            mConnection = new XMPPTCPConnection(config);
            ReconnectionManager.getInstanceFor(mConnection).enableAutomaticReconnection();
        }
        return mConnection;
    }

    public boolean connect() {
        Log.i("xmpp", "connect");
        if (isXmppConnected()) {
            return true;
        }
        try {

            getConnection().connect();
            return true;
        } catch (SmackException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XMPPException e) {
            e.printStackTrace();
        }
        return false;
    }

    public synchronized void disconnect() {
        if (mConnection != null && mConnection.isConnected()) {
            mConnection.disconnect();
        }
        mConnection = null;
    }

    public boolean registration(String user, String passwd, String resource) {
        Log.i("xmpp", "registration");
        AccountManager accountManager = AccountManager.getInstance(getConnection());
        try {
            accountManager.createAccount(user, passwd);
            // Smack keeps the refused login's error: log in over a new connection, which the old
            // one's reader thread can no longer close
            disconnect();
        } catch (SmackException.NoResponseException e) {
            e.printStackTrace();
            return false;
        } catch (XMPPException.XMPPErrorException e) {
            e.printStackTrace();
            return false;
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
            return false;
        }
        return connect() && logIn(user, passwd, resource);
    }

    public boolean logIn(String user, String passwd, String resource) {
        Log.i("xmpp", "login");
        if (isXmppAuthenticated()) {
            return true;
        }
        try {
            // The server reads the session id appended to the resource
            String fullResource = (TextUtils.isEmpty(resource) ? "Android" : resource) + "##nbappjessionid" + SharedPreferencesHelper.getJSESSIONIDADMIT(NbookingApp.getInstance());
            getConnection().login(user, passwd, fullResource);
            Log.i("xmppdebug","xmpp-login->user="+user+"\nresource="+resource);
        } catch (XMPPException e) {
            e.printStackTrace();
            if (e instanceof SASLErrorException) {
                String text = ((SASLErrorException) e).getSASLFailure().getDescriptiveText("en");
                Log.i("xmpp", "text = " + text);
                if (!TextUtils.isEmpty(text) && text.equals("no_user")) {
                    return registration(user, passwd, resource);
                }
            }
            return false;
        } catch (SmackException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        PingManager mPingManager = PingManager.getInstanceFor(getConnection());
        mPingManager.setPingInterval(60);
        return true;
    }

    public void sendMucMessage(String id, String message, StanzaListener responseHandler, ExceptionCallback exceptionCallback) {
        String roomName = id + "@conference.nbopenfirelocal";
        final Message msg = new Message(roomName, Message.Type.groupchat);
        msg.setFrom(XmppConfig.getFullJid());
        msg.setBody(message);
        try {
            getConnection().sendStanzaWithResponseCallback(msg, new AndFilter(new StanzaIdFilter(msg.getStanzaId()), new StanzaTypeFilter(Message.class)),
                    responseHandler, exceptionCallback);
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
            if (exceptionCallback != null) {
                exceptionCallback.processException(e);
            }
        }
    }

    public boolean isJoinedToMuc(String id) {
        MultiUserChatManager manager = MultiUserChatManager.getInstanceFor(getConnection());
        String roomName = id + "@conference.nbopenfirelocal";
        MultiUserChat multiUserChat = manager.getMultiUserChat(roomName);
        return multiUserChat.isJoined();
    }

    public void joinToMuc(String id, StanzaListener responseCallback) {
        Log.i("xmpp", "roomName = " + id);
        MultiUserChatManager manager = MultiUserChatManager.getInstanceFor(getConnection());
        String roomName = id + "@conference.nbopenfirelocal";
        MultiUserChat multiUserChat = manager.getMultiUserChat(roomName);
        DiscussionHistory history = new DiscussionHistory();
        history.setMaxStanzas(0);
        try {
            Log.i("xmppdebug", "XmppConfig.getNickName()=" + XmppConfig.getNickName());
            multiUserChat.join(XmppConfig.getNickName(), null, history, getConnection().getPacketReplyTimeout());
        } catch (SmackException.NoResponseException e) {
            e.printStackTrace();
        } catch (XMPPException.XMPPErrorException e) {
            e.printStackTrace();
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
        }
    }

    public void leaveMucRoom(String id) {
        MultiUserChatManager manager = MultiUserChatManager.getInstanceFor(getConnection());
        String roomName = id + "@conference.nbopenfirelocal";
        MultiUserChat multiUserChat = manager.getMultiUserChat(roomName);
        if (multiUserChat.isJoined()) {
            try {
                multiUserChat.leave();
            } catch (SmackException.NotConnectedException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isXmppConnected() {
        return getConnection().isConnected();
    }

    public boolean isXmppAuthenticated() {
        return getConnection().isAuthenticated();
    }

    public boolean isXmppAvailable() {
        return getConnection().isConnected() && getConnection().isAuthenticated();
    }
}
