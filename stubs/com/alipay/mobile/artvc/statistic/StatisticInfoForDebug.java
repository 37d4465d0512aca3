// Stand-in for the mini-app/H5 container framework's StatisticInfoForDebug (com.alipay.mobile.artvc.statistic): TODO
package com.alipay.mobile.artvc.statistic;

public class StatisticInfoForDebug {
}
