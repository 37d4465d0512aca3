// Stand-in for the mini-app/H5 container framework's ARTVCView (com.alipay.mobile.artvc.client): TODO
package com.alipay.mobile.artvc.client;

public class ARTVCView {
    public void getParent() { }
    public Object getTag() { return null; }
    public void setAPScalingType(String arg0) { }
    public void setTag(com.alipay.mobile.artvc.params.UnsubscribeConfig arg0) { }
}
