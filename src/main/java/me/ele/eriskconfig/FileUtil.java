/*
 * Converts whole files and streams to strings and back, using one decoded charset name for both
 * directions. Errors are printed rather than thrown: writes report false and reads yield an empty
 * string.
 */
package me.ele.eriskconfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {

    /**
     * Returns true once the bytes are written, even if the later close fails; an error while
     * opening or writing returns false.
     */
    public static boolean writeTo(String content, File file) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(content.getBytes(JavaFog.decode("")));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * A missing file prints the error and yields an empty string.
     */
    public static String readContent(File file) {
        String content = "";
        try {
            FileInputStream fis = new FileInputStream(file);
            content = readContent(fis);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return content;
    }

    /**
     * Reads 1024-byte chunks until read returns -1 and decodes only after the loop, so an error
     * partway through gives an empty string; a null stream also gives an empty string.
     */
    public static String readContent(InputStream inputStream) {
        String content = "";
        if (inputStream == null) {
            return content;
        }
        byte b[] = new byte[1024];
        int n;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            while ((n = inputStream.read(b)) >= 0) {
                bos.write(b, 0, n);
            }
            content = bos.toString(JavaFog.decode(""));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
                bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return content;
    }
}
