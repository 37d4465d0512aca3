// Stand-in for the mini-app gateway RPC facades's CheckInfoPB (com.alipay.ssdataprod.common.service.facade.domain): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.ssdataprod.common.service.facade.domain;

public class CheckInfoPB {
    public Object checker;
    public Object content;
    public Object typeList;
}
