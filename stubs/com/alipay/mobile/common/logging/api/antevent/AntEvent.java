// Stand-in for the mPaaS common libraries's AntEvent (com.alipay.mobile.common.logging.api.antevent): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.common.logging.api.antevent;

public class AntEvent {

    public static class Builder {
    }
}
