/*
 * Weex module that answers JavaScript calls about the device location and map navigation. The
 * location calls read the SDK's latest stored location and answer through a callback with a
 * success flag and either an error text or a CNLocation. The install checks report whether a map
 * app is present, and the jump calls turn string coordinates into an Order whose sender holds the
 * destination, then hand it to TakingHelper with a map-type code.
 */
package com.milavan.sdk.taking.module;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.common.model.Custom;
import com.milavan.sdk.common.model.Order;
import com.milavan.sdk.common.util.MapNavigateUtil;
import com.milavan.sdk.common.weex.base.WeexManager;
import com.milavan.sdk.cnhybrid.weex.module.model.CNLocation;
import com.milavan.sdk.common.weex.model.CNWXResponse;
import com.milavan.sdk.taking.TakingHelper;
import com.milavan.wireless.locus.SimpleLocation;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

public class NavigateModule extends WXModule {

    @JSMethod
    public void getLocation(JSCallback success) {
        CNWXResponse<CNLocation> response = new CNWXResponse<>();


        // Reads the last location the SDK holds rather than asking for a new fix, so null means no
        // location has been stored yet.
        SimpleLocation latestLocation = CourierSDK.instance().getLatestLocation();
        if (latestLocation == null) {
            response.success = false;
            response.error = "获取定位信息失败";
        } else {
            // Copies every location field, unlike getCoordinate, which sends only latitude,
            // longitude and city.
            CNLocation cnLocation = new CNLocation(latestLocation.getLatitude(), latestLocation.getLongitude(), latestLocation.getCity());
            cnLocation.setAltitude(latestLocation.getAltitude());
            cnLocation.setBearing(latestLocation.getBearing());
            cnLocation.setSpeed(latestLocation.getSpeed());
            cnLocation.setAddress(latestLocation.getAddress());
            cnLocation.setDistrict(latestLocation.getDistrict());
            cnLocation.setProvince(latestLocation.getProvince());
            cnLocation.setCountry(latestLocation.getCountry());
            cnLocation.setStreet(latestLocation.getStreet());
            response.success = true;
            response.data = cnLocation;
        }

        // The callback is optional; without one the response is built and dropped.
        if (success != null) {
            success.invoke(WeexManager.getResponseMap(response));
        }
    }


    @JSMethod
    public void isInstallGaodeMap(JSCallback success) {
        // Built by hand rather than through CNWXResponse, with the install check as the success
        // value and an empty JSON object as data; the callback is invoked without a null check.
        Map<String, Object> result = new HashMap<String, Object>();
        result.put("success", MapNavigateUtil.isAmapInstalled());
        result.put("data", new JSONObject());
        success.invoke(result);
    }

    @JSMethod
    public void isInstallBaiduMap(JSCallback success) {
        Map<String, Object> result = new HashMap<String, Object>();
        result.put("success", MapNavigateUtil.isBaiduMapInstalled());
        result.put("data", new JSONObject());
        success.invoke(result);
    }

    @JSMethod
    public void jumpToGaodeMap(String address, String lat, String lon) {
        // The Weex instance's context is cast to ToolbarActivity, so this only works when the page
        // is hosted in one; otherwise the cast throws.
        Order order = getOrderDetail(address, lat, lon);
        // 2: Amap
        TakingHelper.navigationMapByType((ToolbarActivity) mWXSDKInstance.getContext(), order, 2);
    }


    @JSMethod
    public void jumpToBaiduMap(String address, String lat, String lon) {
        Order order = getOrderDetail(address, lat, lon);
        // 1: Baidu map
        TakingHelper.navigationMapByType((ToolbarActivity) mWXSDKInstance.getContext(), order, 1);
    }

    /**
     * Returns without navigating.
     */
    @JSMethod
    public void jumpToSystemMap(String address, String lat, String lon) {

    }


    @NonNull
    private Order getOrderDetail(String address, String lat, String lon) {
        // If either coordinate fails to parse, for example lat "30.2" with lon "", parseDouble
        // throws and the sender is dropped, so an Order with no sender is returned; the result is
        // never null.
        Custom sender;
        try {
            sender = new Custom();
            sender.setAddress(address);
            double latitude = Double.parseDouble(lat);
            double longitude = Double.parseDouble(lon);
            sender.setLatitude(latitude);
            sender.setLongitude(longitude);
        } catch (NumberFormatException e) {
            sender = null;
        }
        Order order = new Order();
        if (null != sender) {
            order.setSender(sender);
        }
        return order;
    }


    @JSMethod
    public void getCoordinate(JSCallback success) {
        CNWXResponse<CNLocation> response = new CNWXResponse<>();


        // Same flow as getLocation but the response carries only latitude, longitude and city.
        SimpleLocation latestLocation = CourierSDK.instance().getLatestLocation();
        if (latestLocation == null) {
            response.success = false;
            response.error = "获取定位信息失败";
        } else {
            CNLocation cnLocation = new CNLocation(latestLocation.getLatitude(), latestLocation.getLongitude(), latestLocation.getCity());
            response.success = true;
            response.data = cnLocation;
        }

        if (success != null) {
            success.invoke(WeexManager.getResponseMap(response));
        }
    }
}
