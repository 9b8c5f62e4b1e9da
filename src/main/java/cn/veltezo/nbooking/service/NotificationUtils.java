/*
 * Posts a notification with a title, text, small icon and optional tap intent, picking the builder
 * by platform level. On Android O and later, sendNotification first registers a high-importance
 * channel under the fixed channel id, then builds through the channel-aware Notification.Builder.
 * Below O it uses NotificationCompat.Builder with a channel id read from a string resource. Both
 * paths set auto-cancel, attach the intent to the built Notification only when it is non-null, and
 * post only when a NotificationManager was obtained.
 */
package cn.veltezo.nbooking.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.v4.app.NotificationCompat;

import cn.veltezo.nbooking.activity.R;

public class NotificationUtils {
    /**
     * Channel id shared by channel registration and the O+ builder, so both refer to the same
     * channel.
     */
    public static final String id = "channel_1";
    public static final String name = "channel_name_1";

    @TargetApi(Build.VERSION_CODES.O)
    private static NotificationManager createNotificationChannel(Context context) {
        // Runs on every send; registering an id that already exists does not add a second channel.
        NotificationChannel notificationChannel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (null != manager) {
            manager.createNotificationChannel(notificationChannel);
        }
        // May be null when the system service is unavailable; the caller checks before posting.
        return manager;
    }

    @TargetApi(Build.VERSION_CODES.O)
    private static Notification.Builder getChannelNotification(Context context, String header, String content,
                                                               @DrawableRes int smallIcon) {
        return new Notification.Builder(context, id)
                .setContentTitle(header)
                .setContentText(content)
                .setSmallIcon(smallIcon)
                .setAutoCancel(true);
    }

    @SuppressWarnings("deprecation")
    private static NotificationCompat.Builder getNotification_25(Context context, String header, String content,
                                                                 @DrawableRes int smallIcon) {
        // The channel id here comes from a resource rather than the id constant; on the pre-O
        // platforms this path serves, channels do not exist and the id has no effect.
        return new NotificationCompat.Builder(context, context.getString(R.string.default_notification_id))
                .setContentTitle(header)
                .setContentText(content)
                .setSmallIcon(smallIcon)
                .setAutoCancel(true);
    }

    /**
     * The int id parameter hides the channel-id field, so inside this method id is the
     * notification id; posting again with the same id replaces the earlier notification.
     */
    public static void sendNotification(Context context, int id, String header, String content,
                                        @DrawableRes int smallIcon,
                                        PendingIntent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = createNotificationChannel(context);
            Notification notification = getChannelNotification(context, header, content, smallIcon).build();
            if (null != intent) {
                // With a null intent the notification has no tap action.
                notification.contentIntent = intent;
            }
            if (null != manager) {
                manager.notify(id, notification);
            }

        } else {
            Notification notification = getNotification_25(context, header, content, smallIcon).build();
            if (null != intent) {
                notification.contentIntent = intent;
            }
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (null != manager) {
                manager.notify(id, notification);
            }
        }
    }
}
