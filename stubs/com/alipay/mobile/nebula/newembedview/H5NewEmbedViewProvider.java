// Stand-in for the mini-app/H5 container framework's H5NewEmbedViewProvider (com.alipay.mobile.nebula.newembedview): TODO
package com.alipay.mobile.nebula.newembedview;

public class H5NewEmbedViewProvider {
}
