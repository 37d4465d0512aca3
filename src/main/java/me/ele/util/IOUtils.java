/*
 * Small stream helpers: closeQuietly closes while swallowing IOException, and readString reads a
 * whole InputStream as UTF-8 through Okio, rethrowing checked failures without declaring them.
 */
package me.ele.util;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

import me.ele.annotations.Experimental;

import okio.BufferedSource;
import okio.Okio;

@Experimental
public class IOUtils {
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Reads to the end of the stream. Closing the Okio source in finally also closes is, so the
     * caller must not reuse it.
     */
    public static String readString(InputStream is) {
        BufferedSource source = Okio.buffer(Okio.source(is));
        try {
            return source.readUtf8();
        } catch (IOException e) {
            // The type argument makes sneakyThrow's throws clause RuntimeException, so the
            // IOException escapes undeclared. sneakyThrow throws before returning, and the throw
            // keyword only ends the branch.
            throw IOUtils.<RuntimeException>sneakyThrow(e);
        } finally {
            closeQuietly(source);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // Erasure makes this cast unchecked at run time, so the original exception object is
        // thrown unchanged.
        throw (T) throwable;
    }
}
