// Stand-in for the map adapter's AdapterCameraPosition (com.alipay.mobile.apmap.model): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.apmap.model;

public class AdapterCameraPosition {
    public void getSDKNode() { }
}
