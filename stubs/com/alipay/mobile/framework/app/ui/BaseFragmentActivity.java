// Stand-in for the mini-app/H5 container framework's BaseFragmentActivity (com.alipay.mobile.framework.app.ui): TODO
package com.alipay.mobile.framework.app.ui;

public class BaseFragmentActivity {
}
