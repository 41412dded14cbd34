/*
 * Tests the daily and one-shot local notification scheduling in NotificationUtil by driving the
 * Robolectric alarm manager, notification manager and job scheduler shadows. Each test starts from
 * the state that freshProcess sets up. The test then schedules through NotificationUtil and fires
 * the next pending alarm through Device.fire. It checks the notification that results, or checks
 * that none appears. The scenarios cover cycling through the pipe-separated title and text lists,
 * one-shot alarms, cancelling (which must also hold for the rest of the day), re-arming from a
 * pending job after the process restarts, and scheduling without a context.
 */
package com.cyraFen.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.os.Looper;

import com.cyraFen.notifyhelper.NotifyHelper;
import com.cyraFen.util.Notification.AlarmUtil;
import com.cyraFen.util.Notification.ContextInfo;
import com.cyraFen.util.service.JobDispatcherJobService;
import com.minovex.adsdk.splash_plugin.ADSDKSplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
    private final NotificationManager notifications = app.getSystemService(NotificationManager.class);

    @Before
    public void freshProcess() throws Exception {
        // Static state in NotifyHelper, ContextInfo and AlarmUtil outlives a single test, so it is
        // reset here. The context is then installed again, as a newly started process would do, so
        // that no earlier test's hour, context or cached AlarmManager leaks into the next one.
        NotifyHelper.hour = -1;
        ContextInfo.context = null;
        ReflectionHelpers.setStaticField(AlarmUtil.class, "alarmManager", null);
        NotificationUtil.initContextInfo(app, ADSDKSplashActivity.class.getName());
    }

    private List<ShadowAlarmManager.ScheduledAlarm> scheduled() {
        return alarms.getScheduledAlarms();
    }

    /** Fires the next alarm and tells what the local notification then shows. */
    private String fire() throws Exception {
        // The notification list is cleared first so that getNotification(1000) can only find a
        // notification posted by this firing; a leftover from an earlier firing would otherwise be
        // read back as the result.
        notifications.cancelAll();
        Device.fire(alarms.peekNextScheduledAlarm());
        Notification shown = shadowOf(notifications).getNotification(1000);
        // The result has the form "title/text", or null when nothing was posted under id 1000,
        // which lets tests assert both content and absence with one call.
        return shown == null ? null
                : shown.extras.getString(Notification.EXTRA_TITLE) + "/" + shown.extras.getCharSequence(Notification.EXTRA_TEXT);
    }

    @Test
    public void dailyHourCyclesThroughTheListsWithOneAlarm() throws Exception {
        // The title list "A|B" and the text list "x|y" are paired by position, so the expected
        // sequence is A/x, then B/y, then back to A/x once the lists run out.
        NotificationUtil.setNotifyHourRepeating(9, "A|B", "x|y", "daily", 0);
        assertEquals(1, scheduled().size());
        Calendar first = Calendar.getInstance();
        first.setTimeInMillis(scheduled().get(0).getTriggerAtMs());
        assertEquals(9, first.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, first.get(Calendar.MINUTE));
        // The first trigger must be 09:00 on a day still to come, never a time already passed
        // today.
        assertTrue(first.after(Calendar.getInstance()));

        assertEquals("A/x", fire());
        assertEquals("B/y", fire());
        assertEquals("A/x", fire());
        // After three firings there is still exactly one alarm, so each firing replaces its alarm
        // rather than adding one.
        assertEquals(1, scheduled().size());
        // The alarm is compared with the time of the test rather than 09:00 because fire() runs it
        // early; the next one still lands 24 × 60 × 60 × 1000 = 86,400,000 ms after that moment,
        // within a 5 s tolerance.
        assertEquals(24 * 60 * 60 * 1000L, scheduled().get(0).getTriggerAtMs() - System.currentTimeMillis(), 5000);
        // The daily schedule also leaves exactly one pending job, which the re-arm test below
        // relies on.
        assertEquals(1, app.getSystemService(JobScheduler.class).getAllPendingJobs().size());
    }

    @Test
    public void oneShotAlarmShowsOnceAndAnEmptyTextShowsNothing() throws Exception {
        long time = System.currentTimeMillis() + 60000;
        // Both zeros after the time make this a single alarm at exactly time, which the next
        // assertion checks against the trigger time.
        NotificationUtil.setNotificationRepeating(time, 0, 0, "Hello", "world");
        assertEquals(time, scheduled().get(0).getTriggerAtMs());
        assertEquals("Hello/world", fire());
        // A one-shot alarm leaves nothing scheduled once it has fired.
        assertTrue(scheduled().isEmpty());

        NotificationUtil.setNotificationRepeating(time, 0, 0, "Hello", "");
        // An empty text is enough to suppress the notification even though the title is set.
        assertNull(fire());
    }

    @Test
    public void cancelRemovesAlarmsNotificationsJobsAndSilencesToday() throws Exception {
        NotificationUtil.setNotifyHourRepeating(9, "A", "x", "daily", 0);
        assertEquals("A/x", fire());
        // A copy of the pending alarm's intent is kept before cancelling so that the test can
        // replay a broadcast that was already on its way when the cancel happened.
        Intent onItsWay = new Intent(shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent());
        NotificationUtil.cancelNotification();
        assertTrue(scheduled().isEmpty());
        assertEquals(0, shadowOf(notifications).size());
        assertTrue(app.getSystemService(JobScheduler.class).getAllPendingJobs().isEmpty());

        // The stale intent is replayed through the main looper and any started services; no
        // notification may appear, because the cancel also silences the rest of today and not just
        // the alarms that are scheduled.
        app.sendBroadcast(onItsWay);
        shadowOf(Looper.getMainLooper()).idle();
        Device.runServices();
        assertNull(shadowOf(notifications).getNotification(1000));
    }

    @Test
    public void reArmJobInAFreshProcessGoesOnWithTheSavedCycle() throws Exception {
        NotificationUtil.setNotifyHourRepeating(9, "A|B", "x|y", "daily", 0);
        assertEquals("A/x", fire());
        // Calling freshProcess() again and clearing the context afterwards makes the job run as it
        // would in a restarted process, with no hour, no context and no cached AlarmManager.
        freshProcess();
        ContextInfo.context = null;
        Device.runJob(app.getSystemService(JobScheduler.class).getAllPendingJobs().get(0));
        // Running the job brings back the hour from saved state, and the next firing continues the
        // cycle at B/y instead of starting again at A/x.
        assertEquals(9, NotifyHelper.hour);
        assertEquals("B/y", fire());

        NotificationUtil.cancelNotification();
        // Starting the job service directly after a cancel stands for the system running a stale
        // job; the following fire() must still show nothing today.
        Robolectric.buildService(JobDispatcherJobService.class).create().get().onStartJob(null);
        assertEquals("the cancel made today holds", null, fire());
    }

    @Test
    public void withoutAContextNothingIsScheduled() {
        ContextInfo.context = null;
        NotificationUtil.setNotifyHourRepeating(9, "A", "x", "daily", 0);
        assertTrue(scheduled().isEmpty());
        // With no context, nothing is scheduled and the only trace is this error log under the
        // "[Unity-AlarmUtil]" tag.
        assertEquals("AlarmUtil setAlarmRepeating context is null", ShadowLog.getLogsForTag("[Unity-AlarmUtil]").get(0).msg);
    }
}
