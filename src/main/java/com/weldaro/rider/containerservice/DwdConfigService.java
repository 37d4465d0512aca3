/*
 * init must be given the rider application to copy the key, version, channel, debug flag, ttid and
 * environment from the MilavanConfig singleton, and the rider id and city from the application.
 * updateDwdInfo later refreshes only the rider fields. The city and site getters re-read the
 * application on each call. When no application is set, they return the last cached value.
 */
package com.weldaro.rider.containerservice;

import com.milavan.bgx.bgxcommon.AbsConfig;
import com.milavan.bgx.bgxcommon.SDKEnv;
import com.milavan.sdk.base.config.MilavanConfig;
import com.weldaro.rider.app.DwdRiderApplication;

/**
 * Fills the AbsConfig fields from MilavanConfig and the rider application.
 */
public class DwdConfigService extends AbsConfig {
    /**
     * The singleton is fetched once, when this object is created.
     */
    private MilavanConfig mConfig = MilavanConfig.getInstance();

    public void init(DwdRiderApplication application) {
        this.application = application;
        context = application.getApplicationContext();
        // getEnv maps MilavanConfig's environment names onto SDKEnv; for example PREPARE becomes
        // PRE_ONLINE.
        evn = getEnv();
        appKey = mConfig.getAppKey();
        appVersion = mConfig.getAppVersion();
        channel = mConfig.getChannel();
        debug = mConfig.isDebug();
        ttid = mConfig.getTtid();
        // The supplier is built only to get its BlackBoxes2RD; appKey above comes from
        // MilavanConfig, not from the supplier.
        blackBoxes = new CSAppKeySupplier(application,getEnv()).getBlackBoxes();
        riderId = application.getRiderId();
        riderCityId = application.getTrueCityId();
    }

    public void updateDwdInfo(DwdRiderApplication application){
        // A null application leaves every previously cached value in place.
        if (application == null){
            return;
        }
        this.application = application;
        riderId = application.getRiderId();
        riderCityId = application.getTrueCityId();
    }

    private SDKEnv getEnv() {
        // ONLINE is the starting value, so any environment not matched below also ends up as
        // ONLINE.
        SDKEnv sdkEnv = SDKEnv.ONLINE;
        switch (mConfig.getEnv()) {
            case DAILY:
                sdkEnv = SDKEnv.DAILY;
                break;
            case PREPARE:
                sdkEnv = SDKEnv.PRE_ONLINE;
                break;
            case ONLINE:
                sdkEnv = SDKEnv.ONLINE;
                break;
        }
        return sdkEnv;
    }

    @Override
    public String getRiderCityId() {
        // The returned value follows the application's current city, not the value copied in init.
        if(application!=null && application instanceof DwdRiderApplication){
            riderCityId = ((DwdRiderApplication)application).getTrueCityId();
        }
        return riderCityId;
    }

    @Override
    public String getRiderSiteId() {
        // riderSiteId is filled only here, never by init or updateDwdInfo.
        if(application!=null && application instanceof DwdRiderApplication){
            riderSiteId = ((DwdRiderApplication)application).getSiteId();
        }
        return riderSiteId;
    }
}
