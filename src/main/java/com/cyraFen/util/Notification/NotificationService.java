/*
 * Shows one local notification for each intent whose action is NOTIFICATION_SHOW. It needs a
 * non-empty title and text and skips the intent when the today-canceled flag is set. On Oreo and
 * later, onCreate first puts the service in the foreground with a placeholder notification, which
 * a service started by startForegroundService has to do. As an IntentService it handles queued
 * intents one at a time and stops itself when the queue is empty.
 */
package com.cyraFen.util.Notification;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;

import com.cyraFen.util.LogUtil;
import com.cyraFen.util.PreferUtil;
import com.cyraFen.util.R;

/**
 * description：Notification
 */

public class NotificationService extends IntentService {

    //用于传递TITLE text类型、TEXT text类型
    public static final String TITLE = "TITLE";
    public static final String TEXT = "TEXT";

    //显示通知
    public static final String NOTIFICATION_SHOW = "NOTIFICATION_SHOW";

    public static final String FLOATWINDOW_SHOW = "FLOATWINDOW_SHOW";
    public static final String FLOATWINDOW_CLOSE = "FLOATWINDOW_CLOSE";

    private static final String TAG = "[Unity-NotificationService]";

    public NotificationService() {
        super("NotificationService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Sets the shared context if nothing else has, for code that reads ContextInfo.context.
        if (ContextInfo.context == null) {
            ContextInfo.init(this, this.getClass());
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startMyOwnForeground();
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        LogUtil.i(TAG, "onHandleIntent call：" + intent.getAction());

        String title = intent.getStringExtra(TITLE);
        String text = intent.getStringExtra(TEXT);

        // Both values are required, so an intent without them does nothing.
        if (title == null || title.isEmpty() || text == null || text.isEmpty()) {
            return;
        }

        // Set by NotificationUtil.cancelNotification and cleared whenever a schedule is armed, so
        // while it is set alarms still fire but nothing is shown.
        if (!PreferUtil.isTodayCanceledNotify()) {
            if (NOTIFICATION_SHOW.equals(intent.getAction())) {
                LocalNotificationUtil.showNotification(this, title, text);
            }
        } else {
            LogUtil.d(TAG, "Do't show today.....");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.d(TAG, "NotificationService onDestroy");
        // false leaves the foreground notification in place instead of removing it.
        stopForeground(false);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private boolean startMyOwnForeground() {
        String NOTIFICATION_CHANNEL_ID = "unity-game1";
        String channelName = "unity-game1";
        // Creating a channel that already exists with this id does not create a second one, so
        // this runs safely on every onCreate.
        NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName,
                NotificationManager.IMPORTANCE_HIGH);

        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return false;
        }
        manager.createNotificationChannel(chan);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);

        notificationBuilder.setContentText(NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(R.drawable.icon_small);

        Notification notification = notificationBuilder.build();
        // The id must be non-zero for startForeground. If the manager is null this step is
        // skipped.
        startForeground(1, notification);
        return true;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Only started, never bound.
        return null;
    }
}
