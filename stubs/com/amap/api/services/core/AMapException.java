// Stand-in for the search SDK's AMapException (com.amap.api.services.core): the result codes the search stand-ins report.
package com.amap.api.services.core;

public class AMapException extends Exception {
    public static final int CODE_AMAP_SUCCESS = 1000;
    /** No search server can be reached from here: a search its stand-in can't answer from local data reports this code. */
    public static final int CODE_AMAP_CLIENT_NETWORK_EXCEPTION = 1806;
    public static final int CODE_AMAP_CLIENT_INVALID_PARAMETER = 1901;

    public AMapException(String message) {
        super(message);
    }
}
