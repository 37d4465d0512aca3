package com.weldaro.phone.android.mobilesdk.common_rpc.dns;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Addresses of hosts resolved outside the system resolver. Expired entries are dropped; a host
 * without live entries gives null, so the caller falls back to the system resolver.
 */
public class DNSCache {

    private static final DNSCache INSTANCE = new DNSCache();

    private final Map<String, List<DomainInfo>> cache = new HashMap<>();

    public static DNSCache getInstance() {
        return INSTANCE;
    }

    public synchronized void put(DomainInfo info) {
        List<DomainInfo> list = cache.get(info.host);
        if (list == null) {
            list = new ArrayList<>();
            cache.put(info.host, list);
        }
        list.add(info);
    }

    public synchronized DomainInfo[] getDomainInfos(String host) {
        List<DomainInfo> list = cache.get(host);
        if (list == null) {
            return null;
        }
        List<DomainInfo> live = new ArrayList<>();
        for (DomainInfo info : list) {
            if (!info.isExpired()) {
                live.add(info);
            }
        }
        if (live.isEmpty()) {
            cache.remove(host);
            return null;
        }
        cache.put(host, live);
        return live.toArray(new DomainInfo[0]);
    }
}
