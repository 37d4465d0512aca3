// Stand-in for the mini-app/H5 container framework's TinyAppInfo (com.alipay.mobile.network.ccdn.api): TODO
package com.alipay.mobile.network.ccdn.api;

public class TinyAppInfo {
}
