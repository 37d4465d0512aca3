/*
 * Requests riding routes between two LocationEntity points from the AMap route search service and
 * forwards each result to registered listeners. Points are set through the setters or the
 * two-argument search. search then starts an asynchronous ride query, and the RouteSearch created
 * in the constructor calls back onRideRouteSearched, which hands the result and error code to
 * every listener. The listener list is guarded by this object's lock.
 */
package com.weldaro.rider.map;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.weldaro.rider.model.LocationEntity;

import java.util.ArrayList;
import java.util.List;

public class RideRouteTask implements RouteSearch.OnRouteSearchListener{
    public interface OnRouteCalculateListener{
        void onRouteCalculate(RideRouteResult result, int errorCode);
    }

    private LocationEntity mFromPoint;
    private LocationEntity mToPoint;
    private List<OnRouteCalculateListener> mListeners = new ArrayList<>();
    private RouteSearch mRouteSearch;

    public RideRouteTask(Context context){
        // Registering itself here is what routes search results back into onRideRouteSearched.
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

    public void search(){
        // If either point is missing, no request is made and listeners hear nothing.
        if (mFromPoint==null||mToPoint==null){
            return;
        }
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(new LatLonPoint(mFromPoint.lat,mFromPoint.lng),new LatLonPoint(mToPoint.lat,mToPoint.lng));
        // The query is built with mode value 0, and only the lat and lng of each entity are used.
        RouteSearch.RideRouteQuery query = new RouteSearch.RideRouteQuery(fromAndTo,0);
        mRouteSearch.calculateRideRouteAsyn(query);
    }

    public void search(LocationEntity fromPoint,LocationEntity toPoint){
        mFromPoint = fromPoint;
        mToPoint = toPoint;
        // Both points are replaced even when null, in which case search does nothing.
        search();
    }

    public void addRouteCalculateListener(OnRouteCalculateListener listener){
        synchronized (this){
            // Duplicates are ignored, using the list's equals-based contains.
            if (mListeners.contains(listener)){
                return;
            }
            mListeners.add(listener);
        }
    }

    public void removeRouteCalculateListener(OnRouteCalculateListener listener){
        synchronized (this) {
            if (mListeners.contains(listener)) {
                mListeners.remove(listener);
            }
        }
    }

    /**
     * Only ride queries are sent, so the bus, drive and walk callbacks have nothing to do.
     */
    @Override
    public void onBusRouteSearched(BusRouteResult result, int errorCode) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {

    }

    /**
     * Listeners run while the lock is held. Add or remove from another thread waits until delivery
     * ends. Delivery walks a copy of the list, so a listener may remove itself from inside its own
     * callback.
     */
    @Override
    public void onRideRouteSearched(RideRouteResult result, int errorCode) {
        synchronized (this){
            for (OnRouteCalculateListener listener:new ArrayList<>(mListeners)){
                listener.onRouteCalculate(result,errorCode);
            }
        }
    }
}
