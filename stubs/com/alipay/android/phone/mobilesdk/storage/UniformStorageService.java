// Stand-in for the mini-app/H5 container framework's UniformStorageService (com.alipay.android.phone.mobilesdk.storage): TODO
package com.alipay.android.phone.mobilesdk.storage;

public class UniformStorageService {
    public static com.alipay.android.phone.mobilesdk.storage.sp.UniformSharedPreferences getSharedPreferences(float arg0, String arg1, String arg2) { return null; }
}
