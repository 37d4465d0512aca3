// Stand-in for the mini-app gateway RPC facades's MiniContentCheckRpcService (com.alipay.ssdataprod.common.service.facade.mini): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.ssdataprod.common.service.facade.mini;

public interface MiniContentCheckRpcService {
    default com.alipay.ssdataprod.common.service.facade.domain.ContentSecurityResultPB checkContent(com.alipay.ssdataprod.common.service.facade.domain.CheckInfoPB arg0) { return null; }
}
