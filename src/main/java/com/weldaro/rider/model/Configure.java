/*
 * Holds a package list, tips, logging and upload switches as ints, and a debug flag; the nested
 * CNENV enum offers three environments.
 */
package com.weldaro.rider.model;

import java.io.Serializable;
import java.util.List;

public class Configure implements Serializable {
    private static final long serialVersionUID = 1L;

    public List<Addon> packageList;
    public String addonTips;
    public int webviewLogEnable;
    public int postParamsEnable;
    public int isUploadNetworkMonitor;
    public boolean debugLog;

    public enum CNENV {
        ONLINE, PREPARE, TEST;
    }
}
