// Stand-in for the ARTVC real-time video SDK's ARTVCView (com.alipay.mobile.artvc.client): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.artvc.client;

public class ARTVCView {
    public void getParent() { }
    public Object getTag() { return null; }
    public void setAPScalingType(String arg0) { }
    public void setTag(com.alipay.mobile.artvc.params.UnsubscribeConfig arg0) { }
}
