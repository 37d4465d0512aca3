// Stand-in for the Chainway (rscja) SDK's SystemPropValues (com.rscja.team.qcom.system): the device lock-down switches, kept in
// memory (no vendor system properties here); serial number from the system property "device.sn" (empty when unset).
package com.rscja.team.qcom.system;

public class SystemPropValues {
    private static SystemPropValues sInstance;
    private boolean enable4G = true, blueth = true, wifi = true, camera = true, screensho = true, otg = true;
    private boolean systemSettingButton = true, navigationBar = true;

    public static synchronized SystemPropValues getInstance() {
        if (sInstance == null) sInstance = new SystemPropValues();
        return sInstance;
    }

    public boolean setEnable4G(boolean v) { enable4G = v; return true; }
    public boolean isEnable4G() { return enable4G; }
    public boolean setEnableBlueth(boolean v) { blueth = v; return true; }
    public boolean isEnableBlueth() { return blueth; }
    public boolean setEnableWifi(boolean v) { wifi = v; return true; }
    public boolean isEnableWifi() { return wifi; }
    public boolean setEnableCamera(boolean v) { camera = v; return true; }
    public boolean isEnableCamera() { return camera; }
    public boolean setEnableScreensho(boolean v) { screensho = v; return true; }
    public boolean isEnableScreensho() { return screensho; }
    public boolean setEnableOtg(boolean v) { otg = v; return true; }
    public boolean isEnableOtg() { return otg; }
    public boolean setEnableSystemSettingButton(boolean v) { systemSettingButton = v; return true; }
    public boolean isEnableSystemSettingButton() { return systemSettingButton; }
    public boolean setEnableNavigationBar(boolean v) { navigationBar = v; return true; }
    public boolean isEnableNavigationBar() { return navigationBar; }

    /** 1 when an app white list is in force; the stand-in has none. */
    public int getBlackWhiteListState() { return 0; }

    public String getSN() { return System.getProperty("device.sn", ""); }
}
