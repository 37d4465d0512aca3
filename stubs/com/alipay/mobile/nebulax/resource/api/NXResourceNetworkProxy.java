// Stand-in for the H5 container (NebulaX)'s NXResourceNetworkProxy (com.alipay.mobile.nebulax.resource.api): the package-download proxy that the host app supplies through its manifest.
package com.alipay.mobile.nebulax.resource.api;

public interface NXResourceNetworkProxy {
}
