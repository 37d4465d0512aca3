// Stand-in for the mPaaS common libraries's TransportContext (com.alipay.mobile.common.transport.context): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.common.transport.context;

public class TransportContext {
}
