// Stand-in for the mini-app gateway RPC facades's MiniContentCheckRpcService (com.alipay.ssdataprod.common.service.facade.mini): the
// text-security check RPC, called through the framework's RPC proxy.
package com.alipay.ssdataprod.common.service.facade.mini;

import com.alipay.ssdataprod.common.service.facade.domain.CheckInfoPB;
import com.alipay.ssdataprod.common.service.facade.domain.ContentSecurityResultPB;

public interface MiniContentCheckRpcService {
    ContentSecurityResultPB checkContent(CheckInfoPB request);
}
