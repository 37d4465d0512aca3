/*
 * Serves location requests from several back ends: one-off or cached fixes through Locus, reverse
 * geocoding and nearby-place search through the map SDK's asynchronous GeocodeSearch and
 * PoiSearch, forward geocoding through Android's Geocoder, and intents that open system settings.
 * Every method resolves its context through context(), so calls made before init use the global
 * context. Results reach the caller's listener as fastjson strings. The map searches answer later
 * on the SDK's callback, while the Geocoder lookup answers before its method returns.
 */
package com.milavan.wireless.locationservice;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.milavan.wireless.hybridx.ecology.api.location.ILocationService;
import com.milavan.wireless.hybridx.ecology.api.location.bean.GetLocation;
import com.milavan.wireless.hybridx.ecology.api.location.bean.LocationConfig;
import com.milavan.wireless.hybridx.ecology.api.location.bean.QueryGetAddressByLocation;
import com.milavan.wireless.hybridx.ecology.api.location.bean.QueryGetLocationByAddress;
import com.milavan.wireless.hybridx.ecology.api.location.bean.QueryGetPoiByLocation;
import com.milavan.wireless.hybridx.ecology.api.location.listener.GetAddressByLocationListener;
import com.milavan.wireless.hybridx.ecology.api.location.listener.GetLocationByAddressListener;
import com.milavan.wireless.hybridx.ecology.api.location.listener.GetLocationListener;
import com.milavan.wireless.hybridx.ecology.api.location.listener.GetPoiByLocationListener;
import com.milavan.wireless.hybridx.framework.util.ContextUtil;
import com.milavan.wireless.locus.Locus;
import com.milavan.wireless.locus.OnLocationListener;

import java.util.List;

/**
 * ILocationService provider (ARouter path /hx_location/location): fixes from Locus, addresses and
 * POIs from the map SDK's search, forward geocoding from the system Geocoder, and the settings
 * screens. Answers are JSON strings; failures carry the SDK's error code.
 */
public class LocationService implements ILocationService {

    /**
     * Set by init; while it is null, context() falls back to ContextUtil.getContext().
     */
    private Context mContext;

    @Override
    public void init(Context context) {
        mContext = context;
    }

    private Context context() {
        return mContext != null ? mContext : ContextUtil.getContext();
    }

