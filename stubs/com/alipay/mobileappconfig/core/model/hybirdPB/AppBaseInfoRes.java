// Stand-in for the mini-app/H5 container framework's AppBaseInfoRes (com.alipay.mobileappconfig.core.model.hybirdPB): TODO
package com.alipay.mobileappconfig.core.model.hybirdPB;

public class AppBaseInfoRes {
    public Object appBaseInfos;
    public Object packJson;
    public Object resultCode;
    public Object resultMsg;
}
