/*
 * Reads a whole file into a String, by default decoding it as UTF-8. The path-based overloads
 * funnel into readFileContent, which streams the bytes into memory in 8 KB chunks and decodes them
 * at the end. I/O errors propagate to the caller, while both streams are always closed.
 */
package test.tinyapp.alipay.com.testlib.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FileUtil {

    private FileUtil() {}

    public static String readFile(String path) throws IOException {
        return readFileAtPath(path, "utf-8");
    }

    public static String readFileAtPath(String path, String charsetName) throws IOException {
        return readFileContent(new File(path), charsetName);
    }

    public static String readFileContent(File file, String charsetName) throws IOException {
        FileInputStream in = null;
        ByteArrayOutputStream byteout = null;
        try {
            in = new FileInputStream(file);
            byteout = new ByteArrayOutputStream();
            byte[] buffer = new byte[8 * 1024];
            // read returns -1 at end of file, which stops the loop; each chunk is appended with
            // its actual length.
            for (int len; (len = in.read(buffer)) > 0;) {
                byteout.write(buffer, 0, len);
            }
            // Decoding happens once on the full byte array, so multi-byte characters that span two
            // chunks are not split.
            return new String(byteout.toByteArray(), charsetName);
        } finally {
            // Runs even when opening the file throws, and closeQuietly skips the stream that is
            // still null in that case.
            IOUtil.closeQuietly(in);
            IOUtil.closeQuietly(byteout);
        }
    }

}
