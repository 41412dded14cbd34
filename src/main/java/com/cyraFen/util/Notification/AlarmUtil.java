/*
 * Arms exact RTC_WAKEUP alarms whose broadcast reaches AlarmReceiver. On KitKat and later each
 * alarm fires once, so repetition comes from the receiver. It picks the entry to show from
 * '|'-separated lists, advances the index, and stores the new state through NotifyHelper. It then
 * arms the next alarm one interval later, starts the job services and hands the chosen text to
 * NotificationService. All PendingIntents share one request code and the same target, so a new
 * alarm replaces the old one and cancelAlarm can find it. The AlarmManager is fetched once and
 * cached in a static field.
 */
package com.cyraFen.util.Notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.cyraFen.notifyhelper.NotifyHelper;
import com.cyraFen.util.LogUtil;
import com.cyraFen.util.service.JobDispatcherJobService;
import com.cyraFen.util.service.JobSchedulerService;
import com.cyraFen.util.service.JobServiceUtils;

import java.util.Calendar;

/**
 * description：Notification
 */

public class AlarmUtil {

    private static final String TAG = "[Unity-AlarmUtil]";

    private static final String TITLE = "TITLE";
    private static final String TEXT = "TEXT";
    private static final String INTERVALMILLIS = "INTERVALMILLIS";
    private static final String TYPE = "TYPE";
    private static final String LOOPKEY = "LOOPKEY";
    private static final String LOOPINDEX = "LOOPINDEX";
    // One request code for every PendingIntent, so cancelAlarm and each re-arm match the alarm
    // that is scheduled.
    private static final int REQUEST_CODE = 0;

    private static AlarmManager alarmManager;

    private static AlarmManager getManager(Context context) {
        if (context == null) {
            LogUtil.e(TAG, "AlarmUtil GetManager context is null");
            return null;
        }

        // The first manager obtained is cached and reused for every later context.
        if (alarmManager == null) {
            alarmManager = ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        }
        return alarmManager;
    }

