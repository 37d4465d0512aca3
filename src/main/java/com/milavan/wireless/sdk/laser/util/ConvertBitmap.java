/*
 * Prepends a fixed 54-byte header and a 256-entry gray palette to raw pixel data, then either
 * returns the combined bytes or writes them to a file. The 1078-byte prefix is assembled once in
 * the static initializer and shared by both methods, and the data follows it unchanged.
 */
package com.milavan.wireless.sdk.laser.util;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ConvertBitmap {

    private static String TAG = "ConvertBitmap";

    /**
     * Holds the 54 header bytes plus 256 palette entries of 4 bytes each: 54 + 1024 = 1078.
     */
    private static byte bmpHeader[] = new byte[1078];

    private static byte overHeader[] = {66, 77, 54, -92, 15, 0, 0, 0, 0, 0, 54, 4, 0, 0, 40, 0, 0, 0, 0, 5, 0, 0, -32, -4, -1, -1, 1, 0, 8, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 18, 11, 0, 0, 18, 11, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    static {
        System.arraycopy(overHeader, 0, bmpHeader, 0, overHeader.length);
        int start = overHeader.length;
        // grayscale palette: 256 entries of 4 bytes each after the header
        for (int i = 0; i < 256; i++) {
            // Entry i starts at 54 + 4 * i; entry 255 fills bytes 1074 to 1077, the last of the
            // array.
            int index = i * 4 + start;
            byte value = (byte) i;
            // The first three bytes repeat level i and the fourth stays zero; the cast keeps the
            // low 8 bits, so 200 is stored as -56 with the same bits.
            bmpHeader[index] = value;
            bmpHeader[index + 1] = value;
            bmpHeader[index + 2] = value;
            bmpHeader[index + 3] = 0;
        }
    }

    /**
     * Returns the 1078 prefix bytes followed by data; a null data array makes write throw, which
     * is caught, and the prefix alone is returned.
     */
    public static byte[] convert(byte data[]) {
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            byteArrayOutputStream.write(bmpHeader, 0, bmpHeader.length);
            byteArrayOutputStream.write(data);
            byteArrayOutputStream.flush();
        } catch (Exception e) {
            e.getStackTrace();
        } finally {
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        if (byteArrayOutputStream != null) {
            return byteArrayOutputStream.toByteArray();
        } else {
            return null;
        }
    }

    /**
     * On success returns the folder path, not the full file path; returns null for empty data, an
     * empty path or name, or a failed write.
     */
    public static String convertAndSave(byte data[], String path, String fileName) {
        if (data == null || data.length == 0) {
            return null;
        }

        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(fileName)) {
            return null;
        }

        File folder = new File(path);
        if (!folder.exists()) {
            // If the folder cannot be created, opening the file fails and the method returns null.
            folder.mkdirs();
        }
        // An existing file with this name is overwritten.
        File file = new File(path + File.separator + fileName);

        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(bmpHeader, 0, bmpHeader.length);
            fileOutputStream.write(data);
            fileOutputStream.flush();
            return path;
        } catch (Exception e) {
            e.getStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }
}
