/*
 * Exposes a nearby point-of-interest search to Weex pages. It reads optional coordinates, radius,
 * page size, keywords, city code and category from the parameter map, builds an AMap PoiSearch
 * query sorted by distance, and starts it asynchronously. The listener turns each returned PoiItem
 * into a map of string values, puts the list under "pois" and hands it to the inherited onSuccess
 * helper with the caller's JSCallback. It calls onFail instead when no result list arrives.
 */
package com.weldaro.rider.weex.extend.module;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @类名描述 Bridge DAMapSearchModule
 */
public class DAMapSearchModule extends DwdWXModule {

    /**
     * Runs off the UI thread. The method itself returns as soon as the search is started, so the
     * JS callback is only answered later from the listener.
     */
    @JSMethod(uiThread = false)
    public void poiSearch(HashMap<String, Object> param, final JSCallback proxy) {
        // Each missing key keeps its default. Values are parsed from their string form, so a JS
        // number and a numeric string both work. A non-numeric value throws NumberFormatException
        // out of the method before any search starts, and the callback is never called.
        double latitude = 0d;
        Object latitudeObj = param.get("latitude");
        if (latitudeObj != null) {
            latitude = Double.parseDouble(latitudeObj.toString());
        }
        double longitude = 0d;
        Object longitudeObj = param.get("longitude");
        if (longitudeObj != null) {
            longitude = Double.parseDouble(longitudeObj.toString());
        }
        // The radius is used only when a centre point exists, as the bound on the search circle.
        int radius = 1000;
        Object radiusObj = param.get("radius");
        if (radiusObj != null) {
            radius = Integer.parseInt(radiusObj.toString());
        }

        int pageSize = 20;
        Object pageSizeObj = param.get("pageSize");
        if (pageSizeObj != null) {
            pageSize = Integer.parseInt(pageSizeObj.toString());
        }
        String keyWords = "";
        Object keyWordsObj = param.get("keyWords");
        if (keyWordsObj != null) {
            keyWords = keyWordsObj.toString();
        }
        String city = "";
        Object cityObj = param.get("cityCode");
        if (cityObj != null) {
            city = cityObj.toString();
        }
        // The default category is a pipe-separated list of three categories, used unless the
        // caller passes "ctgr".
        String ctgr = "生活服务|餐饮服务|购物服务";
        Object ctgrObj = param.get("ctgr");
        if (ctgrObj != null) {
            ctgr = ctgrObj.toString();
        }
        LatLonPoint point = null;
        // A coordinate of exactly 0 on either axis counts as unset. For example, latitude 31.2
        // with longitude 0 leaves point null, so the search gets no location and no bound and runs
        // on keywords, category and city alone.
        if (latitude != 0 && longitude != 0) {
            point = new LatLonPoint(latitude, longitude);
        }

        PoiSearch.Query query = new PoiSearch.Query(keyWords, ctgr, city);
        query.setPageSize(pageSize);// 设置每页最多返回多少条poiitem
        query.setDistanceSort(true);
        if (point != null) {
            query.setLocation(point);// 设置搜索中心点
        }
        PoiSearch poiSearch = new PoiSearch(mWXSDKInstance.getContext(), query);
        if (point != null) {
            // The bound limits results to a circle of radius metres around the point. With the
            // default this is a 1000 m circle.
            poiSearch.setBound(new PoiSearch.SearchBound(point, radius));
        }
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult result, int resultCode) {
                // Only a null result or a null list counts as failure; resultCode is not checked.
                // An empty list still succeeds, with an empty "pois" array.
                if (result == null || result.getPois() == null) {
                    DAMapSearchModule.this.onFail(proxy);
                    return;
                }
                ArrayList<PoiItem> pois = result.getPois();
                List<HashMap<String, String>> content = new ArrayList<>(pois.size());
                for (PoiItem item : pois) {
                    String adress = item.getSnippet();
                    String name = item.getTitle();
                    String city = item.getCityName();
                    String cityCode = item.getCityCode();
                    String adName = item.getAdName();
                    int distance = item.getDistance();
                    LatLonPoint point = item.getLatLonPoint();

                    // Every value in the map is a string. Distance and coordinates are converted
                    // with String.valueOf, so JS receives, for example, "120" rather than 120.
                    HashMap<String, String> pair = new HashMap<>();
                    pair.put("city", city);
                    pair.put("cityCode", cityCode);
                    pair.put("adName", adName);
                    pair.put("title", name);
                    pair.put("address", adress);
                    pair.put("latitude", String.valueOf(point.getLatitude()));
                    pair.put("longitude", String.valueOf(point.getLongitude()));
                    pair.put("distance", String.valueOf(distance));
                    pair.put("provinceName", item.getProvinceName());
                    pair.put("provinceCode", item.getProvinceCode());
                    content.add(pair);
                }
                HashMap<String, Object> poiData = new HashMap<>();
                poiData.put("pois", content);
                DAMapSearchModule.this.onSuccess(poiData, proxy);
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {

            }
        });
        // The call returns at once; onPoiSearched above delivers the outcome.
        poiSearch.searchPOIAsyn();

    }


}
