package com.milavan.kurama.patch;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the hot-patch engine's installer. setupPatch keeps the patch jar in the app's
 * private folder for the named SDK; loadPatch loads nothing (no dex loading or method hooking
 * here), so an installed patch changes no code.
 */
public class KuramaInstaller {

    /** Copies the patch to files/kurama/&lt;sdkName&gt;/patch.jar; true when it is there. */
    public static boolean setupPatch(Context context, String patchPath, String sdkName) {
        File source = new File(patchPath);
        if (context == null || !source.isFile()) {
            return false;
        }
        File dir = new File(new File(context.getFilesDir(), "kurama"), sdkName);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        File target = new File(dir, "patch.jar");
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            target.delete();
            return false;
        }
    }

    public static void loadPatch(Context context, String sdkName) {
    }
}
