/*
 * Runs a sticky foreground service that collects location fixes from the Locus SDK and uploads one
 * chosen point per cycle. Fixes reach doWithLocation through simpleLocationListener, which buffers
 * them in locations and keeps the most accurate one in minRadiusLoc. A self-reposting runnable on
 * a private HandlerThread calls getLocationAndUpload, which picks a point, runs it through
 * checkDriftLoc and hands it to UploadLocation. doWithLocation and getLocationAndUpload are
 * synchronized because both touch the buffer and minRadiusLoc. Tracking starts only after login,
 * from onStartCommand or a LOGIN event, and EventBus events also update the notification, restart
 * tracking or stop the service.
 */
package com.weldaro.rider.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.security.aopsdk.replace.android.provider.Settings;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.cnloginsdk.network.responseData.CnLoginInfo;
import com.milavan.sdk.base.utils.CNLog;
import com.milavan.sdk.base.utils.ShareStoreHelper;
import com.milavan.wireless.hybridx.ecology.api.cache.HxCacheSdk;
import com.milavan.wireless.locus.ExtendParams;
import com.milavan.wireless.locus.Locus;
import com.milavan.wireless.locus.SimpleLocation;
import com.milavan.wireless.locus.SimpleLocationListener;
import com.milavan.wireless.locus.config.LocusConfig;
import com.milavan.wireless.locus.util.ApplicationUtil;
import com.weldaro.phone.android.mobilesdk.common_ui.dialog.ProgressDialog;
import com.weldaro.phone.android.mobilesdk.common_util.AppUtil;
import com.weldaro.phone.android.mobilesdk.common_util.PhoneUtils;
import com.weldaro.phone.android.mobilesdk.common_util.TimeUtil;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.common.CNLoginActivity;
import com.weldaro.rider.activity.common.LauncherActivity_;
import com.weldaro.rider.activity.common.LoadingActivity;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.dialog.AppDialog;
import com.weldaro.rider.event.LocationEvent;
import com.weldaro.rider.manager.EleServiceManager;
import com.weldaro.rider.manager.PowerSaveManager;
import com.weldaro.rider.manager.WifiAndGpsOperation;
import com.weldaro.rider.map.AMapUtil;
import com.weldaro.rider.model.LatLngEntity;
import com.weldaro.rider.model.LocationEntity;
import com.weldaro.rider.route.FlashRouter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LocationService extends Service {

    private static final String TAG = LocationService.class.getSimpleName();
    /**
     * Static, so it is shared by every instance; onCreate replaces it with a handler bound to the
     * new thread's looper, and every timer post goes through it.
     */
    private static Handler handler = null;
    private HandlerThread handlerThread = null;
    private NoticationClickReceiver clickReceiver;
    private UploadLocation uploadLocation;
    /**
     * Fixes received since the last upload; getLocationAndUpload clears it each cycle and
     * doWithLocation keeps it at no more than 21 entries.
     */
    private ArrayList<LocationEntity> locations = new ArrayList<>();
    /**
     * Most accurate fix of the current upload cycle; reset to null after each pick.
     */
    private LocationEntity minRadiusLoc = null;
    /**
     * Last point accepted for upload, reused for up to three minutes when no new fixes arrive.
     */
    private LocationEntity lastLocationEntity;
    private ContentObserver mGpsMonitor;
    /**
     * Consecutive cycles whose chosen point AMapUtil.hasLocZero flags; five in a row restart
     * tracking.
     */
    private int noLocationCount;
    /**
     * Consecutive listener failures; only every fifth one is acted on.
     */
    private int errorReportCount;
    private Calendar calendar = Calendar.getInstance();
    /**
     * Sliding window of up to three recent points used by checkDriftLoc.
     */
    private ArrayList<LocationEntity> secondLocations = new ArrayList<>();
    private boolean isMiui;

    @Override
    public void onCreate() {
        super.onCreate();
        // Registration is needed for onMessageEvent to receive LocationEvent posts; onDestroy
        // undoes it.
        EventBus.getDefault().register(this);
        handlerThread = new HandlerThread("dwd-location-service");
        handlerThread.start();
        // The timer runnable and everything it calls run on this background looper, not the main
        // thread.
        handler = new Handler(handlerThread.getLooper());
        initGpsMonitor();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Without the stored login flag, no tracking, receiver or timer is started.
        boolean isLogin = ShareStoreHelper.getBoolean(this, "ALREADY_LOGIN");
        isMiui = PhoneUtils.isMiui(this);
        if (isLogin) {
            init();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setForceGroundNoLogin();
        }
        // START_STICKY asks the system to recreate the service after it is killed, which runs this
        // method again.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Called from onStartCommand and from the LOGIN event, so it must tolerate running twice; each
     * step resets or re-registers instead of adding a second copy.
     */
    private void init() {
        locations.clear();
        setForceGround(0);
        gdOrCnLocationStart();
        registerReceiverAndMonitor();
        // Drops any pending timer run before posting a new one, so repeated init calls never leave
        // two upload loops running.
        handler.removeCallbacksAndMessages(null);
        // The first upload cycle runs after one second; after that locationRunnable reschedules
        // itself.
        handler.postDelayed(locationRunnable, 1000L);
    }


    private void initOctansAndStart() {
        // Ends any running track and removes the listener first, so tracking restarts from a clean
        // state instead of being stacked.
        stopCNLocation();
        setOctansParams();
        try {
            // Failures here are logged and swallowed, so the service keeps running without fixes
            // and the noLocationCount path later retries.
            LocationUtils.startTrack(getApplicationContext());
        } catch (Exception e) {
            CNLog.e(TAG, "initOctansAndStart Exception", e);
        }
    }

    /**
     * Turns each SDK fix into a LocationEntity; providerType is always 3 here and isGpsLoc is true
     * only when getLm() returns 1.
     */
    SimpleLocationListener simpleLocationListener = new SimpleLocationListener() {
        @Override
        public void onLocationChanged(final SimpleLocation location) {
            if (location == null) {
                return;
            }
            LocationEntity entity = new LocationEntity();
            entity.timestamp = TimeUtil.getInstance().getServerTime();
            entity.accuracy = location.getAccuracy();
            entity.locationType = location.getLm();
            entity.providerType = 3;
            entity.errorCode = location.getErrorCode();
            entity.isGpsLoc = (location.getLm() == 1);
            entity.adCode = location.getAdCode();
            // Coordinates and address fields are filled only for error code 0; failed fixes keep
            // default coordinates and never enter the buffer.
            if (location.getErrorCode() == 0) {
                entity.lat = location.getLatitude();
                entity.lng = location.getLongitude();
                entity.altitude = String.valueOf(location.getAltitude());
                entity.address = location.getAddress();
                entity.city = location.getCity();
                entity.cityCode = location.getCityCode();
                entity.speed = String.valueOf(location.getSpeed());
                entity.bearing = String.valueOf(location.getBearing());
                errorReportCount = 0;
                EleServiceManager.getInstance().reportLocationSuccess(entity);
                doWithLocation(entity);
                LocationUtils.dealDownLevel();
            } else {
                entity.errorInfo = location.getErrorInfo();
                EleServiceManager.getInstance().reportLocationFailed(entity.errorCode, entity.errorInfo);
                // Every failure is reported, but only the fifth consecutive one goes past here;
                // for example, four failures then a success reset the count with no alert.
                errorReportCount++;
                if (errorReportCount < 5) {
                    return;
                }
                // Only error codes 12 and 13 raise the user alert, and only while the app is in
                // the foreground; the counter resets either way.
                if (location.getErrorCode() == 12 || location.getErrorCode() == 13) {
                    if (DwdRiderApplication.isApplicationInForeground()) {
                        uploadLocation.alert(getString(R.string.dwd_location_error), 2, null, null, null);
                    }
                }
                errorReportCount = 0;
            }
        }
    };

    private void setOctansParams() {
        // Removing before adding keeps the listener registered once even when tracking is
        // restarted repeatedly.
        if (simpleLocationListener != null) {
            Locus.removeLocationListener(simpleLocationListener);
        }
        Locus.addLocationListener(simpleLocationListener);
        CnLoginInfo cnLoginInfo = CNLoginManager.getCnLoginInfo();
        // User id and extra parameters are set only when login info exists; otherwise the SDK
        // keeps whatever it had before.
        if (cnLoginInfo != null && !TextUtils.isEmpty(String.valueOf(cnLoginInfo.getCnAccountId()))) {
            LocusConfig.setUserId(this, String.valueOf(cnLoginInfo.getCnAccountId()));
            ExtendParams extendParams = new ExtendParams();
            extendParams.addParams("chanel", "dwd");
            extendParams.addParams("multiDeviceIds", String.valueOf(cnLoginInfo.getCnAccountId()));
            if (ApplicationUtil.getApplication() != null) {
                Locus.setExtendParams(extendParams);
            }
        }
    }

    /**
     * Synchronized with getLocationAndUpload because the listener and the timer thread both read
     * and reset locations and minRadiusLoc.
     */
    private synchronized void doWithLocation(LocationEntity entity) {
        if (entity == null) {
            return;
        }
        Log.i("location-log", entity.lat + " , " + entity.lng);
        // A new fix replaces minRadiusLoc only when both accuracies are positive and the new one
        // is smaller; an accuracy of 0 never wins, except as the first fix of a cycle.
        if (minRadiusLoc == null || entity.accuracy > 0 && minRadiusLoc.accuracy > 0 && entity.accuracy < minRadiusLoc.accuracy) {
            this.minRadiusLoc = entity;
        }
        // Removing one before adding keeps the buffer at 21 entries at most.
        if (locations.size() > 20) {
            locations.remove(0);
        }
        // Degrees are stored as integer microdegrees in six shared static fields; for example,
        // 30.123456 becomes 30123456.
        DwdRiderApplication.currentLat = DwdRiderApplication.latitude = DwdRiderApplication.lat = (int) (entity.lat * 1e6);
        DwdRiderApplication.currentLng = DwdRiderApplication.longitude = DwdRiderApplication.lng = (int) (entity.lng * 1e6);
        DwdRiderApplication.accuracy = (int) entity.accuracy;

        locations.add(entity);
    }

    /**
     * Chooses one point per timer cycle, either from the buffer, from the last accepted point, or
     * as a placeholder with error code 2222 and no coordinates.
     */
    private synchronized void getLocationAndUpload() {
        LocationEntity minLocation = null;
        if (locations != null && locations.size() != 0) {
            minLocation = calculateMinLocation(locations);
            locations.clear();
        } else {
            // The timestamps are server time compared against 180, so a point accepted at t=1000
            // is reused until t=1179 when no new fixes arrive.
            if (AMapUtil.isLocEntitySuccess(lastLocationEntity) && TimeUtil.getInstance().getServerTime() - lastLocationEntity.timestamp < TimeUnit.MINUTES.toSeconds(3)) {
                minLocation = lastLocationEntity;
            } else {
                minLocation = new LocationEntity();
                minLocation.timestamp = TimeUtil.getInstance().getServerTime();
                minLocation.errorCode = 2222;
            }
        }
        if (minLocation == null) {
            return;
        }
        if (AMapUtil.hasLocZero(minLocation)) {
            noLocationCount++;
        } else {
            noLocationCount = 0;
        }
        // Resets the best-accuracy tracker so the next cycle compares only its own fixes.
        minRadiusLoc = null;
        // Restart path: five flagged cycles in a row, or error code 10, restart tracking and skip
        // the upload, and lastLocationEntity stays unchanged.
        if (noLocationCount >= 5 || minLocation.errorCode == 10) {
            gdOrCnLocationStart();
            noLocationCount = 0;
        } else {
            lastLocationEntity = minLocation;
            if (uploadLocation == null) {
                uploadLocation = new UploadLocation(this);
            }
            // Records when an upload was last attempted, even if checkDriftLoc later marks the
            // point as a jump.
            DwdRiderApplication.locUploadTime = System.currentTimeMillis();
            LocationEntity loc = checkDriftLoc(minLocation);
            if (loc == null) {
                return;
            }
            // Only points not marked as jumps are added to the app's no-jump list; jump points are
            // still uploaded with jumpPoint 1.
            if (loc.jumpPoint == 0) {
                LatLngEntity latLngEntity = new LatLngEntity();
                latLngEntity.lat = (int) (loc.lat * 1e6);
                latLngEntity.lng = (int) (loc.lng * 1e6);
                DwdRiderApplication.getInstance().putNoJumpPoints(latLngEntity);
            }
            if (!TextUtils.isEmpty(loc.adCode)) {
                // Stored as "adCode,lat,lng,city" with lat and lng in degrees, and only when an
                // adCode is present.
                ShareStoreHelper.putString(this, "LAST_LOCATION", String.format(Locale.CHINA, "%s,%s,%s,%s", loc.adCode, loc.lat, loc.lng, loc.city));
            }
            if (!TextUtils.isEmpty(loc.cityCode)) {
                ShareStoreHelper.putString(this, "city_code", loc.cityCode);
                CNLog.d("cityCode:" + loc.cityCode);
            }
            uploadLocation.upload((int) (loc.lat * 1e6), (int) (loc.lng * 1e6), loc.locationType,
                    loc.errorCode,
                    loc.jumpPoint,
                    loc.timestamp,
                    loc.providerType);
        }
    }

    /**
     * Prefers the newest fix unless it is clearly worse than the best fix of the cycle. For
     * example, with a best of 50, a newest of 65 returns the newest, 80 returns the best, and 150
     * returns the best.
     */
    private synchronized LocationEntity calculateMinLocation(ArrayList<LocationEntity> entities) {
        LocationEntity loc = entities.get(entities.size() - 1);
        if (loc != null) {
            float locationAccuracy = loc.accuracy;
            if (minRadiusLoc == null) {
                return loc;
            } else if (locationAccuracy <= 100 && (minRadiusLoc != null && locationAccuracy - minRadiusLoc.accuracy <= 20)) {
                return loc;
            } else if (locationAccuracy > 100) {
                return minRadiusLoc;
            } else if (locationAccuracy <= 100 && locationAccuracy - minRadiusLoc.accuracy > 20) {
                return minRadiusLoc;
            }
        }
        return loc;
    }

    /**
     * Each run uploads, checks power-save state, then reposts itself; the loop stops only when the
     * handler's callbacks are removed.
     */
    private Runnable locationRunnable = new Runnable() {
        @Override
        public void run() {
            getLocationAndUpload();
            PowerSaveManager.getInstance().powerSaveModeCheckSwitchLoop();
            long time = POST_DETAIL_TIME;
            if (PowerSaveManager.getInstance().isPowerSaveMode()) {
                time = PowerSaveManager.getInstance().getTimerInterval();
            }
            // When the "low_roll_poling" cache entry has value "1", its interval in seconds raises
            // the delay floor; for example, an interval of 30 turns 15000 ms into 30000 ms, while
            // 10 leaves 15000.
            JSONObject lowTime = HxCacheSdk.getInstance().getCache("low_roll_poling", "all");
            if (lowTime != null && "1".equals(lowTime.getString("value"))) {
                int interval = lowTime.getIntValue("interval");
                time = Math.max(time, interval * 1000);
            }
            Log.v("location-log", "upload-postion " + time);
            handler.postDelayed(locationRunnable, time);

        }
    };

    private void setForceGroundNoLogin() {
        // The channel id passed is the package name; this notification uses the same id 1423 as
        // setForceGround, so later logged-in calls replace it.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, getPackageName());
        builder.setOngoing(true);
        builder.setContentTitle(getString(R.string.app_name));

        builder.setContentText(getString(R.string.app_name));
        builder.setSmallIcon(R.drawable.dwd_logo);
        Intent intent = new Intent();
        intent.setAction("com.weldaro.rider.action.ongoing");
        builder.setContentIntent(PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        Notification notification = builder.build();
        try {
            startForeground(1423, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the logged-in notification, with text made of the rider status and the order count,
     * and keeps the service in the foreground with it.
     */
    private void setForceGround(int orderCount) {
        CNLog.d("setForceGround------");
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, getPackageName());
        builder.setOngoing(true);
        builder.setContentTitle(getString(R.string.app_name));
        String orderText;
        if (orderCount > 0) {
            orderText = getString(R.string.dwd_notify_count, orderCount);
        } else {
            orderText = getString(R.string.dwd_no_order);
        }
        StringBuffer sb = new StringBuffer();
        String mStatus = DwdRiderApplication.getInstance().getRiderStatus();
        int riderStatus = 0;
        // An empty status counts as 0; status 5 and status 99 each pick their own string, and any
        // other value picks the third one.
        if (!TextUtils.isEmpty(mStatus)) {
            riderStatus = Integer.valueOf(mStatus);
        }
        if (riderStatus == 5) {
            sb.append(getResources().getString(R.string.dwd_working));
        } else if (riderStatus == 99) {
            sb.append(getResources().getString(R.string.dwd_forbidden));
        } else {
            sb.append(getResources().getString(R.string.dwd_rest));
        }
        sb.append(" ").append(orderText);
        builder.setContentText(sb.toString());
        builder.setSmallIcon(R.drawable.dwd_logo);
        Intent intent = new Intent("com.weldaro.rider.notication.click.action");
        // Tapping the notification sends the broadcast that NoticationClickReceiver is registered
        // for in registerReceiverAndMonitor.
        builder.setContentIntent(PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        Notification notification = builder.build();
        try {
            // Failure to enter the foreground is only printed; the service continues as an
            // ordinary started service.
            startForeground(1423, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static final long POST_DETAIL_TIME = TimeUnit.SECONDS.toMillis(15); //上传点间隔时间

    private void initGpsMonitor() {
        // Reacts only when the GPS provider is now off; enabling GPS does nothing here.
        mGpsMonitor = new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                if (!gps) {
                    if (DwdRiderApplication.isApplicationInForeground()) {
                        WifiAndGpsOperation.checkGpsAndWifi(LocationService.this);
                    } else {
                        // In the background no UI is shown; the flag lets the check run later.
                        DwdRiderApplication.checkWifiAndGps = true;
                    }
                }
            }
        };
    }

    private void registerReceiverAndMonitor() {
        // Unregisters first so init being called again does not register the receiver or observer
        // twice.
        unregister();
        IntentFilter clickFilter = new IntentFilter("com.weldaro.rider.notication.click.action");
        clickReceiver = new NoticationClickReceiver();
        registerReceiver(clickReceiver, clickFilter);
        if (mGpsMonitor == null) {
            initGpsMonitor();
        }
        // Watches the secure setting "location_providers_allowed" without descendant URIs; each
        // change re-reads the GPS provider state in mGpsMonitor.
        this.getContentResolver().registerContentObserver(Settings.Secure.getUriFor("location_providers_allowed"), false, mGpsMonitor);
    }

    private void unregister() {
        if (clickReceiver != null) {
            unregisterReceiver(clickReceiver);
        }
        if (mGpsMonitor != null) {
            getContentResolver().unregisterContentObserver(mGpsMonitor);
        }
    }

    /**
     * Delivered through EventBus once onCreate has registered the service.
     */
    @Subscribe
    public void onMessageEvent(LocationEvent locationEvent) {
        switch (locationEvent.type) {
            case ORDER_COUNT:
                if (locationEvent.message != null) {
                    // The message must be an Integer order count; it rebuilds the foreground
                    // notification text.
                    setForceGround((Integer) locationEvent.message);
                }
                break;
            case STOP_SERVICE:
                stopSelf();
                break;
            case POWER_SAVE_MODE_CHANGE:
                // Restarts tracking so the foreground and background rules in gdOrCnLocationStart
                // are applied again.
                gdOrCnLocationStart();
                break;
            case LOGIN:
                // Re-runs the whole start sequence, then lets the existing uploader refresh its
                // parameters for the new login.
                init();
                if (uploadLocation != null) {
                    uploadLocation.updateParams();
                }
                break;
            default:
                break;
        }
    }

    class NoticationClickReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the same login flag as onStartCommand at tap time, so a logout after start
            // sends the tap to the login screen.
            boolean isLogin = ShareStoreHelper.getBoolean(LocationService.this, "ALREADY_LOGIN");
            try {
                if (isLogin) {
                    String topActivity = AppUtil.getTopActivity(LocationService.this);
                    // Does nothing when a dialog, loading or login screen is on top, so the tap
                    // does not stack the launcher over them.
                    if (TextUtils.equals(AppDialog.class.getName(), topActivity)
                            || TextUtils.equals(ProgressDialog.class.getName(), topActivity)
                            || TextUtils.equals(LoadingActivity.class.getName(), topActivity)
                            || TextUtils.equals(CNLoginActivity.class.getName(), topActivity)) {
                        return;
                    }
                    Intent launcherIntent = new Intent(LocationService.this, LauncherActivity_.class);
                    // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a
                    // service context, not an activity.
                    launcherIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(launcherIntent);
                } else {
                    // Clears the existing activities before opening login with isLogin set to
                    // false.
                    FlashRouter.clearAllActivity();
                    Intent loginIntent = new Intent(LocationService.this, CNLoginActivity.class);
                    loginIntent.putExtra("isLogin", false);
                    loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(loginIntent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void stopCNLocation() {
        try {
            LocationUtils.endTrack(getApplicationContext());
        } catch (Exception e) {
            CNLog.e(TAG, "stopCNLocation Exception", e);
        }
        if (simpleLocationListener != null) {
            Locus.removeLocationListener(simpleLocationListener);
        }
    }

    @Override
    public void onDestroy() {
        // Removes the notification, stops the timer and thread, then releases receivers, tracking
        // and the EventBus subscription.
        stopForeground(true);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (handlerThread != null) {
            // quitSafely lets the looper finish messages already due; the callbacks were just
            // removed, so no upload cycle runs after this.
            handlerThread.quitSafely();
        }
        unregister();
        stopCNLocation();
        EventBus.getDefault().unregister(this);
        Log.e("Location", "onDestroy:" + Thread.currentThread().getName());
        super.onDestroy();
    }

    // Marks a non-GPS point as a jump when it lies far from three recent, consistent GPS points
    private LocationEntity checkDriftLoc(LocationEntity loc) {
        if (secondLocations == null) {
            secondLocations = new ArrayList<>();
        }
        int size = 3;
        // The window is kept at three by every path below, so this only clears a window that
        // somehow grew past three.
        if (secondLocations.size() > size) {
            secondLocations.clear();
        }
        // The first three points are accepted unchecked and only fill the window.
        if (secondLocations.size() < 3) {
            secondLocations.add(loc);
            return loc;
        } else {
            // GPS points are always trusted and slide into the window, dropping the oldest.
            if (loc.isGpsLoc) {
                secondLocations.remove(0);
                secondLocations.add(loc);
                return loc;
            }
            // A non-GPS point that hasLocZero flags is marked as a jump without entering the
            // window.
            if (AMapUtil.hasLocZero(loc)) {
                loc.jumpPoint = 1;
                return loc;
            }
            LocationEntity loc1 = secondLocations.get(0);
            LocationEntity loc2 = secondLocations.get(1);
            LocationEntity loc3 = secondLocations.get(2);
            // Every early return from here on accepts the point and slides it into the window,
            // because the stored points are not a reliable reference: a non-GPS or flagged point,
            // two identical positions, points at least 120 seconds older than the new one, or
            // consecutive stored points 500 m or more apart.
            if (!loc1.isGpsLoc || !loc2.isGpsLoc || !loc3.isGpsLoc) {
                secondLocations.remove(0);
                secondLocations.add(loc);
                return loc;
            }
            if (AMapUtil.hasLocZero(loc1) || AMapUtil.hasLocZero(loc2) || AMapUtil.hasLocZero(loc3)) {
                secondLocations.remove(0);
                secondLocations.add(loc);
                return loc;
            }
            if (loc1.lat == loc2.lat && loc1.lng == loc2.lng) {
                secondLocations.remove(0);
                secondLocations.add(loc);
                return loc;
            }
            if (loc1.lat == loc3.lat && loc1.lng == loc3.lng) {
                secondLocations.remove(0);
                secondLocations.add(loc);
                return loc;
            }
            if (loc2.lat == loc3.lat && loc2.lng == loc3.lng) {
                secondLocations.remove(0);
                secondLocations.add(loc);
                return loc;
            }
            if (loc.timestamp - loc1.timestamp >= TimeUnit.MINUTES.toSeconds(2)) {
                secondLocations.remove(0);
                secondLocations.add(loc);
                return loc;
            }
            LatLng l1 = new LatLng(loc1.lat, loc1.lng);
            LatLng l2 = new LatLng(loc2.lat, loc2.lng);
            LatLng l3 = new LatLng(loc3.lat, loc3.lng);
            if (AMapUtils.calculateLineDistance(l1, l2) >= 500) {
                secondLocations.remove(0);
                secondLocations.add(loc);
                return loc;
            }
            if (AMapUtils.calculateLineDistance(l2, l3) >= 500) {
                secondLocations.remove(0);
                secondLocations.add(loc);
                return loc;
            }

            LatLng l4 = new LatLng(loc.lat, loc.lng);

            // The new point is accepted if it lies within 1200 m of any stored point.
            if (AMapUtils.calculateLineDistance(l1, l4) <= 1200) {
                secondLocations.remove(0);
                secondLocations.add(loc);
                return loc;
            }
            if (AMapUtils.calculateLineDistance(l2, l4) <= 1200) {
                secondLocations.remove(0);
                secondLocations.add(loc);
                return loc;
            }
            if (AMapUtils.calculateLineDistance(l3, l4) <= 1200) {
                secondLocations.remove(0);
                secondLocations.add(loc);
                return loc;
            }
            // For example, with three GPS points about 300 m apart and under two minutes old, a
            // network point 1500 m from each is marked as a jump and the window stays unchanged.
            loc.jumpPoint = 1;
            return loc;
        }
    }

    /**
     * Starts tracking when the app is in the foreground, or in the background unless
     * stopLocusInBackground returns true; otherwise any current tracking is left as it is.
     */
    private void gdOrCnLocationStart() {
        if (DwdRiderApplication.getInstance() == null) {
            return;
        }
        if (DwdRiderApplication.getInstance().isAppForeground) {
            initOctansAndStart();
        } else if (!DwdRiderApplication.getInstance().stopLocusInBackground()) {
            initOctansAndStart();
        }
    }
}
