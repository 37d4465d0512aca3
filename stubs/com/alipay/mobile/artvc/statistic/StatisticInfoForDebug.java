// Stand-in for the ARTVC real-time video SDK's StatisticInfoForDebug (com.alipay.mobile.artvc.statistic): debug statistics of a stream.
package com.alipay.mobile.artvc.statistic;

public class StatisticInfoForDebug {
}
