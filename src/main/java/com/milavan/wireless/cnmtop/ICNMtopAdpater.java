package com.milavan.wireless.cnmtop;

import java.util.Map;

/**
 * The host app's part of every gateway request: its ttid and the user fields added to the data.
 */
public interface ICNMtopAdpater {
    String getTtid();

    Map<String, String> getUserInfoParams();
}
