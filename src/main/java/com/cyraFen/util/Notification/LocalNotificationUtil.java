/*
 * Posts a titled local notification on one high-importance channel, with a tap that opens the
 * app's launcher activity, and clears all of the app's notifications on request. The caller
 * supplies the context for posting. Cancelling is guarded against a null context.
 */
package com.cyraFen.util.Notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.cyraFen.util.LogUtil;
import com.cyraFen.util.R;

/**
 * Posts the local notification; each one replaces the one before it.
 */
public class LocalNotificationUtil {

    private static final String TAG = "[Unity-LocalNotificationUtil]";
    private static final String CHANNEL_ID = "unity-notification";
    private static final int NOTIFICATION_ID = 1000;

    public static void showNotification(Context context, String title, String text) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26 (O). Creating one again with the same id
        // keeps a single channel, so doing it on every post does not pile up channels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_ID,
                    NotificationManager.IMPORTANCE_HIGH));
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(text)
                .setSmallIcon(R.drawable.icon_small)
                .setAutoCancel(true);
        // A tap opens the app through its launcher activity.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // getLaunchIntentForPackage returns null when the package has no launcher activity. The
        // notification is still posted, and a tap then only dismisses it through auto-cancel.
        if (launch != null) {
            // With request code 0 and FLAG_UPDATE_CURRENT, every post reuses one PendingIntent and
            // replaces its extras with those of this launch intent.
            builder.setContentIntent(PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_UPDATE_CURRENT));
        }
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    public static void cancelAllNotification(Context context) {
        // A null context, such as ContextInfo.context before init, is logged and ignored instead
        // of throwing.
        if (context == null) {
            LogUtil.e(TAG, "cancelAllNotification context is null");
            return;
        }
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }
}
