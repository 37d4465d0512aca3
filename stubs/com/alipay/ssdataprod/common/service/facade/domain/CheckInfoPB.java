// Stand-in for the mini-app gateway RPC facades's CheckInfoPB (com.alipay.ssdataprod.common.service.facade.domain): the request of a
// text-security check: who checks, the text and the risk types to check.
package com.alipay.ssdataprod.common.service.facade.domain;

import java.util.List;

public class CheckInfoPB {
    public String checker;
    public String content;
    public List<String> typeList;
}
