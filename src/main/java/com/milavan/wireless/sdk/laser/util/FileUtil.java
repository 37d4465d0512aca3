/*
 * Reads a whole file into memory and writes a byte array to a file. Both methods close their
 * stream in a finally block, so it is closed whether the I/O succeeds or throws.
 */
package com.milavan.wireless.sdk.laser.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

    public static byte[] readFileToByteArray(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            // The capacity is only a starting size taken from the file's length; the loop reads
            // until end of stream whatever length was reported.
            ByteArrayOutputStream out = new ByteArrayOutputStream((int) Math.max(0, file.length()));
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /**
     * Writes the bytes to dirPath/fileName, creating the directory when missing.
     */
    public static void saveByteToLocal(byte[] bytes, String dirPath, String fileName) throws IOException {
        File dir = new File(dirPath);
        // An existing path is used as it is; if it is a regular file, the FileOutputStream below
        // fails with an IOException.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dirPath);
        }
        // An existing file of that name is truncated and overwritten.
        OutputStream out = new FileOutputStream(new File(dir, fileName));
        try {
            out.write(bytes);
        } finally {
            out.close();
        }
    }
}
