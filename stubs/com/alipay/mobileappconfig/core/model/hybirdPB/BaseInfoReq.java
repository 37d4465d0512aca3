// Stand-in for the mini-app gateway RPC facades' BaseInfoReq (com.alipay.mobileappconfig.core.model.hybirdPB): the app ids whose base info is asked for.
package com.alipay.mobileappconfig.core.model.hybirdPB;

import java.util.List;

public class BaseInfoReq {
    public List<String> appIds;
}
