// Stand-in for the mini-app/H5 container framework's SharedPreferencesManager (com.alipay.android.phone.mobilesdk.storage.sp): TODO
package com.alipay.android.phone.mobilesdk.storage.sp;

public class SharedPreferencesManager {
    public void getInstance(float arg0, String arg1) { }
}
