package com.weldaro.rider.ordermap.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One AOI (area of interest) as the AOI service returns it: its id, the centroid as a WKT point and
 * the encrypted space (WKT polygons). AoiHelper fills centerPoint and aoiDataList from them and
 * stamps cacheTime when it stores the bean in the disk cache.
 */
public class AoiBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String aoiId;
    private String centroid;
    private String space;
    private LocalLatLng centerPoint;
    private List<PolygonBean> aoiDataList;
    private long cacheTime;

    public String getAoiId() {
        return aoiId;
    }

    public void setAoiId(String aoiId) {
        this.aoiId = aoiId;
    }

    public String getCentroid() {
        return centroid;
    }

    public void setCentroid(String centroid) {
        this.centroid = centroid;
    }

    public String getSpace() {
        return space;
    }

    public void setSpace(String space) {
        this.space = space;
    }

    public LocalLatLng getCenterPoint() {
        return centerPoint;
    }

    public void setCenterPoint(LocalLatLng centerPoint) {
        this.centerPoint = centerPoint;
    }

    public List<PolygonBean> getAoiDataList() {
        return aoiDataList;
    }

    public void setAoiDataList(List<PolygonBean> aoiDataList) {
        this.aoiDataList = aoiDataList;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }
}
