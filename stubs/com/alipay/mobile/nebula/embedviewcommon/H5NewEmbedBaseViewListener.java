// Stand-in for the mini-app/H5 container framework's H5NewEmbedBaseViewListener (com.alipay.mobile.nebula.embedviewcommon): TODO
package com.alipay.mobile.nebula.embedviewcommon;

public class H5NewEmbedBaseViewListener {
}
