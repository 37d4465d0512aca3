/*
 * Stream helpers: one closes a Closeable and swallows any IOException, and two drain an
 * InputStream into a String or a byte array. The methods are independent and share no state.
 */
package com.weldaro.rider.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class IOUtil {

    /**
     * 关闭流
     * @param closeable 需要关闭的流
     */
    public static void closeStream(Closeable closeable) {
        try {
            // A null argument is ignored. A failing close is only logged, so callers never see the
            // IOException.
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            Log.e("IOUtil",e+"");
        }
    }

    /**
     * 从inputStream里面读取字符串
     * 返回一个string
     */
    public static String convertStreamToString(InputStream is) {

        // Decodes with the platform default charset, and readLine strips line terminators, so
        // "a\nb" becomes "ab". A read error returns null. The stream is closed in every case.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            Log.e("IOUtil",e.getMessage());
            return null;
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                Log.e("IOUtil",e.getMessage());
            }
        }
        return sb.toString();
    }


    public  static byte[] InputStreamToByte(InputStream is) throws IOException {

        // Copies one byte per read until -1. Read errors propagate, and the input stream stays
        // open for the caller to close.
        ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
        int ch;
        while ((ch = is.read()) != -1) {
            bytestream.write(ch);
        }
        byte imgdata[] = bytestream.toByteArray();
        bytestream.close();
        return imgdata;
    }
}
