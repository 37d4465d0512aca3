// Stand-in for the mini-app/H5 container framework's H5TinyAppProviderImpl (com.alipay.mobile.nebulaappproxy.provider): TODO
package com.alipay.mobile.nebulaappproxy.provider;

public class H5TinyAppProviderImpl {
}
