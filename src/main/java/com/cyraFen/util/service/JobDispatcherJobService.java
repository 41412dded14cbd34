package com.cyraFen.util.service;

import android.content.Context;

/**
 * The re-arm job of API 24 and above. No job dispatcher library is at hand, so it runs on the
 * platform's JobScheduler like JobSchedulerService, under a job id of its own.
 */
public class JobDispatcherJobService extends JobSchedulerService {

    private static final int JOB_ID = 2;

    public static void doService(Context context) {
        schedule(context, JOB_ID, JobDispatcherJobService.class);
    }

    public static void cancelJob(Context context) {
        cancel(context, JOB_ID);
    }
}
