/*
 * Downloads a URL into a local file through the shared OkHttp client and skips the transfer when
 * the file already has the length the server reports. The method is synchronized on the class, so
 * calls in one process run one at a time, and it holds an exclusive FileLock on the file while
 * writing. It returns whether the file length matches the server's length afterwards, or false on
 * an IOException.
 */
package com.weldaro.phone.android.mobilesdk.common_rpc.http.client;

import com.milavan.sdk.base.utils.CNLog;
import com.weldaro.phone.android.mobilesdk.common_rpc.http.client.okhttp2.AndroidOkHttpClient;
import com.squareup.okhttp.OkUrlFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.channels.FileLock;

public class DownloadClient {
    public static synchronized boolean downloadFileLock(String fileUrl, File file) {
        HttpURLConnection connection = null;
        RandomAccessFile randomAccessFile = null;
        try {
            URL url = new URL(fileUrl);
            connection = new OkUrlFactory(AndroidOkHttpClient.getInstance()).open(url);
            CNLog.d("httpConnection2:" + connection.toString());
            connection.setConnectTimeout(10000);
            connection.setDoInput(true);
            randomAccessFile = new RandomAccessFile(file, "rw");
            // lock() blocks until no other holder has the file; closing the RandomAccessFile in
            // finally also releases the lock, which covers the early return.
            FileLock lock = randomAccessFile.getChannel().lock();
            // getContentLength sends the request and returns -1 when the server reports no length.
            long contentLength = connection.getContentLength();
            // The local file already has the remote length, so nothing is downloaded
            if (file.length() == contentLength) {
                return true;
            }
            if (lock != null) {
                randomAccessFile.seek(0L);
                if (200 == connection.getResponseCode()) {
                    InputStream inputStream = connection.getInputStream();
                    byte[] buffer = new byte[1024];
                    while (true) {
                        int read = inputStream.read(buffer);
                        if (read <= 0) {
                            break;
                        }
                        randomAccessFile.write(buffer, 0, read);
                    }
                    // Cuts off what is left of a longer old file: an old 5000-byte file
                    // overwritten with 3000 bytes ends at 3000.
                    randomAccessFile.setLength(randomAccessFile.getFilePointer());
                }
                lock.release();
            }
            // On a non-200 status nothing is written, so this compares the untouched file with the
            // reported length.
            return file.length() == contentLength;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
