// Stand-in for the mini-app/H5 container framework's AdapterCameraPosition (com.alipay.mobile.apmap.model): TODO
package com.alipay.mobile.apmap.model;

public class AdapterCameraPosition {
    public void getSDKNode() { }
}
