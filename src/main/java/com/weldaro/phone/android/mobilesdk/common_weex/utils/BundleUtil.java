/*
 * Measures how many bytes a Bundle takes once written with writeValue into a pooled Parcel.
 */
package com.weldaro.phone.android.mobilesdk.common_weex.utils;

import android.os.Bundle;
import android.os.Parcel;

public class BundleUtil {
    // 计算bundle序列化后的字节大小
    public static int getBundleSizeInBytes(Bundle data) {
        Parcel p = Parcel.obtain();
        p.writeValue(data);
        byte[] bytes = p.marshall();
        p.recycle();
        return bytes.length;
    }
}
