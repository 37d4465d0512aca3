// Stand-in for the mini-app/H5 container framework's ContentSecurityResultPB (com.alipay.ssdataprod.common.service.facade.domain): TODO
package com.alipay.ssdataprod.common.service.facade.domain;

public class ContentSecurityResultPB {
    public Object errorCode;
    public Object errorMessage;
    public Object isSuccess;
    public Object result;
}
