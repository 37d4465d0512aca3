// Stand-in for the location SDK's AMapLocationClient (com.amap.api.location): reports the position given by the system property
// "amap.location" ("lat,lng[,accuracy]"; address parts from "amap.location.address/.city/.citycode/.adcode/.province/.district"),
// set by a run's settings or a test; with none set, every fix fails with ERROR_CODE_FAILURE_LOCATION.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    public static final String POSITION_PROPERTY = "amap.location";
    private static volatile AMapLocation sLastKnown;
    private static String sApiKey;
    private static boolean sPrivacyShown, sPrivacyAgreed;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!started) return;
            AMapLocation fix = locate();
            if (fix.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                sLastKnown = fix;
            }
            AMapLocationListener l = listener;
            if (option.isOnceLocation()) {
                started = false;
            } else {
                handler.postDelayed(this, option.getInterval());
            }
            if (l != null) l.onLocationChanged(fix);
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context;
    }

    public static void setApiKey(String apiKey) {
        sApiKey = apiKey;
    }

    /**
     * The privacy flags and the API key are only stored here and nothing reads them, so fixes come
     * with no key or consent; the real SDK needs both before it will locate.
     */
    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        sPrivacyShown = isContains && isShow;
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        sPrivacyAgreed = isAgree;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        if (option != null) this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        if (this.listener == listener) this.listener = null;
    }

    /** The first fix comes from the main looper right away, later ones every option interval until stopped. */
    public void startLocation() {
        if (started) return;
        started = true;
        handler.post(tick);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(tick);
    }

    public boolean isStarted() {
        return started;
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    public AMapLocation getLastKnownLocation() {
        return sLastKnown;
    }

    private AMapLocation locate() {
        AMapLocation fix = new AMapLocation("lbs");
        String value = System.getProperty(POSITION_PROPERTY);
        String[] parts = value == null ? new String[0] : value.split(",");
        try {
            if (parts.length < 2) throw new NumberFormatException("no position");
            fix.setLatitude(Double.parseDouble(parts[0].trim()));
            fix.setLongitude(Double.parseDouble(parts[1].trim()));
            fix.setAccuracy(parts.length > 2 ? Float.parseFloat(parts[2].trim()) : 10f);
        } catch (NumberFormatException e) {
            fix.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION);
            fix.setErrorInfo("no position: system property " + POSITION_PROPERTY + " is not set to lat,lng");
            return fix;
        }
        fix.setTime(System.currentTimeMillis());
        fix.setLocationType(AMapLocation.LOCATION_TYPE_GPS);
        // Country and street are never filled, so they stay empty even when an address is asked
        // for, unlike the real SDK, which returns them with the address.
        if (option.isNeedAddress()) {
            fix.setAddress(System.getProperty(POSITION_PROPERTY + ".address", ""));
            fix.setProvince(System.getProperty(POSITION_PROPERTY + ".province", ""));
            fix.setCity(System.getProperty(POSITION_PROPERTY + ".city", ""));
            fix.setCityCode(System.getProperty(POSITION_PROPERTY + ".citycode", ""));
            fix.setAdCode(System.getProperty(POSITION_PROPERTY + ".adcode", ""));
            fix.setDistrict(System.getProperty(POSITION_PROPERTY + ".district", ""));
        }
        return fix;
    }
}
