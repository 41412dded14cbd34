/*
 * Gives callers three entry points: a daily alarm at a given hour, an alarm at any time with an
 * optional interval, and cancelling everything. Each scheduling call records its settings through
 * NotifyHelper, arms the alarm through AlarmUtil using ContextInfo.context, and clears the
 * today-canceled flag. Cancelling sets that flag. ContextInfo has to be initialized first, for
 * example with initContextInfo. Otherwise AlarmUtil logs the null context and arms nothing.
 */
package com.cyraFen.util;

import android.app.AlarmManager;
import android.content.Context;

import com.cyraFen.notifyhelper.NotifyHelper;
import com.cyraFen.util.Notification.AlarmUtil;
import com.cyraFen.util.Notification.ContextInfo;
import com.cyraFen.util.Notification.LocalNotificationUtil;
import com.cyraFen.util.service.JobDispatcherJobService;
import com.cyraFen.util.service.JobSchedulerService;
import com.cyraFen.util.service.JobServiceUtils;

import java.util.Calendar;

public class NotificationUtil {

    public static void initContextInfo(Context context, String className) throws ClassNotFoundException {
        // Class.forName throws ClassNotFoundException, which is passed to the caller, when the
        // name does not resolve.
        ContextInfo.init(context, Class.forName(className));
    }

    /**
     * @param pushHour 推送的hour
     */
    public static void setNotifyHourRepeating(int pushHour, String title, String text, String key, int index) {
        setNotifyHourRepeating(pushHour, 0, title, text, key, index);
    }

    /**
     * @param pushHour 推送的hour
     */
    public static void setNotifyHourRepeating(int pushHour, int pushMinute, String title, String text, String key, int index) {
        // Only takes effect for the hour if NotifyHelper holds none yet. Title, text, key and
        // index are always replaced.
        NotifyHelper.updateRepeatingInfo(pushHour, title, text, key, index);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, pushHour);
        calendar.set(Calendar.MINUTE, pushMinute);
        calendar.set(Calendar.SECOND, 0);
        //如果当前时间已经过了上面设置的时间则在第二天开始
        if (Calendar.getInstance().after(calendar)) {
            calendar.add(Calendar.DATE, 1);
        }
        // 每24小时更新一次
        long intervalMillis = AlarmManager.INTERVAL_DAY;

        AlarmUtil.setAlarmRepeating(ContextInfo.context, calendar.getTimeInMillis(), intervalMillis, title, text, key, index);
        // Cleared after arming, so a cancel made earlier no longer stops notifications.
        PreferUtil.setTodayCanceledNotify(false);
    }

    // pushIntervalMillis <=0 一次性
    public static void setNotificationRepeating(long pushTime, long pushIntervalMillis, int index, String title, String text) {
        // An empty key sends the title and text whole, with no per-delivery rotation.
        setNotificationRepeating(pushTime, pushIntervalMillis, title, text, "", index);
    }

    /**
     * @param pushTime           推送的时间
     * @param pushIntervalMillis 推送的时间间隔，<=0 则为一次性推送
     */
    public static void setNotificationRepeating(long pushTime, long pushIntervalMillis, String title, String text, String key, int index) {
        int pushTimeHour = -1;

        // Only a repeating push records an hour. For example, a pushTime at 20:15 gives hour 20. A
        // one-shot push passes -1, so scheduleJob will not restore it from this call.
        if (pushIntervalMillis > 0) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(pushTime);
            pushTimeHour = c.get(Calendar.HOUR_OF_DAY);
        }
        NotifyHelper.updateRepeatingInfo(pushTimeHour >= 0 ? pushTimeHour : -1, title, text, key, index);
        AlarmUtil.setAlarmRepeating(ContextInfo.context, pushTime, pushIntervalMillis, title, text, key, index);
        PreferUtil.setTodayCanceledNotify(false);
    }

    public static void cancelNotification() {
        // Matches the armed alarm by its intent, whatever its extras. It then removes shown
        // notifications and cancels both job services.
        AlarmUtil.cancelAlarm(ContextInfo.context);
        LocalNotificationUtil.cancelAllNotification(ContextInfo.context);
        if (JobServiceUtils.JobServiceAvailable()) {
            JobSchedulerService.cancelJob(ContextInfo.context);
        }
        JobDispatcherJobService.cancelJob(ContextInfo.context);

        // Makes NotificationService skip showing until a new schedule clears the flag. scheduleJob
        // keeps this value when it re-arms.
        PreferUtil.setTodayCanceledNotify(true);
    }

}
