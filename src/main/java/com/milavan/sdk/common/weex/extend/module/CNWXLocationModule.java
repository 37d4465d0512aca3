/*
 * Serves the SDK's most recently stored location to Weex pages. Both methods read
 * CourierSDK.instance().getLatestLocation() and answer through the callback with a CNWXResponse.
 * getLocation copies every available field, while getCoordinate copies only latitude, longitude
 * and city. A null location yields a failure response carrying an error message, and a null
 * callback means the result is dropped.
 */
package com.milavan.sdk.common.weex.extend.module;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.weex.base.WeexManager;
import com.milavan.sdk.cnhybrid.weex.module.model.CNLocation;
import com.milavan.sdk.common.weex.model.CNWXResponse;
import com.milavan.wireless.locus.SimpleLocation;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

/**
 * Wx定位 设置获取定位方法
 */
public class CNWXLocationModule extends WXModule  {

    /**
     * 获取定位
     */
    @JSMethod
    public void getLocation(JSCallback callback){
        CNWXResponse<CNLocation> response = new CNWXResponse<>();
        SimpleLocation location = CourierSDK.instance().getLatestLocation();
        if(location == null){
            response.success = false;
            response.error = "获取定位信息失败";
        } else {
            // The constructor takes latitude, longitude and city; the remaining fields are copied
            // one by one through setters.
            CNLocation cnLocation = new CNLocation(location.getLatitude(),location.getLongitude(),location.getCity());
            cnLocation.setAltitude(location.getAltitude());
            cnLocation.setBearing(location.getBearing());
            cnLocation.setSpeed(location.getSpeed());
            cnLocation.setAddress(location.getAddress());
            cnLocation.setDistrict(location.getDistrict());
            cnLocation.setProvince(location.getProvince());
            cnLocation.setCountry(location.getCountry());
            cnLocation.setStreet(location.getStreet());
            response.success = true;
            response.data = cnLocation;
        }

        if (callback != null){
            callback.invoke(WeexManager.getResponseMap(response));
        }
    }

    /**
     * 得到当前坐标
     * @param callback
     */
    @JSMethod
    public void getCoordinate(JSCallback callback){
        CNWXResponse<CNLocation> response = new CNWXResponse<>();
        SimpleLocation location = CourierSDK.instance().getLatestLocation();
        if(location == null){
            response.success = false;
            response.error = "获取定位信息失败";
        } else {
            // Only the three constructor fields are filled in, so the other CNLocation fields stay
            // at their defaults.
            CNLocation cnLocation = new CNLocation(location.getLatitude(),location.getLongitude(),location.getCity());
            response.success = true;
            response.data = cnLocation;
        }
        if (callback != null){
            callback.invoke(WeexManager.getResponseMap(response));
        }
    }


}