    private boolean granted(String permission) {
        // checkCallingOrSelfPermission also counts this process's own grants, so the check holds
        // when no IPC call is in progress.
        return context().checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public LocationConfig getLocationConfig() {
        LocationConfig config = new LocationConfig();
        // If the system returns no LocationManager, the two provider flags keep LocationConfig's
        // own defaults; the permission flags are still filled in.
        LocationManager lm = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
        if (lm != null) {
            config.isProviderGpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            config.isProviderNetworkEnabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        }
        config.isGpsPermissionEnabled = granted(Manifest.permission.ACCESS_FINE_LOCATION);
        config.isNetworkPermissionEnabled = granted(Manifest.permission.ACCESS_COARSE_LOCATION);
        return config;
    }

    /**
     * Latitude, longitude, accuracy and time are always written; the six address fields are
     * written only when needAddress is true.
     */
    private static String toJson(AMapLocation location, boolean needAddress) {
        JSONObject json = new JSONObject();
        json.put("latitude", location.getLatitude());
        json.put("longitude", location.getLongitude());
        json.put("accuracy", location.getAccuracy());
        json.put("time", location.getTime());
        if (needAddress) {
            json.put("address", location.getAddress());
            json.put("province", location.getProvince());
            json.put("city", location.getCity());
            json.put("cityCode", location.getCityCode());
            json.put("district", location.getDistrict());
            json.put("adCode", location.getAdCode());
        }
        return json.toJSONString();
    }

    /**
     * With useCache, a tracked fix no older than cacheTime answers at once; else one fix is asked.
     */
    @Override
    public void getLocation(final GetLocation params, final GetLocationListener listener) {
        // Without params the address fields are included.
        final boolean needAddress = params == null || params.needAddress;
        if (params != null && params.useCache) {
            AMapLocation last = Locus.getLastPureLocation(context());
            // Age in ms is compared with cacheTime: a fix stamped 10000 and read at 12000 is 2000
            // ms old, so a cacheTime of 3000 answers from it and skips the new request.
            if (last != null && System.currentTimeMillis() - last.getTime() <= params.cacheTime) {
                listener.onSuccess(toJson(last, needAddress));
                return;
            }
        }
        // Asks Locus for one fresh fix; the listener is called from the location callback, not
        // before this method returns.
        Locus.requestOnceLocation(context(), new OnLocationListener() {
            @Override
            public void onLocation(AMapLocation location) {
                if (location != null && location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                    listener.onSuccess(toJson(location, needAddress));
                } else {
                    // A null fix has no code of its own, so the SDK's generic failure code and a
                    // fixed message are reported instead.
                    listener.onFailure(location == null ? String.valueOf(AMapLocation.ERROR_CODE_FAILURE_LOCATION)
                            : String.valueOf(location.getErrorCode()), location == null ? "location failed" : location.getErrorInfo());
                }
            }
        });
    }

    @Override
    public void searchAddressByLocation(QueryGetAddressByLocation params, final GetAddressByLocationListener listener) {
        GeocodeSearch search = new GeocodeSearch(context());
        search.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                // Any non-success rCode, or a success with no result or no address, goes to
                // onFailure with rCode as the code.
                if (rCode == AMapException.CODE_AMAP_SUCCESS && result != null && result.getRegeocodeAddress() != null) {
                    JSONObject json = new JSONObject();
                    json.put("address", result.getRegeocodeAddress().getFormatAddress());
                    listener.onSuccess(json.toJSONString());
                } else {
                    listener.onFailure(String.valueOf(rCode), "address not found");
                }
            }

            // This search object is never asked for forward geocoding, so this callback stays
            // empty.
            @Override
            public void onGeocodeSearched(GeocodeResult result, int rCode) {
            }
        });
        // Starts the asynchronous reverse lookup; params must be non-null, and the radius goes
        // into the query as given, with the AMAP coordinate system.
        search.getFromLocationAsyn(new RegeocodeQuery(new LatLonPoint(params.latitude, params.longitude), params.radius, GeocodeSearch.AMAP));
    }

    @Override
    public void searchLocationByAddress(QueryGetLocationByAddress params, GetLocationByAddressListener listener) {
        // City and address are joined with no separator, e.g. city "Springfield" and address "Main
        // St 1" become "SpringfieldMain St 1".
        String address = params.city == null ? params.address : params.city + params.address;
        List<Address> found = null;
        try {
            // The Geocoder lookup blocks the calling thread and asks for at most one match; any
            // exception, such as an IOException when the network is unavailable, is reported as
            // code "-1" with its message.
            found = new Geocoder(context()).getFromLocationName(address, 1);
        } catch (Exception e) {
            listener.onFailure("-1", e.getMessage());
            return;
        }
        if (found == null || found.isEmpty()) {
            listener.onFailure("-1", "location not found");
            return;
        }
        JSONObject json = new JSONObject();
        // Only the first match is used.
        json.put("latitude", found.get(0).getLatitude());
        json.put("longitude", found.get(0).getLongitude());
        listener.onSuccess(json.toJSONString());
    }

    @Override
    public void searchPoiByLocation(QueryGetPoiByLocation params, final GetPoiByLocationListener listener) {
        PoiSearch.Query query = new PoiSearch.Query(params.keyword, params.poiType, params.city);
        PoiSearch search = new PoiSearch(context(), query);
        // The int cast truncates the radius, e.g. 1500.9 becomes 1500.
        search.setBound(new PoiSearch.SearchBound(new LatLonPoint(params.latitude, params.longitude), (int) params.radius));
        search.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult result, int rCode) {
                // A non-success rCode or a null result ends here, with rCode as the code.
                if (rCode != AMapException.CODE_AMAP_SUCCESS || result == null) {
                    listener.onFailure(String.valueOf(rCode), "poi search failed");
                    return;
                }
                JSONArray pois = new JSONArray();
                for (PoiItem item : result.getPois()) {
                    JSONObject poi = new JSONObject();
                    poi.put("id", item.getPoiId());
                    poi.put("title", item.getTitle());
                    poi.put("address", item.getSnippet());
                    poi.put("latitude", item.getLatLonPoint().getLatitude());
                    poi.put("longitude", item.getLatLonPoint().getLongitude());
                    // Each POI becomes one object in the "pois" array, in the order the SDK
                    // returns them, with the SDK's own distance value.
                    poi.put("distance", item.getDistance());
                    pois.add(poi);
                }
                JSONObject json = new JSONObject();
                json.put("pois", pois);
                listener.onSuccess(json.toJSONString());
            }

            @Override
            public void onPoiItemSearched(PoiItem item, int rCode) {
            }
        });
        search.searchPOIAsyn();
    }

    private void open(Intent intent) {
        // context() may be the application context, and starting an activity from a non-Activity
        // context requires FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context().startActivity(intent);
    }

    @Override
    public void openSettingGps() {
        open(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    @Override
    public void openSettingWifi() {
        open(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    @Override
    public void openSettingAppPermission() {
        // The app details settings screen is chosen by a package: URI built from this app's
        // package name.
        open(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context().getPackageName(), null)));
    }
}
