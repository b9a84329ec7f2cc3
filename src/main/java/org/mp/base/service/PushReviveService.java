/*
 * Keeps a periodic job registered with JobScheduler that points back at this same service. Each
 * start command builds a persisted job needing any network and replaces the app's scheduled jobs
 * with it, and when that job fires it only logs its id.
 */
package org.mp.base.service;

import android.annotation.TargetApi;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import org.mp.foundation.utils.LogUtil;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class PushReviveService extends JobService {
    /**
     * Repeat interval handed to setPeriodic in milliseconds, so 100000 means 100 seconds.
     */
    private int period = 100000;
    private int nextJobId = 1000;

    public PushReviveService() {
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        LogUtil.i("PushReviveService", "-----------------> onStartJob id: " + params.getJobId());
        // Returning false tells the scheduler no work continues on another thread, so the job ends
        // as soon as the id is logged.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        LogUtil.i("PushReviveService", "-------------------> onStartCommand ");
        scheduleJob(buildJobInfo());
        return Service.START_STICKY;
    }

    public JobInfo buildJobInfo() {
        JobInfo.Builder builder = new JobInfo.Builder(nextJobId++, new ComponentName(this, PushReviveService.class));
        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
        builder.setPersisted(true);
        builder.setRequiresCharging(false);
        builder.setRequiresDeviceIdle(false);
        builder.setPeriodic(period);
        return builder.build();
    }

    public void scheduleJob(JobInfo t) {
        JobScheduler tm = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
        try {
            // Clearing all of this app's jobs first means repeated start commands leave only the
            // newest job rather than piling up ids 1000, 1001 and so on.
            tm.cancelAll();
            tm.schedule(t);
        } catch (Exception e) {
            LogUtil.e("PushReviveService", e);
        }

    }
}
