// Stand-in for the H5 container (Nebula)'s H5NewEmbedBaseViewListener (com.alipay.mobile.nebula.embedviewcommon): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.nebula.embedviewcommon;

public class H5NewEmbedBaseViewListener {
}
