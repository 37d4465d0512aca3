package com.milavan.sdk.top;

import java.util.TreeMap;

/** Signs the sorted parameters of a gateway request; the result goes out as "sign". */
public interface ITopSign {
    String sign(TreeMap<String, String> params);
}
