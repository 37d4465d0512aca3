package com.weldaro.phone.android.mobilesdk.common_rpc.dns.speedtest;

/**
 * One way of measuring the latency to a host's address (ms, -1 when it fails).
 */
public abstract class BaseSpeedTest {

    public abstract int testLatency(String host, String ip);

    /** Higher weight wins when tests disagree. */
    public abstract int getWeight();

    public abstract boolean isTcp();
}
