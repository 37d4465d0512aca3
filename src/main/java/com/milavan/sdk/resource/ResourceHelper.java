/*
 * Makes sure a zipped resource is present under the app's external files directory. If the
 * unzipped folder already exists, it reports success at once; otherwise it enqueues a hidden
 * DownloadManager download and waits for the completion broadcast. loadResource stores the name,
 * target path and callback in fields that LoadCompleteReceiver and the path helpers read later, so
 * one helper tracks one pending request at a time. On completion the receiver unzips into the
 * target directory, reports the unzipped path, dismisses the optional dialog and unregisters
 * itself. With progress enabled, a background thread polls DownloadManager every 300 ms and posts
 * percentages to the dialog.
 */
package com.milavan.sdk.resource;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;

public class ResourceHelper {
    /**
     * Set from enqueue; the receiver compares broadcast ids against it, and the poll thread
     * filters its query by it.
     */
    private long mRequestId;
    /**
     * At most one receiver is registered at a time; destroy unregisters it and sets its stop flag.
     */
    private LoadCompleteReceiver mCompleteReceiver;
    private Context mContext;
    private String mResourceName;
    private String mTargetPath;
    private LoadCallback loadCallback;
    private static final String TAG = "ResourceHelper";
    private ProgressDialog progressDialog; // 进度条对话框

    public interface LoadCallback {
        void onSuccess(String filePath);
        void onFail(String error);
    }

    public ResourceHelper(Context context) {
        mContext = context;
    }

