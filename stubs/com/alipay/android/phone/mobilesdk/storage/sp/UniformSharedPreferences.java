// Stand-in for the mini-app/H5 container framework's UniformSharedPreferences (com.alipay.android.phone.mobilesdk.storage.sp): TODO
package com.alipay.android.phone.mobilesdk.storage.sp;

public class UniformSharedPreferences {
    public Object commit() { return null; }
    public Object getBoolean(String arg0, boolean arg1) { return null; }
    public Object getLong(String arg0, int arg1) { return null; }
    public String getString(String arg0, String arg1) { return null; }
    public void putBoolean(String arg0, boolean arg1) { }
    public void putLong(String arg0, long arg1) { }
    public void putString(String arg0, String arg1) { }
}
