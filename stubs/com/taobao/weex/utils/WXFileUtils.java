// Stand-in for Weex v1's WXFileUtils (com.taobao.weex.utils): reads a bundle from a file path or the assets; a stand-in.
package com.taobao.weex.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class WXFileUtils {
    public static String loadFileOrAsset(String path, Context context) {
        if (path == null || path.isEmpty()) {
            return null;
        }
        try (InputStream in = new File(path).exists() ? new FileInputStream(path) : context.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            WXLogUtils.e("loadFileOrAsset", e);
            return null;
        }
    }
}