    /**
     * Returns without any callback when the context or url is missing.
     */
    public void loadResource(String url, String resource, String targetPath, LoadCallback callback, boolean showProgress) {
        if (mContext == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The fields are assigned before the cache check because isResourceDownloaded and
        // getResourceFilePath read them.
        this.loadCallback = callback;
        this.mTargetPath = targetPath;
        this.mResourceName = resource;

        // The unzipped folder's existence serves as the cache test; resource "pack.zip" with
        // targetPath "res" checks for a "pack" entry in the "res" external files directory.
        if (isResourceDownloaded()) {
            onSuccess(getResourceFilePath());
            Log.d(TAG, "ResourceDownloaded");
            return;
        }

        DownloadManager downloadManager = ContextCompat.getSystemService(mContext, DownloadManager.class);
        if (downloadManager == null) {
            onFail("Unable to access DownloadManager.");
            return;
        }

        if (showProgress) {
            showProgressDialog(); // 显示进度条对话框
        }

        // Unregisters any receiver left from an earlier call and stops its poll thread, so a new
        // call replaces the pending request's receiver.
        destroy();
        // The constructor starts the poll thread before enqueue assigns mRequestId; the thread
        // rereads the field on each pass, so later passes query the new id.
        mCompleteReceiver = new LoadCompleteReceiver(downloadManager, showProgress);
        mContext.registerReceiver(mCompleteReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // The archive is saved in the app's external Downloads files directory under the resource
        // name.
        request.setDestinationInExternalFilesDir(mContext, Environment.DIRECTORY_DOWNLOADS, this.mResourceName);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
        mRequestId = downloadManager.enqueue(request);
    }

    private void showProgressDialog() {
        // Posted to the main looper so the dialog is built on the UI thread whichever thread calls
        // loadResource.
        new Handler(Looper.getMainLooper()).post(() -> {
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setMessage("首次使用，资源下载中，请稍等...");
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setIndeterminate(false);
            progressDialog.setMax(100);
            progressDialog.show();
        });
    }

    private void dismissProgressDialog() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Unlike FileZiper, this wraps ZipException in a RuntimeException, which onReceive's catch
     * turns into onFail with the message.
     */
    public void unzipWithZip4j(String sourceFile, String destFile) {
        try {
            ZipFile zipFile = new ZipFile(sourceFile);
            zipFile.extractAll(destFile);
        } catch (ZipException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    class LoadCompleteReceiver extends BroadcastReceiver {
        private DownloadManager downloadManager;
        /**
         * volatile because destroy sets it on the caller's thread while the poll thread reads it.
         */
        private volatile boolean mStopped;

        LoadCompleteReceiver(DownloadManager downloadManager, boolean showProgress) {
            this.downloadManager = downloadManager;
            if (showProgress) {
                updateProgressDialog();
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (context == null || intent == null || mResourceName == null) {
                return;
            }
            // Broadcasts for other download ids, or with no id (read as -1), fall through with no
            // effect.
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (id == mRequestId) {
                try {
                    File zipFile = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS + File.separator + mResourceName);
                    File folder = context.getExternalFilesDir(mTargetPath);

                    if (folder == null || zipFile == null) {
                        onFail("File not found.");
                        return;
                    }
                    // Extracts straight into the target directory, so the cache check in
                    // loadResource only hits on later calls if the archive yields an entry named
                    // like the resource without ".zip".
                    unzipWithZip4j(zipFile.getAbsolutePath(), folder.getAbsolutePath());
                    onSuccess(getResourceFilePath());
                    Log.d(TAG, "LoadCompleteReceiver onReceive ");
                } catch (Exception e) {
                    onFail(e.getMessage());
                } finally {
                    // Runs on success and on failure, so the dialog is closed and this receiver
                    // unregistered either way.
                    dismissProgressDialog(); // 关闭进度条对话框
                    destroy();
                }
            }
        }

        private void updateProgressDialog() {
            new Thread(() -> {
                // The loop ends when destroy sets mStopped, when the downloaded bytes reach the
                // total, on any query error, or on interruption.
                while (!mStopped) {
                    Cursor cursor = null;
                    try {
                        DownloadManager.Query query = new DownloadManager.Query();
                        query.setFilterById(mRequestId);
                        cursor = downloadManager.query(query);
                        if (cursor != null && cursor.moveToFirst()) {
                            @SuppressLint("Range") int bytesDownloaded = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                            @SuppressLint("Range") int bytesTotal = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                            // Long multiplication avoids int overflow: 30,000,000 of 40,000,000
                            // bytes gives 3,000,000,000 / 40,000,000 = 75, while an unknown total
                            // shows 0.
                            final int progress = bytesTotal > 0 ? (int) ((bytesDownloaded * 100L) / bytesTotal) : 0;
                            new Handler(Looper.getMainLooper()).post(() -> {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.setProgress(progress);
                                }
                            });
                            // Stops polling once the byte count is complete; the completion
                            // broadcast handles the rest.
                            if (bytesTotal > 0 && bytesDownloaded >= bytesTotal) {
                                cursor.close();
                                break;
                            }
                        }
                        if (cursor != null) {
                            cursor.close();
                        }
                    } catch (Exception e) {
                        if (cursor != null) { cursor.close(); }
                        Log.e(TAG, "Error updating progress dialog: " + e.getMessage());
                        break;
                    }

                    try {
                        // Pause between polls.
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                        Log.e(TAG, "Thread interrupted: " + e.getMessage());
                        break;
                    }
                }
            }).start();
        }
    }

    private void onSuccess(String filePath) {
        if (loadCallback != null) {
            loadCallback.onSuccess(filePath);
        }
    }

    private void onFail(String error) {
        if (loadCallback != null) {
            loadCallback.onFail(error);
        }
    }

    /**
     * Removes every ".zip" from the name, so "pack.zip" becomes "pack", and resolves it under the
     * target external files directory; it returns "" when no name is set.
     */
    private String getResourceFilePath() {
        if (TextUtils.isEmpty(mResourceName)) {
            return "";
        }
        String fileName = mResourceName.replace(".zip", "");
        File file = new File(mContext.getExternalFilesDir(mTargetPath), fileName);
        return file.getAbsolutePath();
    }

    private boolean isResourceDownloaded() {
        String fileName = mResourceName.replace(".zip", "");
        File file = new File(mContext.getExternalFilesDir(mTargetPath), fileName);
        return file.exists();
    }

    /**
     * Does nothing unless a receiver is registered; it does not dismiss the progress dialog.
     */
    private void destroy() {
        if (mContext != null && mCompleteReceiver != null) {
            mCompleteReceiver.mStopped = true;
            mContext.unregisterReceiver(mCompleteReceiver);
            mCompleteReceiver = null;
        }
    }
}
