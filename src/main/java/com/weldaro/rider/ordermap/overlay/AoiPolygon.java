/*
 * Draws AOI areas on an AMap as outlined, lightly filled polygons with optional holes, and keeps
 * them grouped by AOI id so they can be replaced or removed later. A caller sets the data list,
 * then calls addToMap. Each entry with polygon data replaces whatever polygons its id already has.
 * removeFromMap takes every tracked polygon off the map and forgets all ids, while remove(id) does
 * the same for one id.
 */
package com.weldaro.rider.ordermap.overlay;

import android.graphics.Color;
import android.text.TextUtils;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BaseHoleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonHoleOptions;
import com.amap.api.maps.model.PolygonOptions;
import com.weldaro.rider.ordermap.bean.AoiBean;
import com.weldaro.rider.ordermap.bean.PolygonBean;
import com.weldaro.rider.ordermap.helper.MapHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Aoi图层
 */
public class AoiPolygon {
    /**
     * AOI id mapped to the polygons currently drawn for it; an id whose entry holds several
     * polygon beans maps to several polygons.
     */
    private Map<String, List<Polygon>> mPolygons = new HashMap<>();
    private List<AoiBean> mDataList;
    private AMap mAMap;

    public AoiPolygon(AMap amap) {
        mAMap = amap;
    }

    public List<AoiBean> getDataList() {
        return mDataList;
    }

    public void setDataList(List<AoiBean> mDataList) {
        this.mDataList = mDataList;
    }


    /**
     * Draws entries in list order. Any exception, including one from a null data list, is caught
     * and printed, so entries after a failing one are skipped while earlier ones stay drawn.
     */
    public void addToMap() {
        try {
            for (int i = 0; i < mDataList.size(); i++) {
                addToMap(mDataList.get(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addToMap(AoiBean aoiBean) {
        // Entries without polygon data are skipped and leave any polygons already drawn for their
        // id untouched.
        if (aoiBean == null || aoiBean.getAoiDataList() == null || aoiBean.getAoiDataList().isEmpty()) {
            return;
        }
        List<PolygonBean> polygonBeans = aoiBean.getAoiDataList();
        List<Polygon> list = mPolygons.get(aoiBean.getAoiId());
        if (list == null) {
            list = new ArrayList<Polygon>();
            mPolygons.put(aoiBean.getAoiId(), list);
        }
        // Entries sharing an AOI id share one list; its polygons are taken off the map and it is
        // emptied before it is refilled.
        for (Polygon old : list) {
            if (old != null) {
                old.remove();
            }
        }
        list.clear();
        for (PolygonBean polygonBean : polygonBeans) {
            PolygonOptions polygonOption = getPolygonOptions(polygonBean);
            // Holes are attached after the polygon is added; an empty hole list leaves it as a
            // plain polygon.
            Polygon polygon = mAMap.addPolygon(polygonOption);
            List<BaseHoleOptions> baseHoleOptions = getHoleOptionsList(polygonBean);
            if (!baseHoleOptions.isEmpty()) {
                polygon.setHoleOptions(baseHoleOptions);
            }
            list.add(polygon);
        }
    }


    public void removeFromMap() {
        for (Map.Entry<String, List<Polygon>> entry : mPolygons.entrySet()) {
            List<Polygon> list = entry.getValue();
            if (list == null || list.isEmpty()) {
                continue;
            }
            for (Polygon polygon : list) {
                if (polygon != null) {
                    polygon.remove();
                }
            }
        }
        // Clearing after removal means a later addToMap starts each id with a fresh list.
        mPolygons.clear();
    }

    public void remove(String id) {
        // A null or empty id is ignored.
        if (TextUtils.isEmpty(id)) {
            return;
        }
        List<Polygon> list = mPolygons.get(id);
        if (list != null && !list.isEmpty()) {
            for (Polygon polygon : list) {
                if (polygon != null) {
                    polygon.remove();
                }
            }
        }
        // The key is dropped even when its list was empty.
        mPolygons.remove(id);
    }

    /**
     * Returns the polygon beans of entry i, or null when the data list, the entry or its polygon
     * list is null.
     */
    private List<PolygonBean> getLatLngs(int i) {
        if (mDataList != null && mDataList.get(i) != null
                && mDataList.get(i).getAoiDataList() != null) {
            return mDataList.get(i).getAoiDataList();
        }
        return null;
    }

    private PolygonOptions getPolygonOptions(PolygonBean polygonBean) {
        List<LatLng> lngs = MapHelper.convertLatLng(polygonBean.getOutPolygons());
        // Returns null when the outer ring converts to no points.
        if (lngs != null && !lngs.isEmpty()) {
            // Example: the stroke is opaque blue (0, 102, 255), 4 wide, and the fill is the same
            // blue at alpha 25 of 255, about 10% opacity.
            PolygonOptions polygonOption = new PolygonOptions().addAll(lngs).strokeWidth(4)
                    .strokeColor(Color.argb(255, 0, 102, 255))
                    .fillColor(Color.argb(25, 0, 102, 255));
            return polygonOption;
        } else {
            return null;
        }
    }


    private List<BaseHoleOptions> getHoleOptionsList(PolygonBean polygonBean) {
        // Builds one hole option per hole bean; with no hole beans the result is an empty list,
        // not null.
        List<BaseHoleOptions> holeOptionsList = new ArrayList<>();
        if (polygonBean.getHoleBeanList() != null && !polygonBean.getHoleBeanList().isEmpty()) {
            for (PolygonBean.HoleBean holeBean : polygonBean.getHoleBeanList()) {
                PolygonHoleOptions holeOptions = new PolygonHoleOptions();
                holeOptions.addAll(MapHelper.convertLatLng(holeBean.getLatLngList()));
                holeOptionsList.add(holeOptions);
            }
        }
        return holeOptionsList;
    }
}
