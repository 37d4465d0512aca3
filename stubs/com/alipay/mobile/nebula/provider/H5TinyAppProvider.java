// Stand-in for the mini-app/H5 container framework's H5TinyAppProvider (com.alipay.mobile.nebula.provider): TODO
package com.alipay.mobile.nebula.provider;

public class H5TinyAppProvider {
}
