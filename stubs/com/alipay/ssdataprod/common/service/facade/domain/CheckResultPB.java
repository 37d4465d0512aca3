// Stand-in for the mini-app/H5 container framework's CheckResultPB (com.alipay.ssdataprod.common.service.facade.domain): TODO
package com.alipay.ssdataprod.common.service.facade.domain;

public class CheckResultPB {
    public Object hitKeywords;
    public Object score;
    public Object type;
}
