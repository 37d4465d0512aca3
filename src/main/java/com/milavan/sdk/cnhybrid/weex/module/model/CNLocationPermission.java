/*
 * Wraps one flag telling a page whether location permission is held.
 */
package com.milavan.sdk.cnhybrid.weex.module.model;

public class CNLocationPermission {
    public boolean hasPermission;

    public CNLocationPermission(boolean hasPermission) {
        this.hasPermission = hasPermission;
    }
}
