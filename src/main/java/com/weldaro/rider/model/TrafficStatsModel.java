/*
 * Serializable traffic record: currentDate, the long packageRxBytes, packageTxBytes and totalBytes
 * values, plus a totalBytesStr string.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class TrafficStatsModel implements Serializable {
    private static final long serialVersionUID = 1L;

    public String currentDate;
    public long packageRxBytes;
    public long packageTxBytes;
    public long totalBytes;
    public String totalBytesStr;
}
