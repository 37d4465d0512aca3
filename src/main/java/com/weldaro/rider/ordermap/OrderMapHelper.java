/*
 * Wraps an OrderMapView and forwards lifecycle, camera, route, drawing and header-selection calls
 * straight to it. On construction it loads cards from the offline manager and hands them to the
 * view. The view must therefore accept data as soon as the helper is created. Apart from that
 * load, only showMapView adds logic, tying visibility to the view's resume and pause.
 */
package com.weldaro.rider.ordermap;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.NaviPoi;
import com.milavan.component.offline.OfflineManager;
import com.milavan.foundation.base.ICard;
import com.weldaro.rider.ordermap.bean.AnnotationItem;
import com.weldaro.rider.ordermap.bean.AoiBean;
import com.weldaro.rider.ordermap.interfaces.IOrderData;
import com.weldaro.rider.ordermap.interfaces.IOrderMapLifecycle;
import com.weldaro.rider.ordermap.interfaces.IOrderMapOperation;
import com.weldaro.rider.ordermap.view.OrderMapView;

import java.util.List;

public class OrderMapHelper implements IOrderData, IOrderMapLifecycle, IOrderMapOperation {
    public static final String TAG = "OrderMapHelper";
    OrderMapView orderMapView;

    /**
     * The view must be non-null, because initData runs here and uses it immediately.
     */
    public OrderMapHelper(OrderMapView orderMapView) {
        this.orderMapView = orderMapView;
        initData();
    }

    /**
     * Latest card list loaded by initData; it is replaced each time initData runs.
     */
    List<ICard> cards = null;

    @Override
    public void initData() {
        // Asks the offline manager for full cards with the arguments 3 and aoi, then passes the
        // result to the view unchecked.
        cards = OfflineManager.getInstance().getFullCards(3, "aoi", null);
        orderMapView.refreshData(cards);
    }

    public void showMapView(boolean isShow) {
        // Visibility and the map's resume/pause state change together: VISIBLE is paired with
        // onResume and GONE with onPause.
        orderMapView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (isShow) {
            orderMapView.onResume();
        } else {
            orderMapView.onPause();
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        orderMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        orderMapView.onResume();
    }

    @Override
    public void onPause() {
        orderMapView.onPause();
    }

    @Override
    public void onDestroy() {
        orderMapView.onDestroy();
    }

    @Override
    public void moveToCenter() {
        orderMapView.moveToCenter();
    }

    @Override
    public void moveTo(LatLng latLng) {
        orderMapView.moveTo(latLng);
    }

    @Override
    public void zoomIn() {
        orderMapView.zoomIn();
    }

    @Override
    public void zoomOut() {
        orderMapView.zoomOut();
    }

    @Override
    public void zoomTo(int zoomLevel) {
        orderMapView.zoomTo(zoomLevel);
    }

    @Override
    public void independentRouteCalculate(NaviPoi start, NaviPoi end, List<NaviPoi> wayList) {
        orderMapView.independentRouteCalculate(start, end, wayList);
    }

    @Override
    public void drawRoadPath(List<LatLng> list) {
        orderMapView.drawRoadPath(list);
    }

    @Override
    public void drawAoi(List<AoiBean> list) {
        orderMapView.drawAoi(list);
    }

    @Override
    public void drawInfoWindow(List<AnnotationItem> list) {
        orderMapView.drawInfoWindow(list);
    }

    @Override
    public void showMapByHeaderId(String headerId) {
        // Logged at error level, so the header id appears even when lower log levels are filtered
        // out.
        Log.e(TAG, "showMapByHeaderId: " + headerId);
        orderMapView.showMapByHeaderId(headerId);
    }
}
