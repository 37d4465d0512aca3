/*
 * Job target scheduled by JobServiceManager: each run just starts the app's services through
 * ServiceManager and ends at once.
 */
package com.weldaro.rider.service;

import android.app.job.JobParameters;
import android.app.job.JobService;

import com.milavan.sdk.base.utils.CNLog;

public class LocationJobService extends JobService {

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        CNLog.d("LocationJobService.onStartJob");
        ServiceManager.startServices(this);
        // Returning false marks the work as done, so jobFinished is never needed.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        CNLog.d("LocationJobService.onStopJob");
        // Returning false asks not to reschedule the stopped job.
        return false;
    }
}
