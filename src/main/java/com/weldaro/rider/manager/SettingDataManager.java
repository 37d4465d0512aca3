/*
 * Reads configuration values from a content provider and caches them in fields: server URLs,
 * bugtags, mock location, coordinates, city id and environment. Each key has its own URI, made by
 * appending the key to CONTENT_URI. refreshAll starts one asynchronous query per key in keys, and
 * QueryHandler stores each non-empty result in the matching field. Each getter returns the cached
 * field, or runs a blocking query on the calling thread when the field is still unset. The column
 * holding the value depends on the key: "value" for bugtags, mock location and the two
 * coordinates, "cityId" for the city, and "url" for the rest.
 */
package com.weldaro.rider.manager;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.weldaro.phone.android.mobilesdk.framework_api.app.DwdApplication;
import com.weldaro.rider.model.Configure;

import java.util.ArrayList;
import java.util.List;

public class SettingDataManager {
    public final static String AUTHORITY = "com.weldaro.provider.config";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);
    public static final String KEY_RIDER_SERVER_URL = "rider_server_url";
    public static final String KEY_RIDER_H5_SERVER_URL = "rider_h5_server_url";
    public static final String KEY_STATISTICS_SERVER_URL = "StatisticsServerUrl";
    public static final String KEY_JOIN_RIDER_SERVER_URL = "join_rider_server_url";
    public static final String KEY_BUGTAGS = "bugtags";
    public static final String KEY_MOCK_LOCATION = "mock_location";
    public static final String KEY_LOCATION_LNG = "location_lng";
    public static final String KEY_LOCATION_LAT = "location_lat";
    public static final String KEY_WEBSOCKET_SERVER_URL = "websocket_server_url";
    public static final String KEY_CITY_ID = "city_id";
    public static final String KEY_MTOP_ENV = "mtop_env";
    public static final String KEY_MILAVAN_SERVER_URL = "milavan_server_url";

    public static final String TAG = SettingDataManager.class.getSimpleName();
    /**
     * Created lazily by getInstance; the constructor is also public, so any other instance has its
     * own separate cache.
     */
    public static SettingDataManager instance;
    private String riderServerUrl = null;
    private String riderH5ServerUrl = null;
    private String statisticsServerUrl = null;
    private String joinRiderServerUrl = null;
    private String bugtagsValue = null;
    private String mockLocation = null;
    private String websocketServerUrl = null;
    private String cityId = null;
    private String mtopEnv = null;
    private String milavanServerUrl = null;

    /**
     * These keys are the ones refreshAll loads, queried in this order; KEY_MTOP_ENV is not among
     * them.
     */
    private List<String> keys = new ArrayList<>();

    /**
     * A coordinate of 0 means the value has not been loaded yet, which triggers a query in the
     * getters.
     */
    private double locationLng;
    private double locationLat;

    public static SettingDataManager getInstance() {
        if (instance == null) {
            synchronized (SettingDataManager.class) {
                if (instance == null) {
                    instance = new SettingDataManager();
                }
            }
        }
        return instance;
    }

    {
        // The instance initializer runs before the constructor body, so every instance starts with
        // the same key list.
        keys.add(KEY_RIDER_SERVER_URL);
        keys.add(KEY_RIDER_H5_SERVER_URL);
        keys.add(KEY_STATISTICS_SERVER_URL);
        keys.add(KEY_JOIN_RIDER_SERVER_URL);
        keys.add(KEY_BUGTAGS);
        keys.add(KEY_MOCK_LOCATION);
        keys.add(KEY_LOCATION_LNG);
        keys.add(KEY_LOCATION_LAT);
        keys.add(KEY_WEBSOCKET_SERVER_URL);
        keys.add(KEY_CITY_ID);
        keys.add(KEY_MILAVAN_SERVER_URL);
    }

    public SettingDataManager() {

    }

    /**
     * AsyncQueryHandler binds to the calling thread's Looper, so this must run on a thread that
     * has one. Results arrive later, and a getter called right after this may still run its own
     * blocking query.
     */
    public void refreshAll() {
        ContentResolver resolver = DwdApplication.getInstance().getContentResolver();
        if (keys != null && keys.size() > 0) {
            for (String key : keys) {
                // For key "city_id", the query targets .../city_id and the same string travels as
                // the cookie, so the handler knows which field to fill.
                startKeyedQuery(resolver, Uri.withAppendedPath(CONTENT_URI, key), key);
            }
        }
    }

    private final class QueryHandler extends AsyncQueryHandler {

        public QueryHandler(ContentResolver cr) {
            super(cr);
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            super.onQueryComplete(token, cookie, cursor);
            // An empty cursor leaves the cached field unchanged; it is still closed.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                try {
                    String value = null;
                    if(cookie!=null && (cookie.equals(KEY_BUGTAGS)|| cookie.equals(KEY_MOCK_LOCATION)
                            || cookie.equals(KEY_LOCATION_LNG) || cookie.equals(KEY_LOCATION_LAT))){
                        // getColumnIndexOrThrow throws when the provider row lacks the column; the
                        // catch below then leaves the field as it was.
                        value = cursor.getString(cursor.getColumnIndexOrThrow("value"));
                    }else if(cookie!=null && cookie.equals(KEY_CITY_ID)){
                        value = cursor.getString(cursor.getColumnIndexOrThrow("cityId"));
                    }else{
                        value = cursor.getString(cursor.getColumnIndexOrThrow("url"));
                    }
                    Log.e(TAG, "value=" + value);
                    // Null or empty values never overwrite the cache, so the getters keep falling
                    // back to a blocking query for that key.
                    if(!TextUtils.isEmpty(value)) {
                        if (KEY_RIDER_SERVER_URL.equals(cookie))
                            riderServerUrl = value;
                        else if (KEY_RIDER_H5_SERVER_URL.equals(cookie))
                            riderH5ServerUrl = value;
                        else if (KEY_STATISTICS_SERVER_URL.equals(cookie))
                            statisticsServerUrl = value;
                        else if (KEY_JOIN_RIDER_SERVER_URL.equals(cookie))
                            joinRiderServerUrl = value;
                        else if (KEY_BUGTAGS.equals(cookie))
                            bugtagsValue = value;
                        else if (KEY_MOCK_LOCATION.equals(cookie))
                            mockLocation = value;
                        else if (KEY_LOCATION_LNG.equals(cookie))
                            locationLng = parseDouble(value);
                        else if (KEY_LOCATION_LAT.equals(cookie))
                            locationLat = parseDouble(value);
                        else if (KEY_WEBSOCKET_SERVER_URL.equals(cookie))
                        websocketServerUrl = value;
                        else if (KEY_CITY_ID.equals(cookie))
                            cityId = value;
                        else if(KEY_MTOP_ENV.equals(cookie)){
                            mtopEnv = value;
                        }else if(KEY_MILAVAN_SERVER_URL.equals(cookie)){
                            milavanServerUrl = value;
                        }
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } else if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Reads the first row's "url" column by passing a null column name to queryColumn.
     */
    private String queryValue(ContentResolver resolver, Uri uri) {
        return queryColumn(resolver, uri, null);
    }

    private String queryColumn(ContentResolver resolver, Uri uri, String columnName) {
        String res = null;
        Cursor cursor = null;
        try {
            if (columnName == null) {
                columnName = "url";
            }
            cursor = resolver.query(uri, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                // getColumnIndex returns -1 for a missing column; any exception while reading
                // leaves res null.
                int index = cursor.getColumnIndex(columnName);
                res = cursor.getString(index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return res;
    }


    /**
     * This is a blocking query on the calling thread. A null key or column returns null without
     * querying; an empty cursor, a missing column or an error also return null.
     */
    private String queryConfig(String key, String columnName) {
        String res = null;
        if (key == null || columnName == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            ContentResolver resolver = DwdApplication.getInstance().getContentResolver();
            Uri uri = Uri.withAppendedPath(CONTENT_URI, key);
            cursor = resolver.query(uri, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                int index = cursor.getColumnIndex(columnName);
                res = cursor.getString(index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return res;

    }

    /**
     * With a null cookie, onQueryComplete reads the "url" column but matches no key, so nothing is
     * cached.
     */
    private void startAsyncQuery(ContentResolver resolver, Uri uri) {
        QueryHandler queryHandler = new QueryHandler(resolver);
        queryHandler.startQuery(0, null, uri, null, null, null, null);
    }

    /**
     * Every query uses token 0; only the cookie distinguishes the results.
     */
    private void startKeyedQuery(ContentResolver resolver, Uri uri, Object key) {
        QueryHandler queryHandler = new QueryHandler(resolver);
        queryHandler.startQuery(0, key, uri, null, null, null, null);
    }

    public String getRiderServerUrl() {
        // The queried value is not stored, so while the field is null every call repeats the
        // provider query. The H5, statistics, join, bugtags and mock-location getters behave the
        // same way.
        return riderServerUrl == null ? queryConfig(KEY_RIDER_SERVER_URL, "url")
                : riderServerUrl;
    }

    public Configure.CNENV getMilavanEnv(){
        if(milavanServerUrl == null){
            // Unlike the getters above, the queried value is cached here.
            milavanServerUrl = queryConfig(KEY_MILAVAN_SERVER_URL, "url");
        }
        // The match is case-sensitive: "TEST" gives TEST and "PREPARE" gives PREPARE, while
        // "prepare", null or any other value gives ONLINE.
        if(TextUtils.equals("TEST",milavanServerUrl)){
            return Configure.CNENV.TEST;
        }else if(TextUtils.equals("PREPARE",milavanServerUrl)){
            return Configure.CNENV.PREPARE;
        }else{
            return Configure.CNENV.ONLINE;
        }
    }

    public String getRiderH5ServerUrl() {
        return riderH5ServerUrl == null ? queryConfig(KEY_RIDER_H5_SERVER_URL, "url")
                : riderH5ServerUrl;
    }

    public String getStatisticsServerUrl() {
        return statisticsServerUrl == null ? queryConfig(KEY_STATISTICS_SERVER_URL, "url")
                : statisticsServerUrl;
    }

    public String getJoinRiderServerUrl() {
        return joinRiderServerUrl == null ? queryConfig(KEY_JOIN_RIDER_SERVER_URL, "url")
                : joinRiderServerUrl;
    }

    public String getBugtagsValue() {
        return bugtagsValue == null ? queryConfig(KEY_BUGTAGS, "value")
                : bugtagsValue;
    }

    public String getMockLocation() {
        return mockLocation == null ? queryConfig(KEY_MOCK_LOCATION, "value")
                : mockLocation;
    }

    public double getLocationLng(){
        // A stored coordinate of exactly 0, or one that fails to parse, is re-queried on every
        // call.
        if(locationLng==0)
            locationLng = parseDouble(queryConfig(KEY_LOCATION_LNG, "value"));
        return locationLng;
    }

    public String getWebsocketServerUrl() {
        if(websocketServerUrl == null)
            websocketServerUrl = queryConfig(KEY_WEBSOCKET_SERVER_URL, "url");
        return websocketServerUrl;
    }

    public String getCityId() {
        // Once the provider returns a non-null value, it is kept and later calls make no further
        // query.
        if(cityId == null) {
            cityId = queryConfig(KEY_CITY_ID, "cityId");
        }
        return cityId;
    }

    public double getLocationLat(){
        if(locationLat==0) {
            locationLat = parseDouble(queryConfig(KEY_LOCATION_LAT, "value"));
        }
        return locationLat;
    }

    /**
     * Null, empty or unparsable input gives 0.0; for example, "116.4" gives 116.4 and "abc" gives
     * 0.0.
     */
    public double parseDouble(String v){
        double ret = 0.0;
        if(TextUtils.isEmpty(v))
            return ret;
        try{
            ret = Double.parseDouble(v);
        }catch(Exception e){

        }
        return ret;
    }
}
