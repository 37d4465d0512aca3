/*
 * Update info: an int update type, the latest version string and a URL.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class AppVersion implements Serializable {
    private static final long serialVersionUID = 1L;

    public int updateType;
    public String latestVersion;
    public String url;
}
