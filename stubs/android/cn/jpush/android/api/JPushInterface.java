/*
 * Stand-in for the JPush push-service SDK (not served by any registry; the push service is an outside
 * service and is not rebuilt). It gives this installation a registration id of its own, kept in
 * preferences, and names the broadcast actions and extras that receiver.MessageReceiver reads; a test
 * or a tool delivers a push by sending such a broadcast.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.api.ACTION_REGISTRATION_ID";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.api.ACTION_MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.api.ACTION_NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.api.ACTION_NOTIFICATION_OPENED";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.api.EXTRA_REGISTRATION_ID";
    public static final String EXTRA_EXTRA = "cn.jpush.android.api.EXTRA_EXTRA";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.api.EXTRA_MSG_ID";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.api.EXTRA_NOTIFICATION_ID";

    private static final String PREFS = "push_stand_in";

    public static void init(Context context) {
        getRegistrationID(context);
    }

    public static void setDebugMode(boolean debug) {
    }

    /** The id of this installation, made once and kept. */
    public static String getRegistrationID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString("registration_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            prefs.edit().putString("registration_id", id).apply();
        }
        return id;
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void reportNotificationOpened(Context context, String msgId) {
    }
}
