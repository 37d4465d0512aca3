// Stand-in for the mPaaS common libraries's BaseHttpClient (com.alipay.mobile.common.logging.api.http): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.common.logging.api.http;

public class BaseHttpClient {
}
