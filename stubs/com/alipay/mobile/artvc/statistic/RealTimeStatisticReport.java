// Stand-in for the ARTVC real-time video SDK's RealTimeStatisticReport (com.alipay.mobile.artvc.statistic): a stream's real-time statistics (frame rates as text).
package com.alipay.mobile.artvc.statistic;

public class RealTimeStatisticReport {
    public String videoSendFps;
    public String videoRecvFps;
}
