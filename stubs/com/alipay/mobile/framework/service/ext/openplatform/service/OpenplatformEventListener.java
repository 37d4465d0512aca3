// Stand-in for the mPaaS framework's OpenplatformEventListener (com.alipay.mobile.framework.service.ext.openplatform.service): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.framework.service.ext.openplatform.service;

import java.util.Map;

public class OpenplatformEventListener {
    public static final String EVENT_DATA_KEY_APP = "app";

    public enum EventCode {
        START_APP
    }

    public void onEvent(EventCode eventCode, Map<String, Object> params) { }

    public String getSource() { return null; }
}
