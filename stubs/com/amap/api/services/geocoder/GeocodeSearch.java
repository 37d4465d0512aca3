// Stand-in for the search SDK's GeocodeSearch (com.amap.api.services.geocoder): addresses live on the SDK's server, which can't be
// reached here; a lookup answers from the places of the system property "amap.pois" (read as the PoiSearch stand-in reads them):
// the nearest place within the query's radius of its point gives the address, with AMapException.CODE_AMAP_SUCCESS, on the main
// looper. With no place in reach (or none set) it reports AMapException.CODE_AMAP_CLIENT_NETWORK_EXCEPTION and a null result.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiSearch;

import java.util.Collections;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    public static final String GPS = "gps";

    private final Context context;
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        this.context = context;
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        final OnGeocodeSearchListener l = listener;
        final String places = System.getProperty(PoiSearch.POIS_PROPERTY);
        if (l == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                PoiItem nearest = null;
                for (PoiItem item : TextUtils.isEmpty(places) ? Collections.<PoiItem>emptyList() : PoiSearch.places(places)) {
                    item.setDistance(PoiSearch.distance(query.getPoint(), item.getLatLonPoint()));
                    if (item.getDistance() <= query.getRadius() && (nearest == null || item.getDistance() < nearest.getDistance())) {
                        nearest = item;
                    }
                }
                if (nearest == null) {
                    l.onRegeocodeSearched(null, AMapException.CODE_AMAP_CLIENT_NETWORK_EXCEPTION);
                } else {
                    l.onRegeocodeSearched(new RegeocodeResult(query, new RegeocodeAddress(nearest.getSnippet())), AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }
}
