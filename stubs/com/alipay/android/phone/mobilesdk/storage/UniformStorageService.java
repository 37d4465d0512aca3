// Stand-in for the mPaaS storage library's UniformStorageService (com/alipay/android/phone/mobilesdk/storage): the preference store of a name within a business group.
package com.alipay.android.phone.mobilesdk.storage;

import android.content.Context;

import com.alipay.android.phone.mobilesdk.storage.sp.UniformSharedPreferences;

public class UniformStorageService {
    public static UniformSharedPreferences getSharedPreferences(Context context, String name, String group) {
        return new UniformSharedPreferences(context.getSharedPreferences(group + "_" + name, Context.MODE_PRIVATE));
    }
}
