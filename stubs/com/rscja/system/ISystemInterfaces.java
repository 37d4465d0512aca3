// Stand-in for the Chainway (rscja) system API's ISystemInterfaces (com.rscja.system): device lock-down switches.
package com.rscja.system;

import java.util.List;

public interface ISystemInterfaces {
    boolean setEnable4G(boolean enable);

    boolean setEnableBlueth(boolean enable);

    boolean setEnableWifi(boolean enable);

    boolean setEnableCamera(boolean enable);

    boolean setEnableScreensho(boolean enable);

    boolean setEnableOtg(boolean enable);

    boolean setEnableMenuKey(boolean enable);

    boolean setEnableHomeKey(boolean enable);

    boolean setEnablePanelBar(boolean enable);

    boolean setEnableBackKey(boolean enable);

    boolean setEnableRecentKey(boolean enable);

    boolean setEnableSystemSettingButton(boolean enable);

    void sendContentToCursor(String content);

    boolean setEnableNavigationBar(boolean enable);

    void silentInstall(String pkgPath);

    void silentUninstall(String pkgName);

    boolean isEnableHomeKey();

    boolean isEnableMenuKey();

    boolean isEnablePanelBar();

    boolean isEnableBackKey();

    boolean isEnableRecentKey();

    boolean isEnableBlueth();

    boolean isEnableCamera();

    boolean isEnable4G();

    boolean isEnableSystemSettingButton();

    boolean isEnableScreensho();

    boolean isEnableOtg();

    boolean isEnableWifi();

    boolean isEnableNavigationBar();

    String getSN();

    List<String> getAppWhiteList();

    void addLiveAPP(String[] packageNames);

    void removeLiveAPP(String[] packageNames);

    void setSystemTime(long timeInMillis);
}
