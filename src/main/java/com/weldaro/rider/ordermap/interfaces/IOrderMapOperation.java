/*
 * Operations a caller issues against the order map. They draw info windows, road paths and AOI
 * areas, start a route calculation through start, end and waypoints, move or zoom the camera, and
 * show a view keyed by a header id.
 */
package com.weldaro.rider.ordermap.interfaces;

import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.NaviPoi;
import com.weldaro.rider.ordermap.bean.AnnotationItem;
import com.weldaro.rider.ordermap.bean.AoiBean;

import java.util.List;

public interface IOrderMapOperation {
    /**
     * 地图绘制信息窗
     */
    void drawInfoWindow(List<AnnotationItem> datas);

    /**
     * 地图绘制路线
     */
    void drawRoadPath(List<LatLng> latLngs);

    /**
     * 计算路线
     */
    void independentRouteCalculate(NaviPoi start, NaviPoi end, List<NaviPoi> waypoints);

    /**
     * 绘制AOI区域
     */
    void drawAoi(List<AoiBean> aoiBeans);

    /**
     * 地图移动到中间位置
     */
    void moveToCenter();

    /**
     * 按照指定方式显示订单详情
     */
    void showMapByHeaderId(String headId);

    /**
     * 地图放大
     */
    void zoomIn();

    /**
     * 地图缩小
     */
    void zoomOut();

    /**
     * 地图移动到指定位置
     */
    void moveTo(LatLng latLng);

    /**
     * Sets the map camera to the given zoom level.
     */
    void zoomTo(int level);

}
