/*
 * ARouter provider contract for location. A provider reports the state of location sources and
 * permissions, and answers location, geocoding, reverse geocoding and POI queries through
 * listeners, either with a JSON string or with an error code and message. It also opens system
 * settings screens.
 */
package com.milavan.wireless.hybridx.ecology.api.location;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.milavan.wireless.hybridx.ecology.api.location.bean.GetLocation;
import com.milavan.wireless.hybridx.ecology.api.location.bean.LocationConfig;
import com.milavan.wireless.hybridx.ecology.api.location.bean.QueryGetAddressByLocation;
import com.milavan.wireless.hybridx.ecology.api.location.bean.QueryGetLocationByAddress;
import com.milavan.wireless.hybridx.ecology.api.location.bean.QueryGetPoiByLocation;
import com.milavan.wireless.hybridx.ecology.api.location.listener.GetAddressByLocationListener;
import com.milavan.wireless.hybridx.ecology.api.location.listener.GetLocationByAddressListener;
import com.milavan.wireless.hybridx.ecology.api.location.listener.GetLocationListener;
import com.milavan.wireless.hybridx.ecology.api.location.listener.GetPoiByLocationListener;

/**
 * Location provider behind HxLocationSdk, found at Constants.AROUTER_PATH_LOCATION_SERVICE.
 */
public interface ILocationService extends IProvider {

    /**
     * Returns its snapshot directly, while the query methods answer through their listeners.
     */
    LocationConfig getLocationConfig();

    void getLocation(GetLocation params, GetLocationListener listener);

    void searchAddressByLocation(QueryGetAddressByLocation params, GetAddressByLocationListener listener);

    void searchLocationByAddress(QueryGetLocationByAddress params, GetLocationByAddressListener listener);

    void searchPoiByLocation(QueryGetPoiByLocation params, GetPoiByLocationListener listener);

    /**
     * The three openSetting methods only open screens and report nothing back.
     */
    void openSettingGps();

    void openSettingWifi();

    void openSettingAppPermission();
}
