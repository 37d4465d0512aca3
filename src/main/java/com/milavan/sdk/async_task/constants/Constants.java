/*
 * Fixed external-storage path for a hidden database directory, ending in a separator.
 */
package com.milavan.sdk.async_task.constants;

import android.os.Environment;

import java.io.File;

public class Constants {
    public static final String OUTER_DB_DIR= Environment.getExternalStorageDirectory()+ File.separator+".dwd"+File.separator+".db"+File.separator;
}
