// Stand-in for the H5 container (NebulaX)'s NXUtils (com.alipay.mobile.nebulax.engine.common.utils): the engine log tag.
package com.alipay.mobile.nebulax.engine.common.utils;

public class NXUtils {
    public static final String LOG_TAG = "NebulaX";
}
