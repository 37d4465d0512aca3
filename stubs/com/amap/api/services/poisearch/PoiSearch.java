// Stand-in for the search SDK's PoiSearch (com.amap.api.services.poisearch): POI data live on the SDK's server, which can't be
// reached here; the places come from the system property "amap.pois" instead (entries "name,lat,lng,address[,cityCode]" separated
// by ";", set by a run's settings or a test). A search answers on the main looper the places whose name or address holds the
// keyword, of the query's city when it limits to its city, within the bound's range of its centre (or around the query's location),
// with their distance, nearest first when distance sorting is on, one page of the query's size. With no places set, every search reports
// AMapException.CODE_AMAP_CLIENT_NETWORK_EXCEPTION with an empty result.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {
    public static final String POIS_PROPERTY = "amap.pois";
    private final Context context;
    private Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.context = context;
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setQuery(Query query) {
        this.query = query;
    }

    public Query getQuery() {
        return query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public SearchBound getBound() {
        return bound;
    }

    public void searchPOIAsyn() {
        final OnPoiSearchListener l = listener;
        final Query q = query;
        final SearchBound b = bound;
        final String places = System.getProperty(POIS_PROPERTY);
        if (l == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(places)) {
                    l.onPoiSearched(new PoiResult(q, new ArrayList<PoiItem>(), 0), AMapException.CODE_AMAP_CLIENT_NETWORK_EXCEPTION);
                } else {
                    l.onPoiSearched(search(places, q, b), AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }

    private static PoiResult search(String places, Query q, SearchBound b) {
        String keyword = q.getQueryString() == null ? "" : q.getQueryString();
        LatLonPoint center = b != null ? b.getCenter() : q.getLocation();
        List<PoiItem> found = new ArrayList<PoiItem>();
        for (PoiItem item : places(places)) {
            // Matching looks only at the name and address text. The query's category is never
            // consulted here, whereas the SDK filters by it.
            if (!item.getTitle().contains(keyword) && !item.getSnippet().contains(keyword)) continue;
            if (q.getCityLimit() && !TextUtils.isEmpty(q.getCity()) && !q.getCity().equals(item.getCityCode())) continue;
            if (center != null) {
                int distance = distance(center, item.getLatLonPoint());
                if (b != null && distance > b.getRange()) continue;
                item.setDistance(distance);
            }
            found.add(item);
        }
        if (center != null && (b != null ? b.isDistanceSort() : q.isDistanceSort())) {
            Collections.sort(found, new Comparator<PoiItem>() {
                @Override
                public int compare(PoiItem a, PoiItem c) {
                    return a.getDistance() - c.getDistance();
                }
            });
        }
        int size = Math.max(q.getPageSize(), 1);
        int from = Math.min(q.getPageNum() * size, found.size());
        ArrayList<PoiItem> page = new ArrayList<PoiItem>(found.subList(from, Math.min(from + size, found.size())));
        return new PoiResult(q, page, (found.size() + size - 1) / size);
    }

    /** The places of an "amap.pois" setting, in their order (the reverse geocoder's stand-in reads them too). */
    public static List<PoiItem> places(String places) {
        List<PoiItem> items = new ArrayList<PoiItem>();
        for (String entry : places.split(";")) {
            String[] f = entry.trim().split(",", 5);
            if (f.length < 3) continue;
            LatLonPoint point = new LatLonPoint(Double.parseDouble(f[1].trim()), Double.parseDouble(f[2].trim()));
            PoiItem item = new PoiItem(String.valueOf(items.size() + 1), point, f[0].trim(), f.length > 3 ? f[3].trim() : "");
            item.setCityCode(f.length > 4 ? f[4].trim() : "");
            items.add(item);
        }
        return items;
    }

    /** Straight-line distance in metres. */
    public static int distance(LatLonPoint a, LatLonPoint b) {
        return (int) AMapUtils.calculateLineDistance(new LatLng(a.getLatitude(), a.getLongitude()), new LatLng(b.getLatitude(), b.getLongitude()));
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query implements Cloneable {
        private final String queryString;
        private final String category;
        private final String city;
        private int pageNum;
        private int pageSize = 20;
        private boolean cityLimit, distanceSort = true;
        private LatLonPoint location;

        public Query(String queryString, String category, String city) {
            this.queryString = queryString;
            this.category = category;
            this.city = city;
        }

        public Query(String queryString, String category) {
            this(queryString, category, null);
        }

        public String getQueryString() {
            return queryString;
        }

        public String getCategory() {
            return category;
        }

        public String getCity() {
            return city;
        }

        public int getPageNum() {
            return pageNum;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setCityLimit(boolean cityLimit) {
            this.cityLimit = cityLimit;
        }

        public boolean getCityLimit() {
            return cityLimit;
        }

        public void setDistanceSort(boolean distanceSort) {
            this.distanceSort = distanceSort;
        }

        public boolean isDistanceSort() {
            return distanceSort;
        }

        public void setLocation(LatLonPoint location) {
            this.location = location;
        }

        public LatLonPoint getLocation() {
            return location;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Query)) return false;
            Query q = (Query) o;
            return eq(queryString, q.queryString) && eq(category, q.category) && eq(city, q.city)
                    && pageSize == q.pageSize && cityLimit == q.cityLimit;
        }

        @Override
        public int hashCode() {
            return (queryString == null ? 0 : queryString.hashCode()) * 31 + (city == null ? 0 : city.hashCode());
        }

        private static boolean eq(String a, String b) {
            return a == null ? b == null : a.equals(b);
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radiusInMeters;
        private final boolean distanceSort;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this(center, radiusInMeters, true);
        }

        public SearchBound(LatLonPoint center, int radiusInMeters, boolean distanceSort) {
            this.center = center;
            this.radiusInMeters = radiusInMeters;
            this.distanceSort = distanceSort;
        }

        public LatLonPoint getCenter() {
            return center;
        }

        public int getRange() {
            return radiusInMeters;
        }

        public boolean isDistanceSort() {
            return distanceSort;
        }
    }
}
