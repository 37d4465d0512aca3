package com.milavan.bgx.bgxcommon;

import android.app.Application;
import android.content.Context;

/**
 * The host app's configuration as the container services read it (registered as the
 * "ConfigService"): application and context, environment, app key and version, channel, ttid,
 * security component and the current rider. The host fills the fields before any service reads them.
 */
public abstract class AbsConfig {
    public Application application;
    public Context context;
    public SDKEnv evn = SDKEnv.ONLINE;
    public String appKey;
    public String appVersion;
    public String channel;
    public boolean debug;
    public String ttid;
    public IBlackBoxes blackBoxes;
    public String riderId;
    public String riderCityId;
    public String riderSiteId;

    public String getRiderCityId() {
        return riderCityId;
    }

    public String getRiderSiteId() {
        return riderSiteId;
    }
}
