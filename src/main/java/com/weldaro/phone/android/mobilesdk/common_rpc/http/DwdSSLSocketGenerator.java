/*
 * Lazily builds one SSLSocketFactory on the platform's default trust store and keeps it in a
 * process-wide singleton. Callers fetch the singleton with getInstance and then call
 * getSslSocketFactory, which builds the factory on first use and returns the cached one after
 * that.
 */
package com.weldaro.phone.android.mobilesdk.common_rpc.http;

import android.content.Context;

import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public class DwdSSLSocketGenerator {

    private static DwdSSLSocketGenerator sslSocketGenerator;

    private SSLSocketFactory sslSocketFactory;

    private DwdSSLSocketGenerator(){

    }

    public static DwdSSLSocketGenerator getInstance(){
        // Double-checked creation: the outer test skips the lock once the instance exists, and the
        // inner test stops two threads that both saw null from each creating one.
        if(sslSocketGenerator==null){
            synchronized (DwdSSLSocketGenerator.class){
                if(sslSocketGenerator==null){
                    sslSocketGenerator=new DwdSSLSocketGenerator();
                }
            }
        }
        return sslSocketGenerator;
    }

    /**
     * 获取SSLSocket
     */
    public SSLSocketFactory getSslSocketFactory(Context context) {
        // If an earlier build threw, the field is still null, so each call tries again and may
        // return null.
        if (sslSocketFactory == null) {
            initSslSocketFactory(context);
        }
        return sslSocketFactory;
    }

    public void initSslSocketFactory(Context context) {
        // The context is only checked for null; the factory is built without it.
        if (context == null) {
            throw new NullPointerException("context == null");
        } else {
            getEasySslSocket();
        }
    }

    /**
     * 获得SSLSocketFactory
     */
    private void getEasySslSocket() {
        try {
            // 使用系统默认的证书校验
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's default trusted certificates.
            trustManagerFactory.init((KeyStore) null);
            final TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustManagers, null);
            sslSocketFactory = sslContext.getSocketFactory();

        } catch (Exception e) {
            // A failure is only printed and leaves sslSocketFactory as it was.
            e.printStackTrace();
        }
    }
}
