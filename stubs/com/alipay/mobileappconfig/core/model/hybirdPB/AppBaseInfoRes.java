// Stand-in for the mini-app gateway RPC facades's AppBaseInfoRes (com.alipay.mobileappconfig.core.model.hybirdPB): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobileappconfig.core.model.hybirdPB;

public class AppBaseInfoRes {
    public Object appBaseInfos;
    public Object packJson;
    public Object resultCode;
    public Object resultMsg;
}
