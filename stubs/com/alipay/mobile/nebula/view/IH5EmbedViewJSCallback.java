// Stand-in for the H5 container (Nebula)'s IH5EmbedViewJSCallback (com.alipay.mobile.nebula.view): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.nebula.view;

public class IH5EmbedViewJSCallback {
}