    private static PendingIntent createPendingIntent(Context context) {
        if (context == null) {
            LogUtil.e(TAG, "AlarmUtil createPendingIntent context is null");
            return null;
        }

        Intent intent = new Intent(context, AlarmReceiver.class);
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
            PendingIntent.getService(context, REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        // PendingIntent matching ignores extras, so this extra-less intent matches the armed alarm
        // when cancelling.
        return PendingIntent.getBroadcast(context, REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * FLAG_UPDATE_CURRENT replaces the extras of the existing PendingIntent, so each re-arm
     * carries the new index and text.
     */
    private static PendingIntent createPendingIntent(Context context, String title, String text, long intervalMillis, String key, int index) {
        if (context == null) {
            LogUtil.e(TAG, "AlarmUtil createPendingIntent context is null");
            return null;
        }

        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra(TITLE, title);
        intent.putExtra(TEXT, text);
        intent.putExtra(INTERVALMILLIS, intervalMillis);
        // With an empty key no loop extras are added. The receiver then reads a null key and index
        // -1, and shows the whole title and text unsplit.
        if (!TextUtils.isEmpty(key)) {
            intent.putExtra(LOOPKEY, key);
            intent.putExtra(LOOPINDEX, index);
        }

        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
            PendingIntent.getService(context, REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return PendingIntent.getBroadcast(context, REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }


    public static void cancelAlarm(Context context) {
        if (context == null) {
            LogUtil.e(TAG, "AlarmUtil cancelAlarm context is null");
            return;
        }

        AlarmManager item = getManager(context);
        if (item == null) {
            LogUtil.e(TAG, "[cancelAlarm] manager is null");
            return;
        }

        LogUtil.i(TAG, "[cancelAlarm] called");
        item.cancel(createPendingIntent(context));
    }

    public static void setAlarmRepeating(Context context, long firstTime, long intervalMillis, String title, String text, String key, int index) {
        if (context == null) {
            LogUtil.e(TAG, "AlarmUtil setAlarmRepeating context is null");
            return;
        }

        AlarmManager iAlarmManager = getManager(context);
        if (iAlarmManager == null) {
            LogUtil.e(TAG, "[setAlarmRepeatingMain] manager is null");
            return;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(firstTime);

        LogUtil.i(TAG, "[setAlarmRepeating] called" + ", time = " + calendar.getTime() + " title:" + title +
                " text:" + text + " key:" + key);

        PendingIntent pendingIntent = createPendingIntent(context, title, text, intervalMillis, key, index);

        // intervalMillis is not used by the two exact branches. It travels in the intent extras so
        // that onReceive can arm the next alarm.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // In SDK versions 23+ (Marshmallow), Android framework tries to cluster non-wakeup alarms into less frequent delivery.
            //使得alarm能在待机情况下执行
            iAlarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, firstTime, pendingIntent);
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            iAlarmManager.setExact(AlarmManager.RTC_WAKEUP, firstTime, pendingIntent);
        } else {
            // Only below KitKat does the system repeat the alarm by itself.
            iAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, firstTime, intervalMillis, pendingIntent);
        }
    }

    public static class AlarmReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.i("[Unity-AlarmReceiver]", "[onReceive]");
            String title = intent.getStringExtra(TITLE);
            String text = intent.getStringExtra(TEXT);
            // -1 when the extra is absent, which skips the re-arm step and only shows the
            // notification.
            long intervalMillis = intent.getLongExtra(INTERVALMILLIS, -1);

            // 处理循环通知
            String key = intent.getStringExtra(LOOPKEY);
            int index = intent.getIntExtra(LOOPINDEX, -1);

            // 本次显示的标题和内容；title、text保留完整列表用于下一次通知
            String showTitle = title;
            String showText = text;

            // Looping picks one entry per delivery. For title "A|B" and text "x|y|z", count is 2.
            // Index 2 wraps to 0, so "A"/"x" is shown and 1 is passed on.
            if (key != null && !key.isEmpty() && index >= 0) {
                String[] titles = title.split("\\|");
                String[] texts = text.split("\\|");

                if (titles != null && texts != null) {
                    int count = Math.min(titles.length, texts.length);
                    // A single title is shared by every text. For title "A" and text "x|y|z",
                    // count is 3, the whole title is always shown, and index 1 shows "y" and
                    // passes on 2.
                    if (titles.length == 1) {
                        count = texts.length;
                    }

                    if (index >= count) {
                        index = 0;
                    }
                    if (titles.length > 1) {
                        showTitle = titles[index];
                    }
                    showText = texts[index];
                    index++;
                }
            }

            if (ContextInfo.context == null) {
                ContextInfo.init(context, context.getClass());
            }

            LogUtil.i(TAG, "[onReceive] called,  ");

            if (intervalMillis > 0) {
                //更新通知数据：标题、内容、索引
                NotifyHelper.updateRepeatingInfo(-1, title, text, key, index);

                AlarmManager iAlarmManager = getManager(context);
                if (iAlarmManager == null) {
                    return;
                }

                // 推送下一次通知
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    // In SDK versions 23+ (Marshmallow), Android framework tries to cluster non-wakeup alarms into less frequent delivery.
                    //使得alarm能在待机情况下执行
                    iAlarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + intervalMillis, createPendingIntent(context, title, text, intervalMillis, key, index));
                } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                    iAlarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + intervalMillis, createPendingIntent(context, title, text, intervalMillis, key, index));
                } else {
                    iAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + intervalMillis, intervalMillis, createPendingIntent(context, title, text, intervalMillis, key, index));
                }

                // Below Nougat the JobScheduler service is started only if JobServiceUtils reports
                // it available. Otherwise the dispatcher service is used.
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N) {
                    if (JobServiceUtils.JobServiceAvailable()) {
                        JobSchedulerService.doService(context);
                    }
                } else {
                    JobDispatcherJobService.doService(context);
                }
            }

            //显示通知，并传递数据
            Intent service = new Intent(context, NotificationService.class);
            // Only the chosen entry is sent. NotificationService drops the intent if either value
            // is null or empty.
            service.putExtra(TITLE, showTitle);
            service.putExtra(TEXT, showText);
            service.setAction(NotificationService.NOTIFICATION_SHOW);
            // A service started this way must call startForeground soon after, which
            // NotificationService does in onCreate on Oreo and later.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                context.startForegroundService(service);
            } else {
                context.startService(service);
            }
        }
    }
}
