// Stand-in for the mini-app gateway RPC facades's CheckResultPB (com.alipay.ssdataprod.common.service.facade.domain): one risk type's
// verdict: its score and the keywords that hit.
package com.alipay.ssdataprod.common.service.facade.domain;

import java.util.List;

public class CheckResultPB {
    public List<String> hitKeywords;
    public String score;
    public String type;
}
