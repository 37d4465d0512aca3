// Stand-in for the mini-app/H5 container framework's APSharedPreferences (com.alipay.android.phone.mobilesdk.storage.sp): TODO
package com.alipay.android.phone.mobilesdk.storage.sp;

public class APSharedPreferences {
    public void apply() { }
    public Object getAll() { return null; }
    public void putString(String arg0, String arg1) { }
}
