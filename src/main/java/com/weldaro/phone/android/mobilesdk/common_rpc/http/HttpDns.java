/*
 * Resolves hostnames for OkHttp, preferring addresses from DNSCache and falling back to the system
 * resolver when the cache returns null or an empty array.
 */
package com.weldaro.phone.android.mobilesdk.common_rpc.http;

import com.weldaro.phone.android.mobilesdk.common_rpc.dns.DNSCache;
import com.weldaro.phone.android.mobilesdk.common_rpc.dns.DomainInfo;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Dns;

public class HttpDns implements Dns {

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        DomainInfo[] info = DNSCache.getInstance().getDomainInfos(hostname);
        List<InetAddress> addresses = null;
        if (info != null && info.length > 0) {
            addresses = new ArrayList<>();
            for (DomainInfo domainInfo : info) {
                // getByName parses an IP literal without a lookup. An UnknownHostException from it
                // propagates to OkHttp instead of falling back to the system resolver.
                addresses.add(InetAddress.getByName(domainInfo.ip));
            }
        } else {
            addresses = Dns.SYSTEM.lookup(hostname);
        }
        return addresses;
    }
}
