// Stand-in for the H5 container (Nebula)'s H5ViewHolder (com.alipay.mobile.nebulacore.ui): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.nebulacore.ui;

public class H5ViewHolder {
    public void refreshView() { }
}
