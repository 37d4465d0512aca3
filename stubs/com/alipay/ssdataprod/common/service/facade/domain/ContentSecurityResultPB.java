// Stand-in for the mini-app gateway RPC facades's ContentSecurityResultPB (com.alipay.ssdataprod.common.service.facade.domain): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.ssdataprod.common.service.facade.domain;

public class ContentSecurityResultPB {
    public Object errorCode;
    public Object errorMessage;
    public Object isSuccess;
    public Object result;
}
