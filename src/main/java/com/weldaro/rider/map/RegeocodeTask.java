/*
 * Reverse-geocodes one coordinate per search through AMap's asynchronous GeocodeSearch. The
 * constructor registers this same object as the search listener. search sends the query, and
 * onRegeocodeSearched turns a successful answer into a LocationEntity for the listener given to
 * setOnLocationGetListener.
 */
package com.weldaro.rider.map;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.weldaro.rider.model.LocationEntity;

/**
 * Turns a point into its address through AMap's reverse geocoding and hands the result to the
 * listener's onRegecodeGet as a LocationEntity. Failed searches give no callback.
 */
public class RegeocodeTask implements GeocodeSearch.OnGeocodeSearchListener {

    /**
     * Radius in metres around the point within which AMap looks for an address.
     */
    private static final float SEARCH_RADIUS = 200;

    private GeocodeSearch geocodeSearch;
    private OnLocationGetListener listener;

    public RegeocodeTask(Context context) {
        geocodeSearch = new GeocodeSearch(context);
        geocodeSearch.setOnGeocodeSearchListener(this);
    }

    public void setOnLocationGetListener(OnLocationGetListener listener) {
        this.listener = listener;
    }

    public void search(double latitude, double longitude) {
        RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(latitude, longitude), SEARCH_RADIUS, GeocodeSearch.AMAP);
        geocodeSearch.getFromLocationAsyn(query);
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int resultCode) {
        // A listener that is still null when the answer arrives also drops the result, so the
        // listener should be set before search is called.
        if (resultCode != AMapException.CODE_AMAP_SUCCESS || regeocodeResult == null
                || regeocodeResult.getRegeocodeAddress() == null || listener == null) {
            return;
        }
        // Coordinates come from the query, so the entity carries the point that was asked for
        // rather than a position of the found address.
        LatLonPoint point = regeocodeResult.getRegeocodeQuery().getPoint();
        LocationEntity entity = new LocationEntity();
        entity.lat = point.getLatitude();
        entity.lng = point.getLongitude();
        entity.address = regeocodeResult.getRegeocodeAddress().getFormatAddress();
        listener.onRegecodeGet(entity);
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int resultCode) {
    }
}
