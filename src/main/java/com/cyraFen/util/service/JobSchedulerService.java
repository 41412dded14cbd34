/*
 * doService and cancelJob drive one job id through JobScheduler. schedule and cancel take the id
 * and service class as parameters, so a subclass can queue itself under its own id with the same
 * latency. When the job runs, onStartJob hands the service context to NotifyHelper.scheduleJob and
 * finishes at once.
 */
package com.cyraFen.util.service;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;

import com.cyraFen.notifyhelper.NotifyHelper;
import com.cyraFen.util.LogUtil;

/**
 * A job that re-arms the saved notification schedule, run by the platform's JobScheduler a minute
 * after it is queued, in whatever process the system starts for it.
 */
public class JobSchedulerService extends JobService {

    private static final String TAG = "[Unity-JobService]";
    /**
     * Scheduling again with an id that is already pending replaces that job, so repeated doService
     * calls leave one job queued.
     */
    private static final int JOB_ID = 1;
    private static final long LATENCY_MILLIS = 60 * 1000;

    public static void doService(Context context) {
        schedule(context, JOB_ID, JobSchedulerService.class);
    }

    public static void cancelJob(Context context) {
        cancel(context, JOB_ID);
    }

    static void schedule(Context context, int jobId, Class<? extends JobService> service) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Only a minimum latency is set, with no network or charging constraints, so the system
        // may run the job later than one minute but not sooner.
        scheduler.schedule(new JobInfo.Builder(jobId, new ComponentName(context, service))
                .setMinimumLatency(LATENCY_MILLIS)
                .build());
    }

    static void cancel(Context context, int jobId) {
        if (context == null) {
            LogUtil.e(TAG, "cancelJob context is null");
            return;
        }
        ((JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE)).cancel(jobId);
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        NotifyHelper.scheduleJob(this);
        // false tells the system the work is complete once this returns, so no jobFinished call
        // follows.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning false asks the system not to reschedule the job when it is stopped early.
        return false;
    }
}
