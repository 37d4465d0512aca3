// Stand-in for the search SDK's RouteSearch (com.amap.api.services.route): no road network here, so a walk or ride route is the
// straight line between the given points, its distance computed for real and its duration from a walking or riding speed;
// results come through the listener from the main looper with code 1000, or 1901 and no result when a point is missing.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

public class RouteSearch {
    static final double WALK_SPEED = 1.2;
    static final double RIDE_SPEED = 4.0;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
        this.context = context;
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    static boolean valid(FromAndTo ft) {
        return ft != null && ft.getFrom() != null && ft.getTo() != null;
    }

    public void calculateRideRouteAsyn(final RideRouteQuery query) {
        final OnRouteSearchListener l = listener;
        if (l == null) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (query == null || !valid(query.getFromAndTo())) {
                    l.onRideRouteSearched(null, AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER);
                    return;
                }
                FromAndTo ft = query.getFromAndTo();
                l.onRideRouteSearched(new RideRouteResult(query, new RidePath(ft.getFrom(), ft.getTo(), RIDE_SPEED)),
                        AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }

    public void calculateWalkRouteAsyn(final WalkRouteQuery query) {
        final OnRouteSearchListener l = listener;
        if (l == null) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (query == null || !valid(query.getFromAndTo())) {
                    l.onWalkRouteSearched(null, AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER);
                    return;
                }
                FromAndTo ft = query.getFromAndTo();
                l.onWalkRouteSearched(new WalkRouteResult(query, new WalkPath(ft.getFrom(), ft.getTo(), WALK_SPEED)),
                        AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int errorCode);

        void onDriveRouteSearched(DriveRouteResult result, int errorCode);

        void onWalkRouteSearched(WalkRouteResult result, int errorCode);

        void onRideRouteSearched(RideRouteResult result, int errorCode);
    }

    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        public LatLonPoint getFrom() {
            return from;
        }

        public LatLonPoint getTo() {
            return to;
        }
    }

    public static class RideRouteQuery {
        private final FromAndTo fromAndTo;
        /**
         * The mode is stored but never read, so it doesn't change the straight-line route, unlike
         * the SDK's riding preference.
         */
        private final int mode;

        public RideRouteQuery(FromAndTo fromAndTo, int mode) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
        }

        public RideRouteQuery(FromAndTo fromAndTo) {
            this(fromAndTo, 0);
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }

        public int getMode() {
            return mode;
        }
    }

    public static class WalkRouteQuery {
        private final FromAndTo fromAndTo;
        /**
         * The mode is likewise ignored here.
         */
        private final int mode;

        public WalkRouteQuery(FromAndTo fromAndTo, int mode) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
        }

        public WalkRouteQuery(FromAndTo fromAndTo) {
            this(fromAndTo, 0);
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }

        public int getMode() {
            return mode;
        }
    }
}
