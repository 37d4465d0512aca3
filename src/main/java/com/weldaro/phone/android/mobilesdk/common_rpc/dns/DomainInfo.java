package com.weldaro.phone.android.mobilesdk.common_rpc.dns;

/**
 * One address of a host, with when it was resolved and for how long it holds (seconds).
 */
public class DomainInfo {
    public String host;
    public String ip;
    public long time;
    public long ttl;

    public DomainInfo(String host, String ip, long ttl) {
        this.host = host;
        this.ip = ip;
        this.ttl = ttl;
        this.time = System.currentTimeMillis();
    }

    public boolean isExpired() {
        return System.currentTimeMillis() - time > ttl * 1000L;
    }
}
