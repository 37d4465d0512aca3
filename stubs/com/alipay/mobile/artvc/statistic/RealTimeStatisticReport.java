// Stand-in for the mini-app/H5 container framework's RealTimeStatisticReport (com.alipay.mobile.artvc.statistic): TODO
package com.alipay.mobile.artvc.statistic;

public class RealTimeStatisticReport {
    public Object videoRecvFps;
    public Object videoSendFps;
}
