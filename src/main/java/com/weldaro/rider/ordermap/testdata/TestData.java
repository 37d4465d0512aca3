/*
 * Builds an in-memory AOI list for trying the drawing path: one AoiBean with a centre point and
 * one PolygonBean outlined by four corners. Only centerPoint and aoiDataList are filled; centroid,
 * space and cacheTime stay unset, so code reading them gets null or 0.
 */
package com.weldaro.rider.ordermap.testdata;

import com.weldaro.rider.ordermap.bean.AoiBean;
import com.weldaro.rider.ordermap.bean.LocalLatLng;
import com.weldaro.rider.ordermap.bean.PolygonBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Fixed sample AOIs for trying the order map's AOI drawing without the AOI service: one square
 * area with its centre.
 */
public class TestData {

    public static List<AoiBean> getAoiBeanList() {
        List<AoiBean> list = new ArrayList<>();
        AoiBean aoiBean = new AoiBean();
        aoiBean.setAoiId("test_aoi_1");
        aoiBean.setCenterPoint(new LocalLatLng(30.2750, 120.1550));
        PolygonBean polygonBean = new PolygonBean();
        // The corners span 30.2740 to 30.2760 latitude and 120.1540 to 120.1560 longitude, 0.002
        // degrees on each side, so the centre at 30.2750, 120.1550 is the midpoint. Arrays.asList
        // gives a fixed-size list, so adding corners to it later throws.
        polygonBean.setOutPolygons(Arrays.asList(
                new LocalLatLng(30.2740, 120.1540),
                new LocalLatLng(30.2740, 120.1560),
                new LocalLatLng(30.2760, 120.1560),
                new LocalLatLng(30.2760, 120.1540)));
        List<PolygonBean> polygonBeans = new ArrayList<>();
        polygonBeans.add(polygonBean);
        aoiBean.setAoiDataList(polygonBeans);
        list.add(aoiBean);
        return list;
    }
}
