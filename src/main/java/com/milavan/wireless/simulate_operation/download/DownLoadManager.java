/*
 * Resolves a media URL to a local file. An empty URL ends with null, a non-http path comes back
 * unchanged, and an http URL whose cache file already has content comes back at once. Otherwise a
 * pool thread streams the body into a .tmp file beside the target, posts progress whenever the
 * whole percent changes, and renames the file into place. Each result reaches onPostExecute
 * through the main-thread handler, while onPreExecute runs first on the calling thread.
 */
package com.milavan.wireless.simulate_operation.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.milavan.wireless.simulate_operation.interfaces.DownLoadListener;
import com.milavan.wireless.simulate_operation.utils.SimulateUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads the media of a simulated operation into the app's cache (one folder per media type),
 * reusing a file already there. Listeners are called on the main thread; onPostExecute gets the
 * local path, or null when the download failed. Local paths and content URIs are passed through.
 */
public class DownLoadManager {

    private static final String TAG = "DownLoadManager";

    private final Context context;
    /**
     * Up to three downloads run at once; later ones wait in the pool's queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler handler = new Handler(Looper.getMainLooper());

    public DownLoadManager(Context context) {
        // Only the application context is kept; it supplies the cache dir for every path built
        // here.
        this.context = context.getApplicationContext();
    }

    public void download(final String url, final String key, final String mediaType, final DownLoadListener listener) {
        if (listener != null) {
            listener.onPreExecute();
        }
        if (TextUtils.isEmpty(url)) {
            post(listener, null);
            return;
        }
        // Anything SimulateUtils.isHasHttp does not accept as a web URL, such as a local path, is
        // returned as is with full progress, reported on the calling thread.
        if (!SimulateUtils.isHasHttp(url)) {
            if (listener != null) {
                listener.onProgressUpdate(100);
            }
            post(listener, url);
            return;
        }
        // The cache name comes from the key when one is given, else from the URL, so two URLs
        // sharing a key share one file.
        final File target = getFile(TextUtils.isEmpty(key) ? url : key, url, mediaType);
        // An empty file does not count as cached and is downloaded again.
        if (target.exists() && target.length() > 0) {
            if (listener != null) {
                listener.onProgressUpdate(100);
            }
            post(listener, target.getAbsolutePath());
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Writing to a .tmp name first means a partly written file never passes the
                // exists-and-non-empty check above.
                File tmp = new File(target.getAbsolutePath() + ".tmp");
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(30000);
                    // getContentLength gives -1 when the server sends no length; then no progress
                    // is posted, only the final result.
                    long total = conn.getContentLength();
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(tmp);
                    byte[] buf = new byte[8192];
                    long done = 0;
                    int last = -1;
                    int n;
                    try {
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                            done += n;
                            if (total > 0) {
                                // E.g. 4096 of 8192 bytes gives 50; the check below posts only
                                // when that whole percent changes, so there are at most 101
                                // progress posts.
                                final int progress = (int) (done * 100 / total);
                                if (progress != last) {
                                    last = progress;
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (listener != null) {
                                                listener.onProgressUpdate(progress);
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    } finally {
                        out.close();
                        in.close();
                    }
                    // The listener gets the target path only when the rename succeeds, otherwise
                    // null.
                    if (tmp.renameTo(target)) {
                        post(listener, target.getAbsolutePath());
                    } else {
                        post(listener, null);
                    }
                } catch (Exception e) {
                    Log.w(TAG, "download failed: " + url, e);
                    // Removes the partial .tmp file before reporting the failure.
                    tmp.delete();
                    post(listener, null);
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }

    /** Deletes the cached file of this media (given by its URL or its local path). */
    public void deleteFile(String url, String mediaType) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // A web URL maps to its cache file with the URL itself as the key; anything else is taken
        // as a file path.
        File file = SimulateUtils.isHasHttp(url) ? getFile(url, url, mediaType) : new File(url);
        // Only files under the app's cache dir are deleted; any other path is left alone.
        if (file.exists() && file.getAbsolutePath().startsWith(context.getCacheDir().getAbsolutePath())) {
            file.delete();
        }
    }

    public void shutdown() {
        // Interrupts running downloads and drops queued ones, whose listeners then get no
        // onPostExecute; later download calls that reach the executor are rejected by it.
        executor.shutdownNow();
    }

    private File getFile(String key, String url, String mediaType) {
        // E.g. mediaType "VIDEO" gives cache/simulate_operation/video, and a null type gives
        // cache/simulate_operation/media.
        File dir = new File(context.getCacheDir(), "simulate_operation" + File.separator
                + (mediaType == null ? "media" : mediaType.toLowerCase()));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String ext = SimulateUtils.getMediaType(url);
        // The name is the MD5 of the key, plus the extension SimulateUtils.getMediaType finds in
        // the URL when it returns one.
        String name = SimulateUtils.MD5(key);
        return new File(dir, ext == null ? name : name + "." + ext);
    }

    private void post(final DownLoadListener listener, final String path) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPostExecute(path);
                }
            }
        });
    }
}
