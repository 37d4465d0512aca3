// Stand-in for the mini-app gateway RPC facades's ContentSecurityResultPB (com.alipay.ssdataprod.common.service.facade.domain): the
// answer of a text-security check: success, the verdicts, or an error.
package com.alipay.ssdataprod.common.service.facade.domain;

import java.util.List;

public class ContentSecurityResultPB {
    public String errorCode;
    public String errorMessage;
    public Boolean isSuccess;
    public List<CheckResultPB> result;
}
