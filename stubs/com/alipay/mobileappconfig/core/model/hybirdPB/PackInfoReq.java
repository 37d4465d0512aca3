// Stand-in for the mini-app gateway RPC facades' PackInfoReq (com.alipay.mobileappconfig.core.model.hybirdPB): a package-info request.
package com.alipay.mobileappconfig.core.model.hybirdPB;

public class PackInfoReq {
}
