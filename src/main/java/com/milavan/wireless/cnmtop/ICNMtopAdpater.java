package com.milavan.wireless.cnmtop;

import java.util.Map;

/**
 * The host app's part of every gateway request: its ttid, the user fields added to the data, the
 * extra request headers and the user agent (null keeps the gateway's own).
 */
public interface ICNMtopAdpater {
    String getTtid();

    Map<String, String> getUserInfoParams();

    Map<String, String> getHeaders();

    String getUserAgent();
}
