/*
 * Exposes device location data and map-app helpers to Weex scripts. Script-callable methods read
 * from the Locus location library, the Android LocationManager or the package manager. Each packs
 * its result into a CNWXResponse or a raw map and returns it through sendResultToWeex or
 * sendRawResultToWeex. getLocation and getCoordinate both read the last cached fix and differ only
 * in how many fields they fill. getLocationPermission instead requests a fresh fix and answers
 * from its listener, while the private GPS, permission and app-label helpers fill fields of the
 * full location reply.
 */
package com.milavan.sdk.cnhybrid.weex.module;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.support.v4.content.ContextCompat;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.milavan.sdk.base.utils.ShareStoreHelper;
import com.milavan.sdk.common.util.MapNavigateUtil;
import com.milavan.sdk.cnhybrid.utils.TakingHelper;
import com.milavan.sdk.cnhybrid.weex.module.base.BaseWXModule;
import com.milavan.sdk.cnhybrid.weex.module.base.CNWXResponse;
import com.milavan.sdk.cnhybrid.weex.module.model.CNLocation;
import com.milavan.sdk.cnhybrid.weex.module.model.CNLocationPermission;
import com.milavan.sdk.cnhybrid.weex.module.model.LocationModel;
import com.milavan.wireless.locus.Locus;
import com.milavan.wireless.locus.OnLocationListener;
import com.milavan.wireless.locus.SimpleLocation;
import com.weldaro.phone.android.mobilesdk.framework_api.app.DwdApplication;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.HashMap;
import java.util.Map;

public class CNCLocation extends BaseWXModule {

    public static final int MAX_DISTANCE = 300;

    @JSMethod
    public void getLocation(final JSCallback callback) {
        // The response is filled on one of two branches and sent once at the end, so a missing fix
        // still reaches the script as success=false with a fixed error message.
        final CNWXResponse<CNLocation> response = new CNWXResponse<>();
        // Returns the last cached fix rather than starting a new request; null means no fix is
        // available.
        final SimpleLocation location = Locus.getLastLocation(mWXSDKInstance.getContext());//获取最新定位
        if (location == null) {
            response.success = false;
            response.error = "获取定位信息失败";
        } else {
            final CNLocation cnlocation = new CNLocation(
                    location.getLatitude(),
                    location.getLongitude(),
                    location.getCity()
            );
            cnlocation.setAltitude(location.getAltitude());
            cnlocation.setBearing(location.getBearing());
            cnlocation.setSpeed(location.getSpeed());
            cnlocation.setAddress(location.getAddress());
            cnlocation.setDistrict(location.getDistrict());
            cnlocation.setProvince(location.getProvince());
            cnlocation.setCountry(location.getCountry());
            cnlocation.setStreet(location.getStreet());
            // These two flags describe the device, not the fix: whether the GPS provider is on,
            // and whether fine location permission is granted (a null context counts as granted).
            cnlocation.setLoc_open(isGpsProviderEnabled());
            cnlocation.setLoc_auth(hasFineLocationPermission());
            cnlocation.setLoc_success(location.isSuccess());
            cnlocation.setLoc_succ(location.isSuccess());
            cnlocation.setLoc_accuracy(location.getAccuracy());
            cnlocation.setLoc_type(location.getLm());
            cnlocation.setLoc_time(location.getTime());
            // Battery level is not measured here but read from shared storage under
            // BATTERY_PERCENT, where other code must have written it.
            int appBattery = ShareStoreHelper.getInt(DwdApplication.getInstance(), "BATTERY_PERCENT");
            cnlocation.setApp_battery(appBattery);
            cnlocation.setPkg_id(DwdApplication.getInstance().getPackageName());
            // May be null when the package lookup fails.
            cnlocation.setPkg_name(getAppName());
            response.success = true;
            response.data = cnlocation;
        }
        sendResultToWeex(callback, response);
    }

    @JSMethod
    public void checkTargetLocation(final double targetLat, final double targetLon, final JSCallback callback) {
        sendResultToWeex(callback, CNWXResponse.buildSuccessResponse(new LocationModel(targetLat, targetLon)));
    }

    @JSMethod
    public void isInstallGaodeMap(final JSCallback callback) {
        // The reply is a raw map: success carries the installed flag itself, and data is always an
        // empty JSON object.
        Map<String, Object> map = new HashMap<>();
        boolean installed = MapNavigateUtil.isAmapInstalled(mWXSDKInstance.getContext());
        JSONObject data = new JSONObject();
        map.put("success", installed);
        map.put("data", data);
        sendRawResultToWeex(callback, map);
    }

