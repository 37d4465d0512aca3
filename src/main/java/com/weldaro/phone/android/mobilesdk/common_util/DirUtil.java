package com.weldaro.phone.android.mobilesdk.common_util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Folders of uploaded order photos: one a day, named yyyyMMdd, which DeleteDirService clears once
 * they are old.
 */
public class DirUtil {

    /** Today's folder name, for example "20261215". */
    public static String getSubDirName() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }
}
