/*
 * Holds app version, OS version, phone version and language, all as strings.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class DeviceInfoModel implements Serializable {
    private static final long serialVersionUID = 1L;

    public String appVersion;
    public String osVersion;
    public String phoneVersion;
    public String language;
}
