/*
 * Singleton that returns the current position as integer microdegrees. Until one AMap fix
 * succeeds, each call requests a single location through Locus, wrapped in an RxJava Observable
 * with a one-second timeout. A successful fix also updates the application-wide lat and lng. After
 * that, calls answer at once from those stored values, which the timeout path also falls back to.
 */
package com.weldaro.rider.utils;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.milavan.wireless.locus.Locus;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.manager.LogAgent;
import com.weldaro.rider.model.LatLngEntity;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

/**
 * 定位相关
 */
public class LocationUtils {

    /**
     * Set by the first successful location result. After that, every call returns the
     * cached application coordinates without a new request.
     */
    public AtomicBoolean btf_getLocation_success = new AtomicBoolean(false);//是否获取到过真实定位

    private LocationUtils() {
    }

    /**
     * JVM class initialization creates the instance once, on the first getInstance call.
     */
    private static class Holder {
        private static LocationUtils instance = new LocationUtils();
    }

    public static LocationUtils getInstance() {
        return Holder.instance;
    }

    /**
     * 获取当前定位
     *
     * @param context 上下文
     */
    public void getCurrentLocation(Context context, LocationListener locationListener) {
        // Calls the listener synchronously on the caller's thread.
        if (btf_getLocation_success.get()) {//获取过真实定位，则走缓存；否则延时获取真实定位
            if (locationListener != null) {
                LatLngEntity latLngEntity = new LatLngEntity();
                latLngEntity.lat = DwdRiderApplication.lat;
                latLngEntity.lng = DwdRiderApplication.lng;
                locationListener.onLocation(latLngEntity);
            }
            return;
        }

        final AtomicBoolean complete = new AtomicBoolean(false);
        Observable.create(new Observable.OnSubscribe<AMapLocation>() {
            @Override
            public void call(final Subscriber<? super AMapLocation> subscriber) {
                Locus.requestOnceLocation(context, new AMapLocationListener() {
                    @Override
                    public void onLocationChanged(AMapLocation aMapLocation) {
                        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                            // Degrees become integer microdegrees, truncated toward zero: a
                            // latitude of 39.9088235 gives 39908823.
                            DwdRiderApplication.lat = (int) (aMapLocation.getLatitude() * 1e6);
                            DwdRiderApplication.lng = (int) (aMapLocation.getLongitude() * 1e6);
                        }
                        // Every result, failed or null included, is emitted; onCompleted is never
                        // called.
                        subscriber.onNext(aMapLocation);
                    }
                });
            }
        }).timeout(1, TimeUnit.SECONDS).subscribe(new Action1<AMapLocation>() {
            @Override
            public void call(AMapLocation aMapLocation) {
                // Only error code 0 switches later calls to the cached path; a failed result is
                // still delivered, filled by getLatLngEntity from the stored values.
                if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                    btf_getLocation_success.set(true);
                }
                complete.set(true);
                if (locationListener != null) {
                    locationListener.onLocation(getLatLngEntity(aMapLocation));
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // 已回调过定位结果时忽略之后的超时
                if (complete.get()) {
                    return;
                }
                // The listener gets the lat and lng the application currently stores, and the
                // timeout is logged.
                if (locationListener != null) {
                    LatLngEntity latLngEntity = new LatLngEntity();
                    latLngEntity.lat = DwdRiderApplication.lat;
                    latLngEntity.lng = DwdRiderApplication.lng;
                    locationListener.onLocation(latLngEntity);
                }
                LogAgent.logCommonLog("getLocation_timeout", new HashMap<String, Object>());
            }
        });
    }

    /**
     * A null result or non-zero error code falls back to the stored coordinates; a good fix uses
     * the same truncating conversion as the stored update, so both match.
     */
    private LatLngEntity getLatLngEntity(AMapLocation aMapLocation) {
        LatLngEntity latLngEntity = new LatLngEntity();
        if (null != aMapLocation) {
            if (aMapLocation.getErrorCode() == 0) {
                latLngEntity.lat = (int) (aMapLocation.getLatitude() * 1e6);
                latLngEntity.lng = (int) (aMapLocation.getLongitude() * 1e6);
            } else {
                latLngEntity.lat = DwdRiderApplication.lat;
                latLngEntity.lng = DwdRiderApplication.lng;
            }
        } else {
            latLngEntity.lat = DwdRiderApplication.lat;
            latLngEntity.lng = DwdRiderApplication.lng;
        }
        return latLngEntity;
    }

}
