// Stand-in for the mini-app/H5 container framework's H5ViewHolder (com.alipay.mobile.nebulacore.ui): TODO
package com.alipay.mobile.nebulacore.ui;

public class H5ViewHolder {
    public void refreshView() { }
}
