package me.ele.location;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.lang.reflect.Modifier;

/**
 * Process-wide singleton around an AMap location client. One-shot fixes reuse the client. Periodic
 * runs are driven by a service that AlarmManager starts again and again.
 */
public class LocationService {

    /**
     * Default HTTP timeout for one-shot requests. It is replaced by the option object's own
     * default the first time an option is created.
     */
    private static long httpTimeout = 30000;
    private static volatile LocationService instance = null;
    private volatile Context appContext;
    private volatile boolean started;
    private volatile PendingIntent pendingIntent;
    private volatile AlarmManager alarmManager;
    AMapLocationClient locationClient;
    /**
     * When true, the next one-shot request builds a fresh client instead of reusing this one.
     */
    boolean clientStale = false;
    private AMapLocationClientOption locationOption;
    private AMapLocationListener locationListener;
    private boolean periodic = false;
    private static volatile boolean apiKeySet = false;

    private LocationService(Context context) {
        // Only the application context is kept, so the singleton never holds on to an Activity.
        this.appContext = context.getApplicationContext();
        this.started = false;
    }

    /**
     * get an instance of LocationService
     * @param context {@link Context}
     * @return a singleton instance of LocationService
     */
    public static LocationService getInstance(Context context) {
        // Double-checked locking. The volatile field makes the unlocked first read see a fully
        // built instance. Once the instance exists, the context passed in later calls is ignored.
        if (instance == null) {
            synchronized (LocationService.class) {
                if (instance == null) {
                    instance = new LocationService(context);
                }
            }
        }
        return instance;
    }

    /**
     * call it if you want to log in detail
     * @param log true if you want to log
     */
    public static void setLog(boolean log) {
        Logger.setEnabled(log);
    }

    /**
     * test whether the location service is running
     * @return true for running service
     */
    public boolean isServiceStarted() {
        return locationClient != null && locationClient.isStarted();
    }

