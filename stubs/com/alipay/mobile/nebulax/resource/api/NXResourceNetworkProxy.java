// Stand-in for the mini-app/H5 container framework's NXResourceNetworkProxy (com.alipay.mobile.nebulax.resource.api): TODO
package com.alipay.mobile.nebulax.resource.api;

public class NXResourceNetworkProxy {
}
