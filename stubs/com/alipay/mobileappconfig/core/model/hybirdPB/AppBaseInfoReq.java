// Stand-in for the mini-app gateway RPC facades' AppBaseInfoReq (com.alipay.mobileappconfig.core.model.hybirdPB): a base-info request with its package-info part.
package com.alipay.mobileappconfig.core.model.hybirdPB;

public class AppBaseInfoReq {
    public BaseInfoReq baseInfoReq;
    public PackInfoReq packInfoReq;
}
