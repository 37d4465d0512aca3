// Stand-in for the mPaaS framework's OpenplatformEventListener (com.alipay.mobile.framework.service.ext.openplatform.service): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.framework.service.ext.openplatform.service;

public class OpenplatformEventListener {
    public String getSource() { return null; }
}
