// Stand-in for the mini-app/H5 container framework's AppBaseInfoReq (com.alipay.mobileappconfig.core.model.hybirdPB): TODO
package com.alipay.mobileappconfig.core.model.hybirdPB;

public class AppBaseInfoReq {
    public Object baseInfoReq;
    public Object packInfoReq;
}
