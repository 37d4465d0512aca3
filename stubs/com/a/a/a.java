// Stand-in for the face SDK's scrambled file helper (com.a.a.a), under the names the code calls: a(path) tells
// whether a file exists, a(in, path) copies a stream into a file, a(dir, create) makes sure a folder exists.
package com.a.a;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class a {
    public static boolean a(String path) {
        return path != null && new File(path).exists();
    }

    public static Boolean a(InputStream in, String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean a(String dir, boolean create) {
        File file = new File(dir);
        if (file.isDirectory()) {
            return true;
        }
        return create && file.mkdirs();
    }
}
