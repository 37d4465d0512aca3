package com.milavan.wireless.android.sdk.omnipotent;

import android.app.Application;
import android.content.Context;

import com.milavan.wireless.android.sdk.omnipotent.uploader.UploadConfig;
import com.milavan.wireless.android.sdk.omnipotent.uploader.UploadManager;
import com.milavan.wireless.sdk.laser.ScanLaserSDK;

/**
 * Process-wide set-up of the scan components: identity for the laser SDK's remote config, the
 * picture uploader, and the business step of the page in front.
 */
public class OmnipotentScanSDK {

    private static final OmnipotentScanSDK instance = new OmnipotentScanSDK();

    private Application application;

    private OmnipotentScanSDK() {
    }

    public static OmnipotentScanSDK getInstance() {
        return instance;
    }

    public void init(Application application, String appKey, String appVersion, String userId, String utdid) {
        this.application = application;
        ScanLaserSDK.getInstance().init(application, appKey, appVersion, userId, utdid);
    }

    public void initUploadManager(Context context, UploadConfig uploadConfig) {
        UploadManager.getInstance().init(context, uploadConfig);
    }

    /**
     * Null or empty when the page in front belongs to no known step.
     */
    public void updateBizNode(String bizNode) {
        UploadManager.getInstance().setBizNode(bizNode);
    }

    public String getBizNode() {
        return UploadManager.getInstance().getBizNode();
    }

    public Application getApplication() {
        return application;
    }
}
