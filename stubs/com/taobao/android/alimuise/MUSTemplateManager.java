// Stand-in for AliMUISE's MUSTemplateManager (com.taobao.android.alimuise): fetches a page template over HTTP once,
// keeps it in memory, and answers later asks from that cache; a stand-in.
package com.taobao.android.alimuise;

import com.taobao.android.weex_framework.downloader.IMUSTemplateManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MUSTemplateManager implements IMUSTemplateManager {
    private static final MUSTemplateManager sInstance = new MUSTemplateManager();
    private final Map<String, byte[]> mCache = new ConcurrentHashMap<>();
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    public static MUSTemplateManager getInstance() {
        return sInstance;
    }

    public void downloadOrLoadCache(final String url, String version, Map<String, String> headers, Object extra,
                                    final DownloadCallback callback) {
        byte[] cached = url == null ? null : mCache.get(url);
        if (cached != null) {
            if (callback != null) {
                callback.onSuccess(new TemplateFile(url, cached));
            }
            return;
        }
        mExecutor.execute(() -> {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                try (InputStream in = conn.getInputStream()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                    }
                    byte[] bytes = out.toByteArray();
                    mCache.put(url, bytes);
                    if (callback != null) {
                        callback.onSuccess(new TemplateFile(url, bytes));
                    }
                } finally {
                    conn.disconnect();
                }
            } catch (Exception e) {
                if (callback != null) {
                    callback.onFailed(String.valueOf(e.getMessage()));
                }
            }
        });
    }
}
