/*
 * Keeps one shared riding-route searcher built on the AMap RouteSearch service; it holds a start
 * point and an end point and passes each riding result on to registered listeners. A caller sets
 * both points, or passes them to search(start, end), and search then sends an asynchronous riding
 * query. The service later calls onRideRouteSearched, which hands the result and code to every
 * listener in the list. The bus, drive and walk callbacks are empty because only riding queries
 * are sent. The instance lock guards the listener list in add, remove and dispatch.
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

public class RouteTask implements RouteSearch.OnRouteSearchListener{

    private RouteSearch mRouteSearch;
    private LocationEntity mFromPoint;
    private LocationEntity mToPoint;
    private List<OnRouteCalculateListener> mListeners = new ArrayList<>();

    /**
     * Created on the first getInstance call, which builds the RouteSearch from the Context passed
     * then; later calls reuse it whatever Context they pass.
     */
    private static RouteTask mRouteTask;

    private RouteTask(Context context){
        mRouteSearch = new RouteSearch(context);
        // Registers this object so each asynchronous result comes back through the callbacks
        // below.
        mRouteSearch.setRouteSearchListener(this);
    }

    public static RouteTask getInstance(Context context){
        if(mRouteTask == null){
            mRouteTask = new RouteTask(context);
        }
        return mRouteTask;
    }

    public LocationEntity getStartPoint() {
        return mFromPoint;
    }

    public void setStartPoint(LocationEntity point) {
        this.mFromPoint = point;
    }

    public LocationEntity getEndPoint() {
        return mToPoint;
    }

    public void setEndPoint(LocationEntity point) {
        this.mToPoint = point;
    }



    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int rCode) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int rCode) {

    }


    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int rCode) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int rCode) {
        synchronized (this){
            // Iterates over a copy so a listener may add or remove listeners during its callback
            // without breaking the loop.
            for (OnRouteCalculateListener listener : new ArrayList<>(mListeners)){
                listener.onRouteCalculate(rideRouteResult,rCode);
            }
        }
    }

    public void search(){
        // If either point is still null, no query is sent and no listener is ever called.
        if (mFromPoint != null && mToPoint != null) {
            final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                    new LatLonPoint(mFromPoint.lat, mFromPoint.lng), new LatLonPoint(
                    mToPoint.lat, mToPoint.lng));
            // The query uses mode argument 0 and the current start and end points.
            RouteSearch.RideRouteQuery ridingQuery = new RouteSearch.RideRouteQuery(fromAndTo,0);
            mRouteSearch.calculateRideRouteAsyn(ridingQuery);
        }
    }


    public void search(LocationEntity startPoint,LocationEntity endPoint){
        mFromPoint = startPoint;
        mToPoint = endPoint;
        search();
    }


    public void addRouteCalculateListener(OnRouteCalculateListener listener) {
        synchronized (this){
            // Duplicates are ignored, so a listener added twice is still called only once per
            // result.
            if(mListeners.contains(listener)){
                return;
            }
            mListeners.add(listener);
        }
    }

    public void removeRouteCalculateListener(OnRouteCalculateListener listener) {
        synchronized (this){
            if (mListeners.contains(listener)) {
                mListeners.remove(listener);
            }
        }
    }
    public interface OnRouteCalculateListener{
        void onRouteCalculate(RideRouteResult result, int errorCode);
    }
}
