package com.cyraFen.util;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** Does the system's part that Robolectric leaves to a run: alarms, started services and jobs. */
public final class Device {
    /** Device time run ahead of the wall clock, which the app reads for its alarms. */
    private static long waited;

    private Device() {
    }

    /** Lets millis of device time pass: the main looper runs, due alarms fire, services and jobs run. */
    public static void pass(long millis) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        waited += millis;
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (alarm.getTriggerAtMs() <= System.currentTimeMillis() + waited) {
                fire(alarm);
            }
        }
        runServices();
        JobScheduler jobs = app.getSystemService(JobScheduler.class);
        for (JobInfo job : jobs.getAllPendingJobs()) {
            if (job.getMinLatencyMillis() <= millis) {
                runJob(job);
            }
        }
        Thread.sleep(Math.min(millis, 200));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fires one alarm: its broadcast reaches the receiver, which may ask for services. */
    public static void fire(ShadowAlarmManager.ScheduledAlarm alarm) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(AlarmManager.class)).fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        runServices();
    }

    /** Each service that was asked to start is created and handles its intent. */
    public static void runServices() throws Exception {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            ServiceController<? extends Service> service = Robolectric.buildService(type, intent).create().startCommand(0, 1);
            if (service.get() instanceof IntentService) {
                Looper worker = ReflectionHelpers.getField(service.get(), "mServiceLooper");
                shadowOf(worker).idle();
            }
            service.destroy();
        }
    }

    /** Runs a scheduled job in its job service, as the system does when the job is due. */
    public static void runJob(JobInfo job) throws Exception {
        RuntimeEnvironment.getApplication().getSystemService(JobScheduler.class).cancel(job.getId());
        Class<? extends JobService> type = Class.forName(job.getService().getClassName()).asSubclass(JobService.class);
        Robolectric.buildService(type).create().get().onStartJob(null);
    }
}
