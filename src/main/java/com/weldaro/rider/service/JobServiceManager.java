/*
 * Schedules LocationJobService through JobScheduler on Android 5.0 and later; on older versions
 * the call does nothing.
 */
package com.weldaro.rider.service;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

public class JobServiceManager {

    public static void startJobService(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0及以上采用jobScheduler
            ComponentName componentName = new ComponentName(context, LocationJobService.class);
            // The fixed job id 0 means each call replaces a pending job with that id rather than
            // adding another.
            JobInfo.Builder builder = new JobInfo.Builder(0, componentName);
            // A persisted job survives reboots, which needs the boot-completed permission.
            builder.setPersisted(true);
            //设置延时 单位：毫秒
            builder.setBackoffCriteria(3000, JobInfo.BACKOFF_POLICY_LINEAR);
            // The job runs no sooner than 3 seconds after scheduling.
            builder.setMinimumLatency(3000);

            JobInfo jobInfo = builder.build();
            JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            jobScheduler.schedule(jobInfo);
        }
    }

}
