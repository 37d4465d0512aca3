// Stand-in for the CCDN package service's TinyAppInfo (com.alipay.mobile.network.ccdn.api): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.network.ccdn.api;

public class TinyAppInfo {
}
