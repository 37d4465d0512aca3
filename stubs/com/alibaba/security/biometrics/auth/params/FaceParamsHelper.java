// Stand-in for the biometrics SDK's FaceParamsHelper (com.alibaba.security.biometrics.auth.params): the check's parameters.
package com.alibaba.security.biometrics.auth.params;

import android.os.Bundle;

public class FaceParamsHelper {
    private final Bundle params = new Bundle();
    private String appID = "", deviceID = "", sceneID = "", userID = "";
    private boolean uploadImages;

    /** Leaves every parameter to its default (each read names its own default). */
    public void initDefault() {
        params.clear();
    }

    public Bundle getParams() { return params; }
    public String getAppID() { return appID; }
    public void setAppID(String v) { appID = v; }
    public String getDeviceID() { return deviceID; }
    public void setDeviceID(String v) { deviceID = v; }
    public String getSceneID() { return sceneID; }
    public void setSceneID(String v) { sceneID = v; }
    public String getUserID() { return userID; }
    public void setUserID(String v) { userID = v; }
    public boolean getUploadImages() { return uploadImages; }
    public void setUploadImages(boolean v) { uploadImages = v; }
}
