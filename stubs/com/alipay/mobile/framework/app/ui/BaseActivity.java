// Stand-in for the mini-app/H5 container framework's BaseActivity (com.alipay.mobile.framework.app.ui): TODO
package com.alipay.mobile.framework.app.ui;

public class BaseActivity {
    public void onBackPressed() { }
    public void onCreate(android.os.Bundle arg0) { }
    public void onDestroy() { }
    public void onResume() { }
}
