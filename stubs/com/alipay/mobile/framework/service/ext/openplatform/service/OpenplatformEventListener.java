// Stand-in for the mini-app/H5 container framework's OpenplatformEventListener (com.alipay.mobile.framework.service.ext.openplatform.service): TODO
package com.alipay.mobile.framework.service.ext.openplatform.service;

public class OpenplatformEventListener {
    public String getSource() { return null; }
}
