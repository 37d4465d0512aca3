/*
 * Downloads one URL into a file under a base directory on an AsyncTask background thread, then
 * calls DownloadCallBack on the main thread when the result is not negative. An optional static
 * IHttpDNS hook can resolve the host to an IP first. After copying, the byte count is checked
 * against the content length, and when a WeexConfig is given the file's MD5 is compared with its
 * md5. A match stores the file's modified time and the config version under keys suffixed with the
 * page; a mismatch deletes the file.
 */
package com.weldaro.phone.android.mobilesdk.common_weex.rpc.http;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.milavan.sdk.base.config.MilavanConfig;
import com.milavan.sdk.base.utils.ShareStoreHelper;
import com.weldaro.phone.android.mobilesdk.common_util.DigestUtils;
import com.weldaro.phone.android.mobilesdk.common_util.FileUtils;
import com.weldaro.phone.android.mobilesdk.common_weex.model.WeexConfig;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class DownLoaderTask extends AsyncTask<Void, Integer, Long> {
    private final String TAG = "DownLoaderTask";
    private URL mUrl;
    private File mFile;
    private String originalUrl;
    private int mProgress = 0;
    private ProgressReportingOutputStream mOutputStream;
    private WeexConfig weexConfig;
    /**
     * Static, so a hook set once applies to every task created afterwards.
     */
    private static IHttpDNS sHttpDNS;
    private DownloadCallBack downloadCallBack;

    /**
     * If strUrl is malformed, mUrl, mFile and weexConfig stay null and download() returns 0
     * without using the network.
     */
    public DownLoaderTask(String strUrl, String sdCard, String fileName, WeexConfig weexConfig, DownloadCallBack downloadCallBack) {
        try {
            this.originalUrl = strUrl;
            mUrl = new URL(strUrl);
            // A name with a subdirectory part gets that directory created under sdCard first, so
            // the FileOutputStream can open the file.
            if (fileName.contains("/")) {
                String subPath = FileUtils.getFilePathWithoutName(fileName);
                final File subFile = new File(FileUtils.makePath(sdCard, subPath));
                if (!subFile.exists()) {
                    subFile.mkdirs();
                }
            }
            this.weexConfig = weexConfig;
            mFile = new File(sdCard, fileName);
        } catch (MalformedURLException e) {
        }
        this.downloadCallBack = downloadCallBack;
    }

    public static void setHttpDNS(IHttpDNS httpDNS) {
        sHttpDNS = httpDNS;
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected Long doInBackground(Void... params) {
        return download();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {

    }

    @Override
    protected void onPostExecute(Long result) {
        // A failed download (-1) is not signalled as done.
        if (isCancelled() || result < 0) {
            return;
        }
        if (downloadCallBack != null) {
            downloadCallBack.onPostExecute();
        }
    }

    private long download() {
        if (mUrl == null) {
            return 0;
        }
        int bytesCopied = 0;
        try {
            URLConnection connection = null;
            if (sHttpDNS != null) {
                // An empty IP, or no hook at all, falls back to a direct connection on the
                // original URL.
                String ip = sHttpDNS.getIp(mUrl.getHost());
                if (!TextUtils.isEmpty(ip)) {
                    String url = originalUrl.replaceFirst(mUrl.getHost(), ip);
                    URL newUrl = new URL(url);
                    connection = newUrl.openConnection();
                    connection.setRequestProperty("Host", mUrl.getHost());
                }
            }
            if (null == connection) {
                connection = mUrl.openConnection();
            }
            // Returns -1 when the server sends no length; the completeness check below is then
            // skipped.
            int length = connection.getContentLength();
            mOutputStream = new ProgressReportingOutputStream(mFile);
            publishProgress(0, length);
            // copy closes both streams itself and wraps read or write errors in a
            // RuntimeException, which the catch below also handles.
            bytesCopied = copy(connection.getInputStream(), mOutputStream);
            if (bytesCopied != length && length != -1) {
                Log.e(TAG, "Download incomplete bytesCopied=" + bytesCopied + ", length" + length);
                throw new IOException("Download incomplete");
            }
            mOutputStream.close();
            // An MD5 mismatch deletes the file but leaves bytesCopied positive, so the callback
            // still fires.
            if (weexConfig != null) {
                if (checkFileMd5(weexConfig.md5, mFile.getPath())) {
                    ShareStoreHelper.putLong(MilavanConfig.getInstance().getApplication(), "weex_file_modified_time" + weexConfig.page, mFile.lastModified());
                    ShareStoreHelper.putString(MilavanConfig.getInstance().getApplication(), "weex_file_version" + weexConfig.page, weexConfig.version);
                } else {
                    mFile.delete();
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Download failed", e);
            // Marks failure so onPostExecute skips the callback.
            bytesCopied = -1;
            if (mOutputStream != null) {
                try {
                    mOutputStream.close();
                } catch (IOException ignored) {
                }
                // A partial file is deleted only if the output stream had been opened.
                mFile.delete();
            }
        }

        return bytesCopied;
    }

    /**
     * An empty or null expected md5 accepts any file.
     */
    private boolean checkFileMd5(String md5, String file) {
        if (TextUtils.isEmpty(md5) || TextUtils.equals(md5, DigestUtils.fileMD5(file))) {
            return true;
        }
        return false;
    }

    private int copy(InputStream input, OutputStream output) {
        byte[] buffer = new byte[8 * 1024];
        BufferedInputStream in = new BufferedInputStream(input, 8 * 1024);
        BufferedOutputStream out = new BufferedOutputStream(output, 8 * 1024);
        int count = 0, n = 0;
        try {
            // Reads up to 8 KB per pass and adds each count to the total returned.
            while ((n = in.read(buffer, 0, 8 * 1024)) != -1) {
                out.write(buffer, 0, n);
                count += n;
            }
            out.flush();
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            try {
                out.close();
            } catch (IOException e) {
            }
            try {
                in.close();
            } catch (IOException e) {
            }
        }
        return count;
    }

    private final class ProgressReportingOutputStream extends FileOutputStream {
        public ProgressReportingOutputStream(File file) throws FileNotFoundException {
            super(file);
        }

        @Override
        public void write(byte[] buffer, int byteOffset, int byteCount)
                throws IOException {
            super.write(buffer, byteOffset, byteCount);
            // Accumulates over the whole download; BufferedOutputStream passes writes in chunks of
            // up to 8 KB, so progress is published once per chunk.
            mProgress += byteCount;
            publishProgress(mProgress);
        }
    }

    public interface DownloadCallBack {
        void onPostExecute();
    }

    public interface IHttpDNS {
        String getIp(String host);
    }
}
