// Stand-in for the H5 container (Nebula)'s H5LoadingView (com.alipay.mobile.nebula.view): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.nebula.view;

public class H5LoadingView {
}
