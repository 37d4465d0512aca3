package me.ele.common;

import javax.net.ssl.SSLSocketFactory;

/** The SSL socket factory the framework's HTTPS clients use: the platform's default one. */
class SSL {

    private SSL() {
    }

    static SSLSocketFactory get() {
        return (SSLSocketFactory) SSLSocketFactory.getDefault();
    }
}
