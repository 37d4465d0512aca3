// Stand-in for the mini-app gateway RPC facades' AppBaseInfoRes (com.alipay.mobileappconfig.core.model.hybirdPB): the base-info answer (result code and message, app infos, package JSON).
package com.alipay.mobileappconfig.core.model.hybirdPB;

import java.util.List;

public class AppBaseInfoRes {
    public Integer resultCode;
    public String resultMsg;
    public List<AppBaseInfo> appBaseInfos;
    public String packJson;
}
