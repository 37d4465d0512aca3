// Stand-in for the mPaaS storage library's SharedPreferencesManager (com/alipay/android/phone/mobilesdk/storage): the preference store of a name.
package com.alipay.android.phone.mobilesdk.storage.sp;

import android.content.Context;

public class SharedPreferencesManager {
    public static APSharedPreferences getInstance(Context context, String name) {
        return new APSharedPreferences(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }
}
