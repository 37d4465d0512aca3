// Stand-in for the mini-app/H5 container framework's CheckInfoPB (com.alipay.ssdataprod.common.service.facade.domain): TODO
package com.alipay.ssdataprod.common.service.facade.domain;

public class CheckInfoPB {
    public Object checker;
    public Object content;
    public Object typeList;
}
