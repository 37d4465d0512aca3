// Stand-in for the mini-app/H5 container framework's SimpleSDKContext (com.alipay.mobile.apmap.util): TODO
package com.alipay.mobile.apmap.util;

public class SimpleSDKContext {
}
