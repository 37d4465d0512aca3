/*
 * Holds the order map's shared state as a single instance and provides helpers for framing the
 * camera, ordering stops and grouping orders into map annotations. The shared state covers the
 * origin position, the site position, the new-rider flag, zoom, slider and map visibility, the map
 * bean and the user's stop order. The site position and new flag are loaded once at construction.
 * Distance helpers return zero or "0" until setLatLng supplies an origin. The user's order lives
 * in sortList and is written to a disk cache under CACHE_KEY. sortByUser applies it: saved cards
 * follow the saved order, and new cards are slotted in near their closest neighbour, with
 * sortByGreedy as the fallback.
 */
package com.weldaro.rider.ordermap.helper;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.milavan.component.constants.DataType;
import com.milavan.component.itemview.data.Taking;
import com.milavan.component.itemview.data.TakingHeader;
import com.milavan.foundation.base.ICard;
import com.milavan.foundation.base.IOrder;
import com.milavan.foundation.bean.OrderClassify;
import com.milavan.hunter.sdk.HunterTrack;
import com.milavan.sdk.base.config.MilavanConfig;
import com.milavan.sdk.base.utils.ShareStoreHelper;
import com.milavan.wireless.hybridx.ecology.api.cache.HxCacheSdk;
import com.weldaro.phone.android.mobilesdk.framework_api.app.DwdApplication;
import com.weldaro.rider.manager.UserInfoManager;
import com.weldaro.rider.model.RiderInfo;
import com.weldaro.rider.ordermap.bean.AnnotationItem;
import com.weldaro.rider.ordermap.bean.AoiBean;
import com.weldaro.rider.ordermap.bean.LocalLatLng;
import com.weldaro.rider.ordermap.bean.MapBean;
import com.weldaro.rider.ordermap.bean.PolygonBean;
import com.weldaro.rider.ordermap.bean.TimeRangeBean;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapHelper {

    /**
     * Thirty days in milliseconds: 30*24*60*60 = 2,592,000 fits in an int, and multiplying by
     * 1000L promotes to long, giving 2,592,000,000 without overflow. refreshNew compares the
     * entry-time age against it.
     */
    public static final long gap = 30 * 24 * 60 * 60 * 1000L;
    /**
     * Upper limit for getDistanceStr(double), above which it returns "0". findIndex also uses it
     * as the starting minimum, where distances are in degrees and so always fall below it.
     */
    public static final long maxDiatance = 100000000;

    /**
     * Evaluated once at class initialization, so it keeps the rider id current at that moment for
     * the life of the process.
     */
    public static final String CACHE_KEY = "independentSort_" + DwdApplication.getInstance().getRiderId();

    public static final float CHANGE_MARKER_ZOOM_LEVEL = 15.0f;

    /**
     * Changed through setMapShow, which also starts and ends the duration tracking.
     */
    boolean isMapShow = false;

    private boolean recyclerViewMoveAble = false;

    boolean isSliderExpland = false;

    /**
     * Origin for getDistance and the distance strings, and the starting point for both greedy
     * sorts; null until setLatLng is called.
     */
    LatLng latLng;
    /**
     * Filled by refreshSiteLatLng; stays null if neither source has a positive coordinate pair.
     */
    LatLng siteLatLng;
    boolean isNew;

    /**
     * Starts at the marker-switch level until setCurZoomLevel is called.
     */
    float curZoomLevel = CHANGE_MARKER_ZOOM_LEVEL;

    int clickGroupPosition = 0;

    /**
     * At most two decimals with trailing zeros dropped, e.g. 1234 m / 1000 = 1.234 formats as
     * "1.23" and 2000 m as "2".
     */
    public static final DecimalFormat decimalFormat = new DecimalFormat("#.##");

    /**
     * Read by setMapShow to decide whether the road-calculation event is tracked.
     */
    MapBean mapBean = new MapBean();

    /**
     * Group ids in the user's chosen order. getSortList returns this same list, so a caller that
     * changes it changes the helper's state.
     */
    public List<String> sortList = new ArrayList<>();

    /**
     * Runs once per process. Afterwards the site position changes only through refreshSiteLatLng
     * or setSiteLatLng, and the new flag only through setNew.
     */
    private MapHelper() {
        refreshSiteLatLng();
        refreshNew();
    }

    /**
     * The JVM initializes the holder class on the first getInstance call, so exactly one instance
     * is created, lazily.
     */
    private static class InstanceHolder {
        static MapHelper INSTANCE = new MapHelper();
    }

    public static MapHelper getInstance() {
        return MapHelper.InstanceHolder.INSTANCE;
    }

    public boolean isRecyclerViewMoveAble() {
        return recyclerViewMoveAble;
    }

    public void setRecyclerViewMoveAble(boolean recyclerViewMoveAble) {
        this.recyclerViewMoveAble = recyclerViewMoveAble;
    }

    public float getCurZoomLevel() {
        return curZoomLevel;
    }

    public void setCurZoomLevel(float curZoomLevel) {
        this.curZoomLevel = curZoomLevel;
    }

    public boolean isMapShow() {
        return isMapShow;
    }

    /**
     * The road-calculation event is tracked only when showRoadCal is on and roadCalSuccess is not
     * -1; success 1 is reported as 1 and any other value as 0. The hide branch tests the mapBean
     * current at that moment, not the one seen when the map was shown.
     */
    public void setMapShow(boolean mapShow) {
        isMapShow = mapShow;
        if (mapShow) {
            HunterTrack.getInstance().hitStart("ORDERMAP_DURATION", null);
            if (mapBean.isShowRoadCal() && -1 != mapBean.getRoadCalSuccess()) {
                Map<String, Object> roadCalStart = new HashMap<>();
                roadCalStart.put("success", mapBean.getRoadCalSuccess() == 1 ? 1 : 0);
                HunterTrack.getInstance().hitStart("ORDERMAP_ROAD_CAL", roadCalStart);
            }
        } else {
            HunterTrack.getInstance().hitEnd("ORDERMAP_DURATION", null);
            if (mapBean.isShowRoadCal() && -1 != mapBean.getRoadCalSuccess()) {
                HunterTrack.getInstance().hitEnd("ORDERMAP_ROAD_CAL", null);
            }
        }
    }

    public boolean isSliderExpland() {
        return isSliderExpland;
    }

    public void setSliderExpland(boolean sliderExpland) {
        isSliderExpland = sliderExpland;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    /**
     * Prefers the stored selectStation JSON, whose coordinates are scaled by 1,000,000, e.g.
     * siteLat 30123456 becomes 30.123456. Both values must be positive, otherwise the rider info
     * is used.
     */
    public void refreshSiteLatLng() {
        JSONObject selectStation =
                JSON.parseObject(ShareStoreHelper.getString(MilavanConfig.getInstance().getApplication(), "selectStation"));
        if (selectStation != null && selectStation.getDoubleValue("siteLat") > 0 &&
                selectStation.getDoubleValue("siteLng") > 0) {
            setSiteLatLng(new LatLng(selectStation.getDoubleValue("siteLat") / 1000000, selectStation.getDoubleValue(
                    "siteLng") / 1000000));
        } else {
            // When neither source passes the positive check, siteLatLng keeps whatever it held
            // before.
            RiderInfo info = UserInfoManager.getInstance().getRiderInfo();
            if (info != null) {
                if (info.siteLat > 0 && info.siteLng > 0) {
                    setSiteLatLng(new LatLng(info.siteLat / 1000000, info.siteLng / 1000000));
                }
            }
        }
    }

    /**
     * entryTime is read as a millisecond timestamp. A rider who entered 10 days ago gives a
     * difference below gap, so isNew becomes true. An unparseable value is printed and leaves
     * isNew unchanged (false by default).
     */
    private void refreshNew(){
        RiderInfo info = UserInfoManager.getInstance().getRiderInfo();
        if(info != null){
            if(!TextUtils.isEmpty(info.entryTime)){
                try {
                    long entry = Long.parseLong(info.entryTime);
                    setNew(System.currentTimeMillis() - entry < gap);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    public LatLng getSiteLatLng() {
        return siteLatLng;
    }

    public void setSiteLatLng(LatLng siteLatLng) {
        this.siteLatLng = siteLatLng;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public int getClickGroupPosition() {
        return clickGroupPosition;
    }

    public void setClickGroupPosition(int clickGroupPosition) {
        this.clickGroupPosition = clickGroupPosition;
    }

    /**
     * Straight-line distance in metres from the origin, as computed by AMapUtils. A missing point
     * also yields 0, which cannot be told apart from a zero distance.
     */
    public float getDistance(LatLng latLng2) {
        if (latLng == null || null == latLng2) {
            return 0;
        }
        return AMapUtils.calculateLineDistance(latLng2, latLng);
    }

    /**
     * Kilometres to two decimals, e.g. 1534 m gives "1.53"; "0" when no origin is set.
     */
    public String getDistanceStr(LatLng latLng2) {
        if (null == latLng) return "0";
        float distance = getDistance(latLng2);
        return decimalFormat.format(distance / 1000);
    }

    /**
     * Takes a precomputed distance and divides it by 1000 like the other overload. It still
     * returns "0" without an origin, even though the origin is not used in the calculation.
     */
    public String getDistanceStr(double distance) {
        if (null == latLng) return "0";
        if(distance > maxDiatance) return "0";
        return decimalFormat.format(distance / 1000);
    }

    public MapBean getMapBean() {
        return mapBean;
    }

    public void setMapBean(MapBean mapBean) {
        this.mapBean = mapBean;
    }


    /**
     * 对地图进行缩放，保证所有点都落入控制范围
     */
    public static void zoomToSpan(AMap aMap, AnnotationItem centerAnnotationItem, AoiBean aoiBean, boolean isTakingDirect) {
        // Collects the centre point and every outer-ring vertex of each AOI polygon, so the camera
        // frames them together. getAoiDataList is iterated without a null check.
        List<LatLng> list = new ArrayList<>();
        if (null != centerAnnotationItem) {
            list.add(centerAnnotationItem.getLatLng());
        }

        if (null != aoiBean) {
            List<PolygonBean> beanList = aoiBean.getAoiDataList();
            for (PolygonBean polygonBean : beanList) {
                if (polygonBean != null && polygonBean.getOutPolygons() != null) {
                    list.addAll(MapHelper.convertLatLng(polygonBean.getOutPolygons()));
                }
            }

        }

        // Taking-direct mode frames the points in the upper half of the screen instead of the
        // whole view.
        if (isTakingDirect) {
            zoomToSpanTopHalfScreen(aMap, list);
        } else {
            zoomToSpan(aMap, list);
        }

    }

    /**
     * Same collection as the single-item overload, applied to each annotation and each AOI in the
     * lists.
     */
    public static void zoomToSpan(AMap aMap, List<AnnotationItem> centerAnnotationList, List<AoiBean> aoiBeanList, boolean isTakingDirect) {
        List<LatLng> list = new ArrayList<>();
        if (null != centerAnnotationList) {
            for (AnnotationItem annotationItem : centerAnnotationList) {
                list.add(annotationItem.getLatLng());
            }
        }

        if (null != aoiBeanList) {
            for (AoiBean aoiBean : aoiBeanList) {
                List<PolygonBean> beanList = aoiBean.getAoiDataList();
                for (PolygonBean polygonBean : beanList) {
                    if (polygonBean != null && polygonBean.getOutPolygons() != null) {
                        list.addAll(MapHelper.convertLatLng(polygonBean.getOutPolygons()));
                    }
                }
            }
        }

        if (isTakingDirect) {
            zoomToSpanTopHalfScreen(aMap, list);
        } else {
            zoomToSpan(aMap, list);
        }

    }

    /**
     * Fits all points with 100 px padding. Any exception from building the bounds or moving the
     * camera is printed and ignored, leaving the camera where it was.
     */
    public static void zoomToSpan(AMap aMap, List<LatLng> list) {
        try {
            LatLngBounds bounds = MapHelper.getLatLngBounds(list);
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The new southwest latitude is |south - (north - south)|. For south 30.0 and north 30.2 that
     * is |30.0 - 0.2| = 29.8, so the box grows south by its own height and the real points fill
     * its top half. Padding is 200 px.
     */
    public static void zoomToSpanTopHalfScreen(AMap aMap, List<LatLng> list) {
        try {
            LatLngBounds bounds = MapHelper.getLatLngBounds(list);
            double offsetDistance = Math.abs(
                    bounds.southwest.latitude -
                            (bounds.northeast.latitude - bounds.southwest.latitude));
            LatLngBounds boundsTopHalfScreen = new LatLngBounds(
                    new LatLng(offsetDistance, bounds.southwest.longitude),
                    bounds.northeast);
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsTopHalfScreen, 200));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A null list throws here; both zoom methods catch that inside their try blocks.
     */
    public static LatLngBounds getLatLngBounds(List<LatLng> list) {
        LatLngBounds.Builder b = LatLngBounds.builder();
        for (int i = 0; i < list.size(); i++) {
            b.include(list.get(i));
        }
        return b.build();
    }

    /**
     * 贪心算法排序
     */
    public static List<AnnotationItem> greedySort(List<AnnotationItem> list) {

        // Nearest-neighbour ordering. The input list is consumed: items are removed until it is
        // empty, and the result is a new list. Each step scans all remaining items, so the cost
        // grows with the square of the count.
        List<AnnotationItem> lastItem = new ArrayList<>();
        if (list == null || list.isEmpty()) return lastItem;
        AnnotationItem start = null;
        if (getInstance().getLatLng() != null) {
            start = new AnnotationItem();
            start.setLatLng(getInstance().getLatLng());
            // A temporary item at the origin is put first, so the first real pick is the one
            // closest to the rider; it is dropped again at the end. Without an origin, the first
            // input item is the start and stays first.
            list.add(0, start);
        }
        AnnotationItem current = list.remove(0);
        lastItem.add(current);

        while (!list.isEmpty()) {
            AnnotationItem min = null;
            double minDistance = Double.MAX_VALUE;
            for (AnnotationItem item : list) {
                double distance = MapHelper.distance(current.getLatLng(), item.getLatLng());
                // A strict comparison lets ties keep the item that comes earlier in the list. An
                // item with a null position scores 0 through distance's catch, so it is picked
                // next.
                if (distance < minDistance) {
                    minDistance = distance;
                    min = item;
                }
            }
            lastItem.add(min);
            list.remove(min);
            current = min;
        }
        if (null != start) {
            lastItem.remove(0);
        }

        for (AnnotationItem item : lastItem) {
            Log.e("TAG", "greedySort: name:" + item.getAoiName() + ",aoiId:" + item.getAoiId() + "," + item.getLatLng().toString());
        }

        return lastItem;
    }

    /**
     * Planar distance in degrees, not metres: (30, 120) to (30.03, 120.04) gives sqrt(0.0009 +
     * 0.0016) = 0.05. It is only good for ranking. Any exception, such as a null argument, returns
     * 0.
     */
    public static double distance(LatLng latLng1, LatLng latLng2) {
        try {
            return Math.sqrt(Math.pow((latLng1.latitude - latLng2.latitude), 2) + Math.pow((latLng1.longitude - latLng2.longitude), 2));
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Returns null for null input; every caller here checks for null before calling.
     */
    public static List<LatLng> convertLatLng(List<LocalLatLng> list) {
        if (null != list) {
            List<LatLng> latLngList = new ArrayList<>();
            for (LocalLatLng localLatLng : list) {
                latLngList.add(localLatLng.toLatLng());
            }
            return latLngList;
        }
        return null;
    }

    /**
     * Distinct AOI ids of the header's order children. The map acts as a set, so the result
     * follows HashMap order, not list order, and a null id appears once.
     */
    public static List<String> getSubAoiIds(TakingHeader header) {
        List<String> ids = new ArrayList<>();

        if (header == null) return ids;

        List<ICard> subItems = header.subItems();

        if (subItems == null) return ids;

        Map<String, String> map = new HashMap<>();

        for (ICard sub : subItems) {
            if (sub instanceof IOrder) {
                IOrder order = (IOrder) sub;
                map.put(order.getAoiId(), order.getAoiId());
            }
        }

        ids.addAll(map.keySet());

        return ids;
    }

    /**
     * Builds one annotation per AOI id and adds each order's getCount to its pickup total (scence
     * 1) or delivery total (scence 2). Other scence values create the item but add nothing. The
     * result follows HashMap order.
     */
    public static List<AnnotationItem> getSubAnnotations(TakingHeader header) {
        List<AnnotationItem> items = new ArrayList<>();

        if (header == null) return items;

        List<ICard> subItems = header.subItems();

        if (subItems == null || subItems.isEmpty()) return items;

        Map<String, AnnotationItem> map = new HashMap<>();

        for (ICard sub : subItems) {

            if (sub instanceof IOrder) {
                IOrder order = (IOrder) sub;
                int num = order.getCount();
                AnnotationItem item = map.get(order.getAoiId());
                if (item == null) {
                    item = new AnnotationItem();
                    item.setAoiId(order.getAoiId());
                    item.setAoiName(order.getAoiName());
                    item.setLevel(1);
                    setAnnLatLng(order, item);
                    map.put(order.getAoiId(), item);
                }

                if (order.scence() == 1) {//揽件
                    int oldDelivery = item.getAoiCollectNum();
                    item.setAoiCollectNum(oldDelivery + num);
                }

                if (order.scence() == 2) {//送件
                    int oldDelivery = item.getAoiDeliveryNum();
                    item.setAoiDeliveryNum(oldDelivery + num);
                }

                // The first order of an AOI may lack a valid location, so later orders of the same
                // AOI fill it in.
                if (item.getLatLng() == null) {
                    setAnnLatLng(order, item);
                }
            }
        }

        items.addAll(map.values());

        return items;
    }

    /**
     * Position of the busiest annotation, or null for a null or empty list.
     */
    public static LatLng getMostNumLatLng(List<AnnotationItem> items) {
        if (items == null || items.isEmpty()) return null;
        return getMostNumAnnotationItem(items).getLatLng();
    }

    /**
     * The highest pickup-plus-delivery total wins, and a tie keeps the earlier item. Totals [0, 3,
     * 3] return the second item; if every total is 0, the first item is returned.
     */
    public static AnnotationItem getMostNumAnnotationItem(List<AnnotationItem> items) {
        if (items == null || items.isEmpty()) return null;

        AnnotationItem item = items.get(0);
        int num = 0;
        for (AnnotationItem i : items) {
            if (num < i.getAoiCollectNum() + i.getAoiDeliveryNum()) {
                num = i.getAoiCollectNum() + i.getAoiDeliveryNum();
                item = i;
            }
        }
        return item;
    }

    /**
     * Only loc[0] decides the scaling, and loc[1] is divided by the same factor, e.g. [30123456,
     * 120654321] becomes (30.123456, 120.654321).
     */
    private static void setAnnLatLng(IOrder order, AnnotationItem item) {
        double[] loc = order.getLocation();
        if (loc == null || loc.length != 2) return;//数组长度必须=2 否则就直接return

        if (loc[0] > 360) {//纬度取值范围[-90 +90]，大于360的是放大了一百万倍的坐标
            item.setLatLng(new LatLng(loc[0] / 1000000, loc[1] / 1000000));
        } else {
            item.setLatLng(new LatLng(loc[0], loc[1]));
        }
    }


    /**
     * 从集合 列表中找到与 找到相同groupId 数据的位置
     */
    public static int getPosition(ICard data, List<ICard> list) {

        // Index of the first card with an equal groupId. Null input and no match both return 0,
        // the same as a match at the first position. A null groupId on data throws.
        if (data == null) {
            return 0;
        }

        if (list == null) {
            return 0;
        }

        for (int i = 0; i < list.size(); i++) {
            ICard header = list.get(i);
            if (data.groupId().equals(header.groupId())) {
                return i;
            }
        }

        return 0;
    }

    /**
     * Truncates to length characters plus "...", e.g. ("Riverside Plaza", 5) gives "River...", so
     * the result can be up to three characters longer than length. A length of zero or less turns
     * truncation off.
     */
    public static String dealGroupTitle(String title, int length) {

        if (TextUtils.isEmpty(title)) {
            return "";
        }

        if (length <= 0) {
            return title;
        }

        if (title.length() <= length) {
            return title;
        }

        return title.substring(0, length) + "...";
    }

    /**
     * Sorts in place by ascending distance(). Collections.sort is stable, so cards with equal
     * distance keep their relative order.
     */
    public static void sortByDistance(List<ICard> list) {
        if (null == list) {
            return;
        }
        Collections.sort(list, new Comparator<ICard>() {
            @Override
            public int compare(ICard userBean1, ICard userBean2) {
                if (userBean1.distance() < userBean2.distance()) {
                    return -1;
                } else if (userBean1.distance() > userBean2.distance()) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
    }

    /**
     * 独立排序相关方法
     */

    public void saveSort(List<ICard> list) {
        // Replaces the in-memory order with the cards' groupIds and writes them as one string to
        // disk, e.g. "g1;g2;g3"; the substring removes the trailing separator. A null or empty
        // list clears both the memory and the stored value.
        if (list != null && !list.isEmpty()) {
            sortList.clear();
            StringBuilder sb = new StringBuilder();
            for (ICard data : list) {
                sortList.add(data.groupId());
                sb.append(data.groupId()).append(";");
            }

            if (sortList.size() > 0) {
                JSONObject object = new JSONObject();
                object.put("sort", sb.substring(0, sb.length() - 1));
                HxCacheSdk.getInstance().saveCache(CACHE_KEY, "disk", object);
            }

        } else {
            sortList.clear();
            JSONObject object = new JSONObject();
            object.put("sort", "");
            HxCacheSdk.getInstance().saveCache(CACHE_KEY, "disk", object);
        }
    }

    /**
     * Updates memory only, with nothing written to disk. Unlike saveSort, a null or empty list
     * leaves the current order unchanged.
     */
    public void refreshSortList(List<ICard> list) {
        if (list != null && !list.isEmpty()) {
            sortList.clear();
            for (ICard data : list) {
                sortList.add(data.groupId());
            }
        }
    }

    /**
     * Reloads from the disk cache only when the in-memory list is empty. A stored "" or a missing
     * key leaves it empty, so those cases read the cache on every call.
     */
    public List<String> getSortList() {

        if (!sortList.isEmpty()) {
            return sortList;
        }

        JSONObject object = HxCacheSdk.getInstance().getCache(CACHE_KEY, "disk");

        if (object != null && object.containsKey("sort")) {
            String sort = object.getString("sort");
            if (!TextUtils.isEmpty(sort)) {
                // split drops trailing empty strings, and addAll copies the fixed-size
                // Arrays.asList view into the changeable sortList.
                List<String> ids = Arrays.asList(sort.split(";"));
                sortList.clear();
                sortList.addAll(ids);
            } else {
                sortList.clear();
            }
        }

        return sortList;
    }

    /**
     * Returns the input instance unchanged when either list is null or empty. Example: sort [b, a]
     * with cards [a, c, b] gives sortedList [b, a], then c is slotted in by findIndex.
     */
    public List<ICard>
    sortByUser(List<ICard> list, final List<String> sort) {
        List<ICard> newList = list;
        if (sort != null && !sort.isEmpty() && list != null && !list.isEmpty()) {
            List<ICard> sortedList = new ArrayList<>();
            List<ICard> unSortedList = new ArrayList<>();

            for (ICard card : list) {
                if (sort.contains(card.groupId())) {
                    sortedList.add(card);
                } else {
                    unSortedList.add(card);
                }
            }

            // No card appears in the saved order. sortByGreedy consumes the input list and returns
            // a new one.
            if (sortedList.isEmpty()) return sortByGreedy(list);

            Collections.sort(sortedList, new Comparator<ICard>() {
                @Override
                public int compare(ICard o1, ICard o2) {
                    // Both ids are known to be in sort, so both indices are non-negative; a
                    // duplicated id uses its first position.
                    return sort.indexOf(o1.groupId()) - sort.indexOf(o2.groupId());
                }
            });

            // A new list is returned here, not the caller's input instance.
            if (unSortedList.isEmpty()) return sortedList;

            newList = mergeList(sortedList, unSortedList);
        }

        return newList;

    }


    /**
     * Cards are inserted one at a time, so each later card can land next to a card inserted before
     * it. sortedList is changed in place.
     */
    private List<ICard> mergeList(List<ICard> sortedList, List<ICard> unSortList) {
        for (ICard data : unSortList) {
            int index = findIndex(sortedList, data);
            sortedList.add(index, data);
        }
        return sortedList;
    }

    /**
     * Finds the already-placed card closest to data in degrees and returns its index. The index
     * moves one place later when data is farther from the origin than that neighbour: neighbour at
     * 2, origin-to-data 0.05, origin-to-neighbour 0.03 gives 3. sortList must be non-empty, which
     * sortByUser ensures before merging.
     */
    private int findIndex(List<ICard> sortList, ICard data) {

        LatLng start = getInstance().latLng;

        LatLng dataLatLng = getCardLatLng(data);

        // With no origin, distance catches the exception and returns 0. Both origin distances are
        // then 0, so data goes before its neighbour.
        double startDistance = distance(start, dataLatLng);

        int index = 0;
        double mindistance = maxDiatance;

        for (int i = 0; i < sortList.size(); i++) {
            double distance = distance(dataLatLng, getCardLatLng(sortList.get(i)));
            if (distance < mindistance) {
                mindistance = distance;
                index = i;
            }
        }

        double minDistance = distance(start, getCardLatLng(sortList.get(index)));
        if (startDistance > minDistance) {
            index = index + 1;
        }

        return index > sortList.size() ? sortList.size() : index;
    }

    /**
     * 贪心算法排序
     */
    public List<ICard> sortByGreedy(List<ICard> list) {
        // Same nearest-neighbour walk as greedySort, over cards positioned by getCardLatLng. The
        // input list is consumed and a new list is returned.
        List<ICard> lastData = new ArrayList<>();
        if (list == null || list.isEmpty()) return lastData;
        TakingHeader start = null;
        if (getInstance().getLatLng() != null) {
            start = new TakingHeader();
            // The temporary start header carries the origin through setLocation and is removed
            // after the walk.
            start.setLocation(getInstance().getLatLng().latitude, getInstance().getLatLng().longitude);
            list.add(0, start);
        }
        ICard current = list.remove(0);
        lastData.add(current);

        while (!list.isEmpty()) {
            ICard min = null;
            double minDistance = Double.MAX_VALUE;
            for (ICard data : list) {
                // getCardLatLng runs outside distance's try, so each card needs a usable location
                // array.
                double distance = MapHelper.distance(getCardLatLng(current), getCardLatLng(data));
                if (distance < minDistance) {
                    minDistance = distance;
                    min = data;
                }
            }

            lastData.add(min);
            list.remove(min);
            current = min;
        }
        if (null != start) {
            lastData.remove(0);
        }

        return lastData;
    }

    /**
     * Uses the current location when isCorrectCard accepts it, otherwise getLocation as it is,
     * with no length check and no division by 1,000,000, unlike setAnnLatLng.
     */
    public LatLng getCardLatLng(ICard card) {
        if (isCorrectCard(card)) {
            return new LatLng(card.getCurrentLocation()[0], card.getCurrentLocation()[1]);
        } else {
            return new LatLng(card.getLocation()[0], card.getLocation()[1]);
        }
    }

    /**
     * Accepts a two-element current location whose first value is above zero; a zero or negative
     * first value counts as missing.
     */
    public boolean isCorrectCard(ICard data) {
        return data.getCurrentLocation() != null && data.getCurrentLocation().length == 2 && data.getCurrentLocation()[0] > 0;
    }


    /**
     * Resets every count, then tallies pickup orders per classify, with ranBeanList.get(0) as the
     * running total. ranBeanList must be non-empty, every list entry must be a TakingHeader and
     * every pickup child must be a Taking, or the casts throw.
     */
    public List<TimeRangeBean> classOrderData(List<ICard> mListData, List<TimeRangeBean> ranBeanList) {
        for (TimeRangeBean v : ranBeanList) {
            v.setNum(0);
        }

        long currentTimeMillis = Calendar.getInstance().getTimeInMillis();
        for (ICard card : mListData) {
            TakingHeader header = (TakingHeader) card;
            List<ICard> childList = header.subItems();
            if (childList != null && !childList.isEmpty()) {
                for (ICard data : childList) {
                    if (data instanceof IOrder) {
                        IOrder order = (IOrder) data;
                        if (order.scence() == 1) {
                            Taking taking = (Taking) data;
                            // A batch pickup with waiting arrivals counts that number, and every
                            // other pickup counts 1; a batch with 4 waiting adds 4 to the total
                            // and 4 to its classify range.
                            int num = taking.getDataType() == DataType.TAKING.TYPE_BATCH
                                    && (taking).getWaitArriveCnt() > 0 ? taking.getWaitArriveCnt() : 1;
                            ranBeanList.get(0).setNum(ranBeanList.get(0).getNum() + num);

                            for (TimeRangeBean v : ranBeanList) {
                                Log.e("TAG", "classOrderData: " + taking.getClassify());
                                // Orders classified CLASSIFY_ALL add only to the total at index 0.
                                if (taking.getClassify() != OrderClassify.CLASSIFY_ALL && taking.getClassify() == v.getClassify()) {
                                    v.setNum(v.getNum() + num);
                                    // Red once the range end has passed, orange when it ends
                                    // within 30 minutes (1,800,000 ms). The reset loop at the top
                                    // clears counts only, so a colour set on an earlier call
                                    // stays.
                                    if (v.getTimeEnd() < currentTimeMillis) {
                                        v.setColor("#FF4D4D");
                                    } else if ((v.getTimeEnd() - currentTimeMillis) < (30 * 60 * 1000)) {
                                        v.setColor("#FF6600");
                                    }

                                }
                            }
                        }
                    }
                }
            }
        }

        return ranBeanList;
    }

    /**
     * Filters in place. Pickup orders are kept when a selected range is CLASSIFY_ALL or matches
     * their classify; other orders are always kept; children that are not orders are dropped. With
     * no range selected, every pickup order is removed.
     */
    public List<ICard> screenOrderData(List<ICard> mListData, List<TimeRangeBean> ranBeanList) {

        if (mListData != null && !mListData.isEmpty() && ranBeanList != null && !ranBeanList.isEmpty()) {
            // Walking backwards lets removals leave the indices still to be visited unchanged.
            for (int i = mListData.size() - 1; i >= 0; i--) {
                TakingHeader header = (TakingHeader) mListData.get(i);
                List<ICard> chidList = header.subItems();
                if (chidList != null && !chidList.isEmpty()) {
                    List<ICard> sunList = new ArrayList<>();
                    for (ICard data : chidList) {
                        if (data instanceof IOrder) {
                            IOrder order = (IOrder) data;
                            if (order.scence() == 1) {
                                for (TimeRangeBean v : ranBeanList) {
                                    if (v.isSelect()) {
                                        if ((OrderClassify.CLASSIFY_ALL == v.getClassify() || data.getClassify() == v.getClassify())) {
                                            sunList.add(data);
                                            // Stops at the first matching range so an order
                                            // matched by several selected ranges is added once.
                                            break;
                                        }
                                    }
                                }
                            } else {
                                sunList.add(data);
                            }
                        }
                    }

                    // A header with no children left is removed. One whose child list was null or
                    // empty to begin with is kept untouched.
                    if (sunList.isEmpty()) {
                        mListData.remove(i);
                    } else {
                        // The header's original children are replaced, so applying a different
                        // filter later needs fresh data.
                        header.setSubItems(sunList);
                    }
                }
            }
        }
        return mListData;
    }
}
