/*
 * Downloads a list of URLs into dir on one background thread. loadData copies the list and reports
 * onDataReady at once on the caller's thread. It then queues a task that fetches each URL in
 * order, reports progress by index, and ends with either onDataFinish or the set of failed URLs.
 * Each file is written to a .tmp sibling and renamed onto the target only after the whole body was
 * read; only then is its URL added to the done set that isDownloadDone reads. The executor has a
 * single thread, so repeated loadData calls run one after another.
 */
package com.milavan.downloadlibrary;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * DataFetcher over HttpURLConnection: fetches the files one after another on a background thread,
 * each into a temporary file that is renamed once complete.
 */
public class UrlConnectionDataFetcher implements DataFetcher {

    private static final int TIMEOUT_MS = 15000;

    private final String dir;
    private final NamingStrategy namingStrategy;
    /**
     * A concurrent set, since fetch adds to it on the worker thread while isDownloadDone may be
     * called from any thread.
     */
    private final Set<String> done = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public UrlConnectionDataFetcher(String dir, NamingStrategy namingStrategy) {
        this.dir = dir;
        this.namingStrategy = namingStrategy;
    }

    @Override
    public void loadData(List<String> urls, final DataCallback callback) {
        // Copied so that later changes to the caller's list do not affect the queued run. A null
        // list gives an empty run, which ends at once with onDataFinish.
        final List<String> list = urls == null ? new ArrayList<String>() : new ArrayList<>(urls);
        if (callback != null) {
            callback.onDataReady();
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Insertion-ordered and without duplicates, so a URL that is listed twice and
                // fails both times is reported once.
                Set<String> failed = new LinkedHashSet<>();
                for (int i = 0; i < list.size(); i++) {
                    String url = list.get(i);
                    if (!fetch(url)) {
                        failed.add(url);
                    }
                    if (callback != null) {
                        // onProgress fires for every index, fetched or failed, and runs on the
                        // worker thread.
                        callback.onProgress(i);
                    }
                }
                if (callback != null) {
                    if (failed.isEmpty()) {
                        callback.onDataFinish();
                    } else {
                        callback.onDataFinishWithFailUrls(failed);
                    }
                }
            }
        });
    }

    @Override
    public boolean isDownloadDone(String url) {
        return url != null && done.contains(url);
    }

    private boolean fetch(String url) {
        File target = new File(dir, namingStrategy.transformName(url));
        // The temporary file sits next to the target (a.jpg is written as a.jpg.tmp), so a partial
        // download never carries the final name.
        File temp = new File(dir, target.getName() + ".tmp");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            // Any status other than 200 counts as a failure, before any file is created.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            // An older file under the target name is removed first. If it cannot be removed, no
            // rename is attempted and the URL counts as failed.
            if (target.exists() && !target.delete()) {
                return false;
            }
            if (!temp.renameTo(target)) {
                return false;
            }
            done.add(url);
            return true;
        } catch (Exception e) {
            // On a network or I/O error the partial temp file is removed and the URL is reported
            // as failed.
            temp.delete();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
