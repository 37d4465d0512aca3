/*
 * Hostname check for TLS connections that passes every verification to the platform's default
 * HttpsURLConnection verifier and adds no rule of its own.
 */
package com.weldaro.phone.android.mobilesdk.common_rpc.http;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class DwdHostnameVerifier implements HostnameVerifier {
    @Override
    public boolean verify(String hostname, SSLSession session) {
        // 使用系统默认的主机名校验
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
