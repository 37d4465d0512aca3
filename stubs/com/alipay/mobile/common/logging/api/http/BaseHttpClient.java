// Stand-in for the mini-app/H5 container framework's BaseHttpClient (com.alipay.mobile.common.logging.api.http): TODO
package com.alipay.mobile.common.logging.api.http;

public class BaseHttpClient {
}
