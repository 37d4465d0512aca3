/*
 * Downloads one URL to a named file in a given directory on an AsyncTask, and reports the start,
 * percentage progress and outcome through a DownloadCallback. downloadFile builds a fresh task for
 * each call. onPreExecute fires onDownloadStarted, and doInBackground runs the blocking OkHttp
 * request and copy, publishing progress that onProgressUpdate forwards. onPostExecute turns the
 * Boolean result into either onDownloadSuccess or onDownloadFailure. HTTP error codes, a missing
 * body and IOException all become false, so the callback learns of failure but not its reason.
 */
package com.milavan.sdk.resource;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FileDownloader {
    private static final String TAG = "FileDownloader";

    /**
     * Each call starts an independent task with no execute() arguments, because all inputs reach
     * it through the constructor fields.
     */
    public void downloadFile(Context context, String fileUrl, String resourceDir, String resourceName, DownloadCallback callback) {
        new DownloadFileTask(context, fileUrl, resourceDir, resourceName, callback).execute();
    }

    /**
     * Static nested, so it holds no reference to the outer FileDownloader; the Integer progress
     * values are whole percentages and the Boolean result selects the final callback.
     */
    private static class DownloadFileTask extends AsyncTask<String, Integer, Boolean> {
        private Context context;
        private String fileUrl;
        private String resourceDir;
        private String resourceName;
        private DownloadCallback callback;

        public DownloadFileTask(Context context, String fileUrl, String resourceDir, String resourceName, DownloadCallback callback) {
            this.context = context;
            this.fileUrl = fileUrl;
            this.resourceDir = resourceDir;
            this.resourceName = resourceName;
            this.callback = callback;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (callback != null) {
                callback.onDownloadStarted();
            }
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // The mkdirs result is not checked, so a directory that cannot be created shows up
            // later as an IOException from FileOutputStream, which returns false.
            File directory = new File(resourceDir);
            if (!directory.exists()) {
                directory.mkdirs();
            }

            OkHttpClient client = new OkHttpClient();

            Request request = new Request.Builder()
                    .url(fileUrl)
                    .build();

            // try-with-resources closes the response, and with it the body stream, on every exit
            // including the early returns.
            try (Response response = client.newCall(request).execute()) {
                if (response == null) {
                    return false;
                }
                // Non-2xx codes are logged and return false without reading the body.
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        InputStream inputStream = response.body().byteStream();
                        // contentLength is -1 when the server sends no length; that disables
                        // progress reporting below but not the copy.
                        long fileSize = response.body().contentLength();

                        // FileOutputStream truncates, so an existing file with the same name is
                        // overwritten.
                        File downloadedFile = new File(resourceDir, resourceName);
                        try (FileOutputStream outputStream = new FileOutputStream(downloadedFile)) {

                            int bytesRead;
                            byte[] buffer = new byte[4096];
                            long totalBytesRead = 0;

                            while ((bytesRead = inputStream.read(buffer)) != -1) {
                                outputStream.write(buffer, 0, bytesRead);
                                totalBytesRead += bytesRead;
                                if (fileSize > 0) {
                                    // Multiplying before dividing keeps integer precision: 2048 of
                                    // 8192 bytes gives 204800 / 8192 = 25, and the long arithmetic
                                    // holds for files of any size.
                                    int progress = (int) ((totalBytesRead * 100) / fileSize);
                                    // Published for every 4096-byte chunk, so the same percentage
                                    // can be reported many times in a row.
                                    publishProgress(progress);
                                }
                            }

                            outputStream.flush();
                            Log.d(TAG, "File downloaded successfully to: " + downloadedFile.getAbsolutePath());
                            return true;
                        }
                    } else {
                        Log.e(TAG, "Download failed: response.body() == null");
                        return false;
                    }
                } else {
                    Log.e(TAG, "Download failed: " + response.code());
                    return false;
                }
            } catch (IOException e) {
                Log.e(TAG, "Download failed: " + e.getMessage());
                return false;
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // publishProgress is always called with a single value, so only the first element
            // matters.
            int progress = values[0];
            Log.d(TAG, "Download progress: " + progress + "%");
            if (callback != null) {
                callback.onDownloadProgress(progress);
            }
        }

        @Override
        protected void onPostExecute(Boolean success) {
            if (success) {
                Log.d(TAG, "File downloaded successfully.");
                if (callback != null) {
                    callback.onDownloadSuccess();
                }
            } else {
                Log.e(TAG, "File download failed.");
                if (callback != null) {
                    callback.onDownloadFailure();
                }
            }
        }
    }

    /**
     * Its methods are invoked from onPreExecute, onProgressUpdate and onPostExecute, so they run
     * on the main thread; progress is a percentage from 0 to 100.
     */
    public interface DownloadCallback {
        void onDownloadStarted();
        void onDownloadProgress(int progress);
        void onDownloadSuccess();
        void onDownloadFailure();
    }
}
