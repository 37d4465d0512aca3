// Stand-in for the mPaaS framework's BaseActivity (com.alipay.mobile.framework.app.ui): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.framework.app.ui;

public class BaseActivity {
    public void onBackPressed() { }
    public void onCreate(android.os.Bundle arg0) { }
    public void onDestroy() { }
    public void onResume() { }
}
