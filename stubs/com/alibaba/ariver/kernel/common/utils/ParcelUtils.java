// Stand-in for the mini-app container (Ariver)'s ParcelUtils (com.alibaba.ariver.kernel.common.utils): deep copy of a Parcelable by writing it to a Parcel and reading it back.
package com.alibaba.ariver.kernel.common.utils;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelUtils {
    @SuppressWarnings("unchecked")
    public static <T extends Parcelable> T parcelAndUnParcel(T value) {
        if (value == null) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeParcelable(value, 0);
            parcel.setDataPosition(0);
            return (T) parcel.readParcelable(value.getClass().getClassLoader());
        } finally {
            parcel.recycle();
        }
    }
}
