package com.milavan.bgx.bgxcommon;

import java.util.TreeMap;

/**
 * App keys and static extra data by index, request signing, and a dynamic string store, as the
 * security component of the host app serves them to the container services.
 */
public interface IBlackBoxes {
    String getAppKeyByIndex(int index);
    String getStaticExtraData(String key);
    String sign(String appKey, TreeMap<String, String> params);
    int daynamicPutString(String key, String value);
    String daynamicGetString(String key);
    void daynamicRemoveString(String key);
}
