// Stand-in for the mini-app/H5 container framework's MiniContentCheckRpcService (com.alipay.ssdataprod.common.service.facade.mini): TODO
package com.alipay.ssdataprod.common.service.facade.mini;

public class MiniContentCheckRpcService {
    public com.alipay.ssdataprod.common.service.facade.domain.ContentSecurityResultPB checkContent(com.alipay.ssdataprod.common.service.facade.domain.CheckInfoPB arg0) { return null; }
}
