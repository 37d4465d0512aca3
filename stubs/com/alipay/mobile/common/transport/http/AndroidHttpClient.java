// Stand-in for the mini-app/H5 container framework's AndroidHttpClient (com.alipay.mobile.common.transport.http): TODO
package com.alipay.mobile.common.transport.http;

public class AndroidHttpClient {
}
