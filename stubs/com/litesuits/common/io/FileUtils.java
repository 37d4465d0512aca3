// Stand-in for litesuits-common's FileUtils (com.litesuits.common.io), under the scrambled member names the code
// calls: a(File, CharSequence) writes a file as UTF-8, g(File) reads one.
package com.litesuits.common.io;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
    public static void a(File file, CharSequence data) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("can't create " + parent);
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(String.valueOf(data).getBytes("UTF-8"));
        }
    }

    public static String g(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
