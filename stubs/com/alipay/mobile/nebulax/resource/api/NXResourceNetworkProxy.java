// Stand-in for the H5 container (Nebula)'s NXResourceNetworkProxy (com.alipay.mobile.nebulax.resource.api): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.nebulax.resource.api;

public class NXResourceNetworkProxy {
}
