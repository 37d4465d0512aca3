/*
 * Holds a single shared entry point that picks one ILocationService and forwards each location
 * call to it behind a checkService gate. Two candidate services sit in fields filled by router
 * injection under two paths. getLocationService returns the extend one when it is set and the base
 * one otherwise, and getService hands the same choice to the HxApiSdk base. Each forwarding method
 * passes its own name to checkService and skips the call when that returns false. Any
 * HeApiException propagates to the caller.
 */
package com.milavan.wireless.hybridx.ecology.api.location;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.milavan.wireless.hybridx.ecology.api.HxApiSdk;
import com.milavan.wireless.hybridx.ecology.api.location.bean.GetLocation;
import com.milavan.wireless.hybridx.ecology.api.location.bean.LocationConfig;
import com.milavan.wireless.hybridx.ecology.api.location.bean.QueryGetAddressByLocation;
import com.milavan.wireless.hybridx.ecology.api.location.bean.QueryGetLocationByAddress;
import com.milavan.wireless.hybridx.ecology.api.location.bean.QueryGetPoiByLocation;
import com.milavan.wireless.hybridx.ecology.api.location.listener.GetAddressByLocationListener;
import com.milavan.wireless.hybridx.ecology.api.location.listener.GetLocationByAddressListener;
import com.milavan.wireless.hybridx.ecology.api.location.listener.GetLocationListener;
import com.milavan.wireless.hybridx.ecology.api.location.listener.GetPoiByLocationListener;
import com.milavan.wireless.hybridx.framework.he.exception.HeApiException;

public class HxLocationSdk extends HxApiSdk {

    /**
     * Lazy holder: INSTANCE is built when InstanceHolder is first used, which happens on the first
     * getInstance call, and Java class initialization makes that creation run once across threads.
     */
    private static class InstanceHolder {
        static HxLocationSdk INSTANCE = new HxLocationSdk();
    }

    public static HxLocationSdk getInstance() {
        return HxLocationSdk.InstanceHolder.INSTANCE;
    }

    /**
     * Private, so getInstance is the only way to obtain the object; both service fields start null
     * until an injector assigns them.
     */
    private HxLocationSdk() {

    }

    /**
     * Package-private rather than private, so HxLocationSdk$$ARouter$$Autowired in the same
     * package can assign it directly.
     */
    @Autowired(name = "/hx_location/location")
    ILocationService iLocationService;

    /**
     * When this field is non-null it overrides iLocationService in every call routed through
     * getLocationService.
     */
    @Autowired(name = "/hx_extend/hx_location/location")
    ILocationService iLocationServiceExtend;

    @Override
    public IProvider getService() {
        return getLocationService();
    }

    /**
     * With both fields set, the extend service wins. With only iLocationService set, that one is
     * used. With neither set, this returns null.
     */
    public ILocationService getLocationService() {
        return iLocationServiceExtend == null ? iLocationService : iLocationServiceExtend;
    }

    @Override
    public String getServiceName() {
        // Evaluates to "ILocationService", the simple name of the interface, whichever
        // implementation is injected.
        return ILocationService.class.getSimpleName();
    }

    public LocationConfig getLocationConfig() throws HeApiException {
        // Passes its own method name, as every forwarding method here does, so the gate knows
        // which operation is being checked.
        if (checkService("getLocationConfig")) {
            return getLocationService().getLocationConfig();
        }
        // Callers get null when the gate says no, so HxLocationApi.getLocationConfig checks for
        // null before reading flags.
        return null;
    }

    /**
     * When checkService returns false, the call is skipped silently and neither listener callback
     * ever fires.
     */
    public void getLocation(GetLocation params, GetLocationListener listener) throws HeApiException {
        if (checkService("getLocation"))
            getLocationService().getLocation(params, listener);
    }

    public void searchAddressByLocation(QueryGetAddressByLocation params, GetAddressByLocationListener listener) throws HeApiException {
        if (checkService("searchAddressByLocation"))
            getLocationService().searchAddressByLocation(params, listener);
    }

    public void searchLocationByAddress(QueryGetLocationByAddress params, GetLocationByAddressListener listener) throws HeApiException {
        if (checkService("searchLocationByAddress"))
            getLocationService().searchLocationByAddress(params, listener);
    }

    public void searchPoiByLocation(QueryGetPoiByLocation params, GetPoiByLocationListener listener) throws HeApiException {
        if (checkService("searchPoiByLocation"))
            getLocationService().searchPoiByLocation(params, listener);
    }

    /**
     * Synchronous and void, so a caller cannot tell a skipped call from a completed one unless
     * checkService throws.
     */
    public void openSettingGps() throws HeApiException {
        if (checkService("openSettingGps"))
            getLocationService().openSettingGps();
    }

    public void openSettingWifi() throws HeApiException {
        if (checkService("openSettingWifi"))
            getLocationService().openSettingWifi();
    }

    public void openSettingAppPermission() throws HeApiException {
        if (checkService("openSettingAppPermission"))
            getLocationService().openSettingAppPermission();
    }
}
