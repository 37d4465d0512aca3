// Stand-in for the mPaaS framework (lite process)'s LiteProcess (com.alipay.mobile.liteprocess): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.liteprocess;

public class LiteProcess {
    public Object getReplyTo() { return null; }
}
