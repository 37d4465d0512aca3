// Stand-in for the obfuscated file helper (com.a.a.a) of the Dravelin face SDK: file checks and copies, done for real.
package com.a.a;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class a {
    /** Whether the file exists. */
    public static boolean a(String path) {
        return path != null && new File(path).exists();
    }

    /** Whether the directory exists, making it first when asked. */
    public static boolean a(String dir, boolean create) {
        if (dir == null) return false;
        File f = new File(dir);
        if (!f.isDirectory() && create) f.mkdirs();
        return f.isDirectory();
    }

    /** Copies the stream into the file. */
    public static boolean a(InputStream in, String path) {
        if (in == null || path == null) return false;
        try {
            File f = new File(path);
            if (f.getParentFile() != null) f.getParentFile().mkdirs();
            OutputStream out = new FileOutputStream(f);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
            } finally {
                out.close();
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
