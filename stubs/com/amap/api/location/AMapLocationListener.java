// Stand-in for the location SDK's AMapLocationListener (com.amap.api.location): receives the fixes of a stand-in AMapLocationClient.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