    // Marks the service as started; returns false if it was already started.
    boolean tryStart() {
        // Uses the same monitor as stopPeriodicLocation, so starting and stopping change the flag
        // atomically with respect to each other.
        synchronized (LocationService.class) {
            if (started == false) {
                started = true;
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * start a one shot location service
     * @param listener {@link LocationListener}
     */
    public void startOneShotLocation(LocationListener listener) {
        startOneShotLocation(listener, false, httpTimeout);
    }

    /**
     * start a one shot location service
     * @param listener {@link LocationListener}
     * @param needAddress whether the address info is needed
     */
    public void startOneShotLocation(LocationListener listener, boolean needAddress) {
        startOneShotLocation(listener, needAddress, httpTimeout);
    }

    /**
     * start a one shot location service
     * @param listener {@link LocationListener}
     * @param needAddress whether the address info is needed
     * @param httpTimeoutMillis http time out setting in milliseconds
     */
    public void startOneShotLocation(LocationListener listener, boolean needAddress, long httpTimeoutMillis) {
        // Requests made before setApiKey are dropped with only a warning, and the listener is
        // never called. A null listener is likewise ignored silently.
        if (!apiKeySet) {
            Logger.warn("Api key should be set at the begining");
            return;
        }

        if (listener == null) {
            return;
        }

        startLocation(listener, needAddress, httpTimeoutMillis);
    }

    private void configureOption() {
        locationOption.setOnceLocation(true);
        locationOption.setSensorEnable(true);
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationOption.setOnceLocation(true);
    }

    private void configureNetwork(boolean needAddress, long timeout) {
        locationOption.setNeedAddress(needAddress);
        locationOption.setHttpTimeOut(timeout);
    }

    private void startLocation(LocationListener listener, boolean needAddress, long timeout) {
        // A new client is built when none exists, when it is marked stale, or when the previous
        // run was periodic. Otherwise the previous client is reused.
        if (locationClient == null || clientStale || periodic) {
            locationClient = new AMapLocationClient(appContext);
        }

        periodic = false;
        clientStale = false;

        // The option is created once and changed on every call, so each call must set every field
        // it relies on.
        if (locationOption == null) {
            locationOption = new AMapLocationClientOption();
            // Copies the option's own default into the shared timeout. Later overloads without a
            // timeout then use that value rather than 30000.
            httpTimeout = locationOption.getHttpTimeOut();
            Logger.info("httpTimeOut:" + httpTimeout);
        }

        configureOption();
        configureNetwork(needAddress, timeout);

        locationClient.setLocationOption(locationOption);
        // A new adapter is made on every call, and it replaces the listener set by the previous
        // call on this client.
        locationListener = new LocationCallbackAdapter(this, listener);
        locationClient.setLocationListener(locationListener);
        locationClient.startLocation();
    }

    /**
     * The class name is stored so a service can recreate the listener by name later. The class
     * must therefore be public, not local or anonymous, and static if nested. On any failure only
     * a warning is logged and the stored name stays as it was.
     */
    private void checkListenerClass(Class<? extends LocationListener> listenerClass) {
        if (listenerClass.isLocalClass() || listenerClass.isAnonymousClass()) {
            Logger.warn("Class cannot be local or anonymous.");
            return;
        }

        if (!Modifier.isPublic(listenerClass.getModifiers())) {
            Logger.warn("Class should be public.");
            return;
        }

        if (listenerClass.isMemberClass() && !Modifier.isStatic(listenerClass.getModifiers())) {
            Logger.warn("Class should be static.");
            return;
        }

        Preferences.put(appContext, "listener", listenerClass.getName());
    }

    private void startPeriodic(long triggerAtMills, long intervalMillis, Class<? extends LocationListener> listenerClass) {
        // Does nothing while a periodic run is active. On API 19 and up the service starts at once
        // and reschedules itself. Below that, a repeating alarm first fires triggerAtMills after
        // now.
        if (!tryStart()) {
            Logger.info("LocationService already started.");
        } else {
            // Forces the next one-shot request to build a new client.
            periodic = true;
            Preferences.put(appContext, "interval", intervalMillis);
            checkListenerClass(listenerClass);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Intent i = new Intent(appContext, PeriodicLocationServiceV19.class);
                pendingIntent = PendingIntent.getService(appContext, 0, i, 0);
                appContext.startService(i);
            } else {
                Intent i = new Intent(appContext, PeriodicLocationServiceV8.class);
                alarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
                pendingIntent = PendingIntent.getService(appContext, 0, i, 0);
                alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + triggerAtMills, intervalMillis, pendingIntent);
            }
        }
    }

    /**
     * start a periodic location service
     * @param triggerAtMills time in milliseconds before first trigger
     * @param intervalMillis interval in milliseconds
     * @param listenerClass {@link LocationListener} concrete class
     */
    public void startPeriodicLocation(final long triggerAtMills, final long intervalMillis, final Class<? extends LocationListener> listenerClass) {
        if (!apiKeySet) {
            Logger.warn("Api key should be set at the beginning.");
            return;
        }

        // Zero starts at once. Any other value defers the start by that many milliseconds on a
        // Handler tied to the calling thread's Looper, so the caller's thread must have one.
        if (triggerAtMills == 0) {
            startPeriodic(triggerAtMills, intervalMillis, listenerClass);
        } else {
            Handler h = new Handler();
            h.postDelayed(new DelayedStart(this, triggerAtMills, intervalMillis, listenerClass), triggerAtMills);
        }
    }

    /**
     * start a periodic location service
     * @param intervalMillis interval in milliseconds
     * @param listenerClass {@link LocationListener} concrete class
     */
    public void startPeriodicLocation(long intervalMillis, Class<? extends LocationListener> listenerClass) {
        // The first trigger defaults to 5 seconds (5 * 1000 ms).
        startPeriodicLocation(5 * 1000, intervalMillis, listenerClass);
    }

    /**
     * set the api key, call it before you use this service
     * @param apiKey the AMap api key
     */
    public static void setApiKey(String apiKey) {
        // A null key still unlocks the start methods; it just isn't passed to the client library.
        apiKeySet = true;
        if (apiKey != null) {
            AMapLocationClient.setApiKey(apiKey);
        }
    }

    /**
     * stop the periodic location service if it was start
     */
    public void stopPeriodicLocation() {
        synchronized (LocationService.class) {
            // Because the flag is cleared under the tryStart lock, only one caller goes on to
            // cancel. A second stop returns at once.
            if (started) {
                started = false;
            } else {
                return;
            }
        }

        // The alarm cancelled here is the one the service sets itself. Both PendingIntents target
        // the same service with request code 0, so they match.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AlarmManager manager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
            if (manager != null && pendingIntent != null) {
                manager.cancel(pendingIntent);
            }
            Intent i = new Intent(appContext, PeriodicLocationServiceV19.class);
            appContext.stopService(i);
        } else {
            if (alarmManager != null && pendingIntent != null) {
                alarmManager.cancel(pendingIntent);
            }
            Intent i = new Intent(appContext, PeriodicLocationServiceV8.class);
            appContext.stopService(i);
        }
    }
}
