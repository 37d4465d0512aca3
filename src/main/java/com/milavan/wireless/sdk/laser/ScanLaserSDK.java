/*
 * Eagerly created singleton that keeps the app key, version, user id and utdid given to init and
 * returns them through getters, which give null until init runs. init also stores the Application
 * in ContextUtil and then asks OrangeConfigManager for the remote config.
 */
package com.milavan.wireless.sdk.laser;

import android.app.Application;

import com.milavan.wireless.sdk.laser.orange.OrangeConfigManager;
import com.milavan.wireless.sdk.laser.util.ContextUtil;

public class ScanLaserSDK {

    private String appKey;
    private String appVersion;
    private String userId;
    private String utdid;

    private static final ScanLaserSDK instance = new ScanLaserSDK();

    private ScanLaserSDK() {
    }

    public static ScanLaserSDK getInstance() {
        return instance;
    }

    public void init(Application app,
                     String appKey,
                     String appVersion,
                     String userId,
                     String utdid){
        ContextUtil.setContext(app);
        this.appKey = appKey;
        this.appVersion = appVersion;
        this.userId = userId;
        this.utdid = utdid;
        // Runs last, after every field is stored.
        OrangeConfigManager.getInstance(app).requestRemoteConfig();
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getUserId() {
        return userId;
    }

    public String getUtdid() {
        return utdid;
    }
}
