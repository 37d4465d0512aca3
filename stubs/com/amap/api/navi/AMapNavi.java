// Stand-in for the navigation SDK's AMapNavi (com.amap.api.navi): no road network here, so an independent route runs straight
// through start, waypoints and end, its length computed for real and its time from the transport's speed; delivered from the main looper.
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviPathGroup;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.model.NaviPoi;

import java.util.ArrayList;
import java.util.List;

public class AMapNavi {
    /** Error code of the SDK for a start or end point that is missing or has no coordinate. */
    public static final int ERROR_INVALID_PARAMETER = 3;
    private static AMapNavi sInstance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private AMapNavi(Context context) {
    }

    public static synchronized AMapNavi getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AMapNavi(context);
        }
        return sInstance;
    }

    public static synchronized void destroy() {
        sInstance = null;
    }

    /** transportType 1 drive, 2 walk, 3 ride, as in the SDK. */
    public boolean independentCalculateRoute(NaviPoi start, NaviPoi end, List<NaviPoi> waypoints, int strategy,
                                             int transportType, final AMapNaviIndependentRouteListener listener) {
        final List<NaviLatLng> points = new ArrayList<NaviLatLng>();
        boolean valid = start != null && end != null && start.getCoordinate() != null && end.getCoordinate() != null;
        if (valid) {
            points.add(new NaviLatLng(start.getCoordinate().latitude, start.getCoordinate().longitude));
            if (waypoints != null) {
                for (NaviPoi p : waypoints) {
                    if (p != null && p.getCoordinate() != null) {
                        points.add(new NaviLatLng(p.getCoordinate().latitude, p.getCoordinate().longitude));
                    }
                }
            }
            points.add(new NaviLatLng(end.getCoordinate().latitude, end.getCoordinate().longitude));
        }
        final double speed = transportType == 2 ? 1.2 : transportType == 3 ? 4.0 : 8.3;
        final boolean ok = valid;
        if (listener == null) return ok;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    listener.onIndependentCalculateSuccess(new AMapNaviPathGroup(new AMapNaviPath(points, speed)));
                } else {
                    listener.onIndependentCalculateFail(new AMapCalcRouteResult(ERROR_INVALID_PARAMETER, "start or end point missing"));
                }
            }
        });
        return ok;
    }
}
