// Stand-in for the H5 container (Nebula)'s H5ViewHolder (com.alipay.mobile.nebulacore.ui): holds a page's views; the page engine
// lays them out again on refreshView (no page engine here: nothing to lay out).
package com.alipay.mobile.nebulacore.ui;

public class H5ViewHolder {
    public void refreshView() { }
}
