package com.milavan.wireless.hybridx.ecology.api.location.bean;

/**
 * Whether the GPS and network providers are on and whether the app holds their permissions.
 */
public class LocationConfig {
    public boolean isProviderGpsEnabled;
    public boolean isProviderNetworkEnabled;
    public boolean isGpsPermissionEnabled;
    public boolean isNetworkPermissionEnabled;
}
