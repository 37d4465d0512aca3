/*
 * Requests either a walking or a riding route between two LocationEntity points through the AMap
 * route search service and forwards the result to registered listeners as a RouteResult. search
 * picks the query type from mRouteType, which the three-argument search sets. The RouteSearch
 * created in the constructor calls back onWalkRouteSearched or onRideRouteSearched, and both
 * deliver to the same listener list under this object's lock.
 */
package com.weldaro.rider.map;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.weldaro.rider.model.LocationEntity;

import java.util.ArrayList;
import java.util.List;

public class RiderRoutePlanTask implements RouteSearch.OnRouteSearchListener {
    public interface OnRouteCalculateListener {
        void onRouteCalculate(RouteResult result, int errorCode);
    }

    private LocationEntity mFromPoint;
    private LocationEntity mToPoint;
    /**
     * Defaults to 0, so walking is used unless a ride type is set; any value other than 0 or 1
     * makes search send nothing.
     */
    private int mRouteType; //0:步行规划 1:骑行规划
    private List<OnRouteCalculateListener> mListeners = new ArrayList<>();
    private RouteSearch mRouteSearch;

    public RiderRoutePlanTask(Context context) {
        mRouteSearch = new RouteSearch(context);
        mRouteSearch.setRouteSearchListener(this);
    }

    public LocationEntity getStartPoint() {
        return mFromPoint;
    }

    public void setStartPoint(LocationEntity mFromPoint) {
        this.mFromPoint = mFromPoint;
    }

    public LocationEntity getEndPoint() {
        return mToPoint;
    }

    public void setEndPoint(LocationEntity mToPoint) {
        this.mToPoint = mToPoint;
    }

    public void search() {
        if (mFromPoint == null || mToPoint == null) {
            return;
        }
        // Only the lat and lng of each entity are used; a missing point returns early with no
        // callback.
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(new LatLonPoint(mFromPoint.lat, mFromPoint.lng), new LatLonPoint(mToPoint.lat, mToPoint.lng));
        if (mRouteType == 0) {
            RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, 0);
            mRouteSearch.calculateWalkRouteAsyn(query);
        }else if (mRouteType == 1){
            RouteSearch.RideRouteQuery query = new RouteSearch.RideRouteQuery(fromAndTo, 0);
            mRouteSearch.calculateRideRouteAsyn(query);
        }
    }

    public void search(LocationEntity fromPoint, LocationEntity toPoint, int routeType) {
        mFromPoint = fromPoint;
        mToPoint = toPoint;
        mRouteType = routeType;
        // The route type is stored and reused by later no-argument search calls.
        search();
    }

    /**
     * Duplicates are ignored through the list's contains.
     */
    public void addRouteCalculateListener(OnRouteCalculateListener listener) {
        synchronized (this) {
            if (mListeners.contains(listener)) {
                return;
            }
            mListeners.add(listener);
        }
    }

    public void removeRouteCalculateListener(OnRouteCalculateListener listener) {
        synchronized (this) {
            if (mListeners.contains(listener)) {
                mListeners.remove(listener);
            }
        }
    }

    /**
     * Listeners receive the base RouteResult, so they must check for WalkRouteResult or
     * RideRouteResult to know which kind arrived. Delivery runs under the lock over a copy of the
     * list, so a listener may remove itself during its callback, while an add or remove from
     * another thread waits.
     */
    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
        synchronized (this) {
            for (OnRouteCalculateListener listener : new ArrayList<>(mListeners)) {
                listener.onRouteCalculate(result, errorCode);
            }
        }
    }

    @Override
    public void onRideRouteSearched(RideRouteResult result, int errorCode) {
        synchronized (this) {
            for (OnRouteCalculateListener listener : new ArrayList<>(mListeners)) {
                listener.onRouteCalculate(result, errorCode);
            }
        }
    }

    /**
     * Bus and drive queries are never sent, so these callbacks have nothing to do.
     */
    @Override
    public void onBusRouteSearched(BusRouteResult result, int errorCode) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {

    }
}
