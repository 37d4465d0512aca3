// Stand-in for the H5 container (Nebula)'s H5NewEmbedViewProvider (com.alipay.mobile.nebula.newembedview): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.nebula.newembedview;

public class H5NewEmbedViewProvider {
}
