/*
 * Android service that runs the orientation and barometer managers and periodically builds and
 * queues a real-time upload record. Commands arrive as boolean Intent extras keyed by the ACTION
 * constants, and the static helpers send them through startService. The report loop works like
 * this: startIntervalWork posts reportRunnable on the main looper after the report interval
 * (milliseconds). The runnable sends an ACTION_REPORT intent back to this service, and
 * onStartCommand reports and schedules the next run. Stopping cancels the loop, stops both
 * managers, resets the shared data and ends the service.
 */
package com.milavan.sdk.humanactivities.services;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.milavan.sdk.humanactivities.HumanActivitiesConfig;
import com.milavan.sdk.humanactivities.HumanActivitiesData;
import com.milavan.sdk.humanactivities.HumanActivitiesReporter;
import com.milavan.sdk.humanactivities.listeners.DefaultBarometerListener;
import com.milavan.sdk.humanactivities.listeners.DefaultOrientationListener;
import com.milavan.sdk.humanactivities.managers.InnerBarometerManager;
import com.milavan.sdk.humanactivities.managers.InnerOrientationManager;
import com.milavan.sdk.humanactivities.models.HumanActivitiesUploadModel;
import com.milavan.sdk.humanactivities.utils.LogUtil;

public class HumanActivitiesService extends Service {

    public static final String ACTION_START = "ACTION_START";
    public static final String ACTION_STOP = "ACTION_STOP";
    public static final String ACTION_REPORT = "ACTION_REPORT";
    public static final String ACTION_RESET_AZIMUTH = "ACTION_RESET_AZIMUTH";


    /**
     * Created lazily on the main looper, and null again after stop.
     */
    private Handler timeHandler;


    public HumanActivitiesService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.d("HumanActivitiesService", "onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Extras are tested in the order report, reset, stop, start, and only the first match is
        // handled. A null intent, or one with none of these extras, does nothing and still returns
        // START_STICKY.
        if (intent != null && intent.hasExtra(ACTION_REPORT)) {
            LogUtil.d("HumanActivitiesService", "onStartCommand." + ACTION_REPORT);
            report();
            // Rescheduling after each report is what keeps the reports repeating.
            startIntervalWork(HumanActivitiesConfig.getReportInterval());
        } else if (intent != null && intent.hasExtra(ACTION_RESET_AZIMUTH)) {
            LogUtil.d("HumanActivitiesService", "onStartCommand." + ACTION_RESET_AZIMUTH);
            reset();
        } else if (intent != null && intent.hasExtra(ACTION_STOP)) {
            LogUtil.d("HumanActivitiesService", "onStartCommand." + ACTION_STOP);
            stop();
            stopSelf();
            // Not sticky, so the system does not recreate the service after an explicit stop.
            return START_NOT_STICKY;
        } else if (intent != null && intent.hasExtra(ACTION_START)) {
            LogUtil.d("HumanActivitiesService", "onStartCommand");
            initManager();
            start();
            startIntervalWork(HumanActivitiesConfig.getReportInterval());
        }

        return START_STICKY;
    }


    private void report() {
        // 当前时间取整到500毫秒
        long currentTime = Math.round((double) System.currentTimeMillis() / 500) * 500;
        // The window is the report interval ending at the rounded time. The empty behavior means
        // no way key, and diffHeight is 0.
        HumanActivitiesUploadModel model = HumanActivitiesUploadModel.buildData(getApplicationContext(), "", currentTime - HumanActivitiesConfig.getReportInterval(), currentTime, 0);
        HumanActivitiesReporter.getInstance(getApplicationContext()).queue(model);
    }


    private void initManager() {
    }


    private void reset() {
        HumanActivitiesData.getInstance().reset();
    }

    private void stop() {
        if (timeHandler != null) {
            try {
                // Removing the pending run before dropping the handler is what ends the report
                // loop.
                timeHandler.removeCallbacks(reportRunnable);
            } catch (Exception e) {
                e.printStackTrace();
            }
            timeHandler = null;
        }

        // Each manager is unregistered and then stopped, and the shared data is reset after both.
        InnerOrientationManager.getInstance(HumanActivitiesService.this).unregisterListener();
        InnerOrientationManager.getInstance(HumanActivitiesService.this).stop();
        InnerBarometerManager.getInstance(HumanActivitiesService.this).unregisterListener();
        InnerBarometerManager.getInstance(HumanActivitiesService.this).stop();

        reset();
    }

    private void start() {
        // Each listener is registered before its manager starts.
        InnerOrientationManager.getInstance(HumanActivitiesService.this).registerListener(DefaultOrientationListener.getInstance(HumanActivitiesService.this));
        InnerOrientationManager.getInstance(HumanActivitiesService.this).start();
        InnerBarometerManager.getInstance(HumanActivitiesService.this).registerListener(DefaultBarometerListener.getInstance(HumanActivitiesService.this));
        InnerBarometerManager.getInstance(HumanActivitiesService.this).start();
    }


    private void startIntervalWork(int duration) {
        try {
            if (timeHandler == null) {
                timeHandler = new Handler(getMainLooper());
            }
            // Removing first keeps at most one pending report on this handler, so repeated start
            // or report commands do not stack timers.
            timeHandler.removeCallbacks(reportRunnable);
            timeHandler.postDelayed(reportRunnable, duration);//延时指定时间
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calling startService rather than report directly sends each cycle through onStartCommand,
     * which both reports and reschedules.
     */
    private final Runnable reportRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                Intent service = new Intent(getApplicationContext(), HumanActivitiesService.class);
                service.putExtra(ACTION_REPORT, true);
                startService(service);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    @Override
    public void onDestroy() {
        // Also covers destruction that does not come from ACTION_STOP.
        stop();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound, and it is driven only by start
        // commands.
        return null;
    }


    /**
     * Failures such as a refused background start are logged rather than thrown to the caller, and
     * the same holds for reset and stop.
     */
    public static void start(Application application) {
        Intent service = new Intent(application, HumanActivitiesService.class);
        service.putExtra(HumanActivitiesService.ACTION_START, true);
        try {
            application.startService(service);
        } catch (Exception e) {
            Log.e("HAS.start", e.getMessage(), e);
        }
    }

    public static void reset(Application application) {
        Intent service = new Intent(application, HumanActivitiesService.class);
        service.putExtra(HumanActivitiesService.ACTION_RESET_AZIMUTH, true);
        try {
            application.startService(service);
        } catch (Exception e) {
            Log.e("HAS.reset", e.getMessage(), e);
        }
    }

    public static void stop(Application application) {
        Intent service = new Intent(application, HumanActivitiesService.class);
        service.putExtra(HumanActivitiesService.ACTION_STOP, true);
        try {
            application.startService(service);
        } catch (Exception e) {
            Log.e("HAS.stop", e.getMessage(), e);
        }
    }
}
