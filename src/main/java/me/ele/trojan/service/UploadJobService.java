/*
 * Runs Togger's upload check as a JobScheduler job on Lollipop and later, then reschedules itself.
 * onStartJob starts the check and posts a delayed message that carries the job parameters. Two
 * minutes later the handler finishes the job and calls scheduleJob, which forms a repeating cycle.
 * onStopJob drops the pending message, so that cycle stops until scheduleJob is called again.
 */
package me.ele.trojan.service;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import me.ele.trojan.Togger;
import me.ele.trojan.log.Logger;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class UploadJobService extends JobService {

    /**
     * The handler is created during construction and binds to that thread's looper. Message code
     * 17 is the only one acted on, and returning true marks every message as consumed.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 17: {
                    JobParameters parameters = (JobParameters) msg.obj;
                    // Passing false asks for no retry, because the next run comes from the
                    // scheduleJob call that follows.
                    jobFinished(parameters, false);
                    scheduleJob(UploadJobService.this);
                    break;
                }
            }
            return true;
        }
    });

    @Override
    public boolean onStartJob(JobParameters params) {
        Logger.log("onStartJob");
        Togger.getInstance().startCheckUpload(false);
        // 120 * 1000 = 120000 ms, two minutes. Returning true tells the system the job keeps
        // running until jobFinished is called from the handler.
        handler.sendMessageDelayed(Message.obtain(handler, 17, params), 120 * 1000);
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        Logger.log("onStopJob");
        // The null argument removes every pending message, so the finish-and-reschedule step
        // cannot run after the system has stopped the job. Returning true asks the system to
        // reschedule it.
        handler.removeCallbacksAndMessages(null);
        return true;
    }

    /**
     * 开启JobScheduler
     */
    public static void scheduleJob(Context context) {
        ComponentName componentName = new ComponentName(context.getPackageName(), UploadJobService.class.getName());
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Scheduling again with the same job id replaces any pending job with that id. The
        // override deadline of 2 * 60 * 1000 = 120000 ms lets the job run within two minutes even
        // if the network constraint is not met.
        JobInfo jobInfo = new JobInfo.Builder(0x96, componentName)
                .setOverrideDeadline(2 * 60 * 1000)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY).build();
        int result = jobScheduler.schedule(jobInfo);
        // schedule returns RESULT_SUCCESS (1) or RESULT_FAILURE (0), so any value of zero or below
        // is logged as a failure.
        if (result <= 0) {
            Logger.log("job scheduler runs wrong");
        } else {
            Logger.log("job scheduler run well");
        }
    }
}
