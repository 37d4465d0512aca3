/*
 * Stream helpers that close resources while swallowing close errors, stop a process if one is
 * given, and drain an InputStream into a decoded String. readStream uses UTF-8 and delegates to
 * readStreamWithCharset, which reads in 8 KB chunks.
 */
package test.tinyapp.alipay.com.testlib.util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public class IOUtil {

    private IOUtil() {}

    /**
     * Accepts null, and an IOException from close is ignored, so it can be called from finally
     * blocks.
     */
    public static <T extends Closeable> void closeQuietly(T closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static void destroyProcess(Process process) {
        if (process != null) {
            process.destroy();
        }
    }

    public static String readStream(InputStream input) {
        return readStreamWithCharset(input, "utf-8");
    }

    /**
     * Takes ownership of the stream: it is closed on return, whether the read succeeded or failed.
     */
    public static String readStreamWithCharset(InputStream input, String charsetName) {
        ByteArrayOutputStream byteout = null;
        try {
            byteout = new ByteArrayOutputStream();
            byte[] buffer = new byte[8 * 1024];
            int len;
            // Chunks are buffered before decoding so that multi-byte characters split across reads
            // decode correctly.
            while ((len = input.read(buffer)) > 0) {
                byteout.write(buffer, 0, len);
            }
            return new String(byteout.toByteArray(), charsetName);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(byteout);
            closeQuietly(input);
        }
        // Reached only after an exception, such as a read error or an unknown charset name, so a
        // failed read and an empty stream both return "".
        return "";
    }

}