    @JSMethod
    public void isInstallBaiduMap(final JSCallback callback) {
        // Same raw reply shape as isInstallGaodeMap, checking the other map app.
        Map<String, Object> map = new HashMap<>();
        boolean installed = MapNavigateUtil.isBaiduMapInstalled(mWXSDKInstance.getContext());
        JSONObject data = new JSONObject();
        map.put("success", installed);
        map.put("data", data);
        sendRawResultToWeex(callback, map);
    }

    @JSMethod
    public void jumpToSystemMap(String lat, String lng, String label) {
    }

    @JSMethod
    public void jumpToGaodeMap(String label, String lat, String lng) {
        // Unparsable coordinates or a context that is not an Activity throw inside the try; the
        // Throwable is only printed, and the script gets no callback in any case.
        try {
            double latD = Double.parseDouble(lat);
            double lngD = Double.parseDouble(lng);
            TakingHelper.navigationMapByType((Activity) mWXSDKInstance.getContext(), label, latD, lngD, 2);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @JSMethod
    public void jumpToBaiduMap(String label, String lat, String lng) {
        try {
            double latD = Double.parseDouble(lat);
            double lngD = Double.parseDouble(lng);
            TakingHelper.navigationMapByType((Activity) mWXSDKInstance.getContext(), label, latD, lngD, 1);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @JSMethod
    public void getCoordinate(final JSCallback callback) {
        // Reads the same cached fix as getLocation but replies with latitude, longitude and city
        // only.
        final SimpleLocation location = Locus.getLastLocation(mWXSDKInstance.getContext());//获取最新定位
        if (null == location) {
            sendResultToWeex(callback, CNWXResponse.buildFailResponse("获取定位信息失败"));
        } else {
            final CNLocation cnlocation = new CNLocation(
                    location.getLatitude(),
                    location.getLongitude(),
                    location.getCity()
            );
            sendResultToWeex(callback, CNWXResponse.buildSuccessResponse(cnlocation));
        }
    }

    @JSMethod
    public void getLocationPermission(final JSCallback callback) {
        // Starts a one-time request, so the reply comes from the listener only when Locus delivers
        // a result. Permission is reported true only when the result did not fail with the
        // permission error code and the GPS provider is on; both outcomes are success responses,
        // and the CNLocationPermission flag carries the answer.
        Locus.requestOnceLocation(mWXSDKInstance.getContext(), new OnLocationListener() {
            @Override
            public void onLocation(AMapLocation location) {
                //当错误码是12 那就是没有定位权限
                CNWXResponse response = location.getErrorCode() != AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION && isGpsProviderEnabled() ?
                        CNWXResponse.buildSuccessResponse(new CNLocationPermission(true)) :
                        CNWXResponse.buildSuccessResponse(new CNLocationPermission(false));
                sendResultToWeex(callback, response);
            }
        });
    }

    /**
     * Prefers the label string resource when the manifest declares one (labelRes non-zero),
     * otherwise asks the package manager for the label; returns null if the app's own package
     * cannot be found.
     */
    private String getAppName() {
        try {
            Context context = this.mWXSDKInstance.getContext().getApplicationContext();
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            return labelRes != 0 ? context.getResources().getString(labelRes)
                    : packageManager.getApplicationLabel(packageInfo.applicationInfo).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    @JSMethod
    public void isGpsOpen(JSCallback callback) {
        // Answers in raw JSON with isGpsOpen as 1 or 0 instead of the CNWXResponse envelope.
        JSONObject result = new JSONObject();
        result.put("isGpsOpen", isGpsProviderEnabled() ? 1 : 0);
        this.sendRawResultToWeex(callback, result);
    }

    @JSMethod
    public void hasGpsPermission(JSCallback callback) {
        // Any exception while checking leaves the answer at 0, meaning no permission.
        boolean hasGpsPermission = false;
        try {
            hasGpsPermission = (ContextCompat.checkSelfPermission(this.mWXSDKInstance.getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);
        } catch (Exception ignored) {
        }
        JSONObject result = new JSONObject();
        result.put("hasPermission", hasGpsPermission ? 1 : 0);
        this.sendRawResultToWeex(callback, result);
    }

    /**
     * Any failure, such as a null context or missing service, is printed and reported as false.
     */
    private boolean isGpsProviderEnabled() {
        LocationManager locationManager = null;
        boolean gps = false;
        try {
            locationManager = (LocationManager) mWXSDKInstance.getContext().getSystemService(Context.LOCATION_SERVICE);
            gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return gps;
    }

    /**
     * Short-circuits to true when the instance has no context, so getLocation then reports
     * loc_auth as granted.
     */
    private boolean hasFineLocationPermission() {
        return null == mWXSDKInstance.getContext() || ContextCompat
                .checkSelfPermission(mWXSDKInstance.getContext(),
                        Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED;
    }
}
