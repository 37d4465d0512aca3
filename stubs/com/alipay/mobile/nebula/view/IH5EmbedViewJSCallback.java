// Stand-in for the mini-app/H5 container framework's IH5EmbedViewJSCallback (com.alipay.mobile.nebula.view): TODO
package com.alipay.mobile.nebula.view;

public class IH5EmbedViewJSCallback {
}
