/*
 * Runs an asynchronous AMap POI keyword search limited to one city and hands the outcome to a
 * listener in the app's own model classes. searchPoi builds the query from the option map,
 * registers a callback and starts the search. When the search completes, the callback passes the
 * AMap result through convertResult and then on to the listener with the SDK's result code. If
 * building or starting the search throws, the listener instead gets a null result with code -1.
 */
package com.weldaro.rider.weex.manager.map;

import android.content.Context;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.milavan.sdk.base.utils.CNLog;
import com.weldaro.phone.android.mobilesdk.common_util.JsonUtils;
import com.weldaro.rider.model.LatLonPoint;
import com.weldaro.rider.model.PoiQuery;
import com.weldaro.rider.model.PoiSearchItem;
import com.weldaro.rider.model.PoiSearchResult;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 高德地图检索地址
 */
public class WMapSearchManager {

    public static void searchPoi(Context context, HashMap<String, Object> option, final OnSearchPoiListener listener) {
        if (null == option || null == listener) {
            return;
        }
        // A wrongly typed option value throws before the search starts. The catch then reports a
        // null result to the listener.
        try {
            // Missing keys fall back to an empty city, an empty keyword and a page size of 30.
            String cityName = option.containsKey("cityName") ? (String) option.get("cityName") : "";
            String keyword = option.containsKey("keyword") ? (String) option.get("keyword") : "";
            int pageSize = option.containsKey("pageSize") ? (int) option.get("pageSize") : 30;
            PoiSearch.Query query = new PoiSearch.Query(keyword, "", cityName);//第一个参数类型：查询关键字，第二个参数类型：兴趣点类型，第三个参数类型：城市名
            query.setPageNum(0);//设置查询页码
            query.setPageSize(pageSize);//设置每页返回多少条Poi结果
            query.setCityLimit(true);//设置是否只返回指定城市的数据
            PoiSearch poiSearch = new PoiSearch(context, query);
            poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
                @Override
                public void onPoiSearched(PoiResult result, int rCode) {
                    PoiSearchResult poiSearchResult = convertResult(result);
                    CNLog.d("poiSearchResult->" + JsonUtils.toJSONString(poiSearchResult));
                    listener.onPoiSearched(poiSearchResult, rCode);
                }

                @Override
                public void onPoiItemSearched(PoiItem poiItem, int i) {

                }
            });
            poiSearch.searchPOIAsyn();
        } catch (Exception ex) {
            listener.onPoiSearched(null, -1);
        }

    }

    /**
     * 转换成原生支持的结果格式
     */
    private static PoiSearchResult convertResult(PoiResult poiResult) {
        // Copies only the fields the app model carries: the page count, each POI's names, snippet,
        // title and coordinates, and the query's city, page number, page size and text. In a
        // returned result, pois and query are never null; they stay empty when AMap supplies none.
        if (poiResult != null) {
            PoiSearchResult result = new PoiSearchResult();
            ArrayList<PoiSearchItem> poiSearchItems = new ArrayList<>();
            PoiQuery poiQuery = new PoiQuery();
            result.pageCount = poiResult.getPageCount();
            result.pois = poiSearchItems;
            result.query = poiQuery;
            if (poiResult.getPois() != null && poiResult.getPois().size() > 0) {
                PoiSearchItem poiSearchItem;
                for (PoiItem poi : poiResult.getPois()) {
                    poiSearchItem = new PoiSearchItem();
                    poiSearchItem.cityName = poi.getCityName();
                    poiSearchItem.adName = poi.getAdName();
                    poiSearchItem.provinceName = poi.getProvinceName();
                    poiSearchItem.snippet = poi.getSnippet();
                    poiSearchItem.title = poi.getTitle();
                    // A POI without coordinates is still added, with latLonPoint left null.
                    if (poi.getLatLonPoint() != null) {
                        LatLonPoint latLonPoint = new LatLonPoint();
                        latLonPoint.latitude = poi.getLatLonPoint().getLatitude();
                        latLonPoint.longitude = poi.getLatLonPoint().getLongitude();
                        poiSearchItem.latLonPoint = latLonPoint;
                    }
                    poiSearchItems.add(poiSearchItem);
                }
            }
            if (poiResult.getQuery() != null) {
                poiQuery.city = poiResult.getQuery().getCity();
                poiQuery.pageNum = poiResult.getQuery().getPageNum();
                poiQuery.pageSize = poiResult.getQuery().getPageSize();
                poiQuery.queryString = poiResult.getQuery().getQueryString();
            }
            return result;
        }
        return null;
    }

    /**
     * 搜索监听
     */
    public interface OnSearchPoiListener {
        /**
         * rCode is the AMap code when the search completes, or -1 when setting up the search
         * threw. poiSearchResult is null in that case and also when AMap returned no result.
         */
        void onPoiSearched(PoiSearchResult poiSearchResult, int rCode);

    }
}
