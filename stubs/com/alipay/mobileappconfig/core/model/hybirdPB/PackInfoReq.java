// Stand-in for the mini-app gateway RPC facades' PackInfoReq (com.alipay.mobileappconfig.core.model.hybirdPB): a package-info request (the app ids asked for).
package com.alipay.mobileappconfig.core.model.hybirdPB;

import java.util.List;

public class PackInfoReq {
    public List<String> appIds;
}
