// Stand-in for the H5 container (Nebula)'s Callback (com.alipay.mobile.nebulaappproxy.utils): receives one result.
package com.alipay.mobile.nebulaappproxy.utils;

public interface Callback<T> {
    void callback(T result);
}
