/*
 * Contract for a secured backend that supplies static app keys and extra data, signs requests and
 * keeps a dynamic string store; IMG_AUTH_CODE is passed with each lookup.
 */
package com.milavan.sdk.compat;

import java.util.TreeMap;

public interface IBlackBoxes {
    String IMG_AUTH_CODE = "0d18";
    String getAppKeyByIndex(int index);
    String getStaticExtraData(String key);
    String sign(String appKey, TreeMap<String, String> params);
    int  daynamicPutString(String key, String value);
    String daynamicGetString(String key);
    void daynamicRemoveString(String key);
}
