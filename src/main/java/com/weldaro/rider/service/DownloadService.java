/*
 * Downloads a package file over HTTP and, when the start intent asks for installation, shows
 * progress in a notification and opens the package installer at the end. onStartCommand reads the
 * intent extras, resets the counters and builds the notification, then starts UpdateRunnable,
 * which picks the target directory and hands off to downloadUpdateFile. OkHttp's callback streams
 * the body to a ".tmp" file, calling refreshUI for each chunk. Outcomes travel as
 * DOWNLOAD_COMPLETE or DOWNLOAD_FAIL messages to updateHandler, which updates the notification,
 * broadcasts status and stops the service. The isStarted flag, shared across threads, turns away a
 * second start while a download runs.
 */
package com.weldaro.rider.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.RemoteViews;

import com.alibaba.wireless.security.aopsdk.replace.android.os.Environment;
import com.milavan.wireless.hybridx.ecology.api.uicomponent.HxUiComponentSdk;
import com.weldaro.phone.android.mobilesdk.common_util.FileUtils;
import com.weldaro.phone.android.mobilesdk.common_util.PhoneUtils;
import com.weldaro.rider.R;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Service for download
 */
public class DownloadService extends Service {
    /**
     * 通知栏消息的id
     */
    private static final int mNotificationId = 5;

    /**
     * Filled from the "APP_NAME", "APP_FILE", "APP_URL" and "PACK_PATH" extras on each accepted
     * start; pack_path is a directory under external storage and app_file the file name inside the
     * chosen directory.
     */
    private String app_name, app_file, app_url, pack_path;
    /**
     * Set from PhoneUtils.getSDStatus() on each start; UpdateRunnable uses it to choose between
     * external storage and the app's private files directory.
     */
    private boolean isSdCard = true;
    private File updateFile = null;
    private NotificationManager updateNotificationManager = null;
    private Notification updateNotification = null;
    private Intent updateIntent = null;
    private PendingIntent updatePendingIntent = null;
    /**
     * totalSize counts bytes written so far and grows on the OkHttp callback thread;
     * updateTotalSize holds the body's content length, which is -1 when the server sends none.
     */
    private long totalSize = 0;
    private long updateTotalSize = 0;
    /**
     * Last whole percentage shown, 0 to 100; reused by the completion and failure views so the bar
     * stays where it stopped.
     */
    private int progressNum = 0;
    /**
     * True from an accepted start until the handler gets a result or the service is destroyed;
     * while true, further starts only toast.
     */
    private boolean isStarted = false;
    /**
     * When false the download runs silently: no notification, no progress broadcasts and no
     * installer launch.
     */
    private boolean isInstall = true;

    /**
     * Counts progress updates actually posted by refreshUI and drives its throttling.
     */
    private int downloadCount;


    private void toast(String message) {
        HxUiComponentSdk.getInstance().toast(message);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system passes a null intent when it restarts a sticky service after its process was
        // killed; there are no extras then, so nothing starts.
        if (intent == null) {
            return START_STICKY_COMPATIBILITY;
        }
        // check whether need to install
        boolean install = intent.getBooleanExtra("IS_INSTALL", true);

        // A running download keeps its own extras; the new request is dropped, with a toast only
        // if the caller wanted installation.
        if (isStarted) {
            if (install) {
                toast("正在下载");
            }
            return START_STICKY_COMPATIBILITY;
        }
        // Copied only after the duplicate check, so a second request cannot switch the mode of a
        // download already running.
        isInstall = install;
        isStarted = true;
        // get intent params
        app_name = intent.getStringExtra("APP_NAME");
        app_file = intent.getStringExtra("APP_FILE");
        app_url = intent.getStringExtra("APP_URL");
        pack_path = intent.getStringExtra("PACK_PATH");
        // data reset
        totalSize = 0;
        updateTotalSize = 0;
        progressNum = 0;
        // Resets are needed because the same service instance can serve several downloads and
        // totalSize is accumulated with +=.
        downloadCount = 0;
        // check SDCard status
        isSdCard = PhoneUtils.getSDStatus();

        // should be under the notification case only
        if (isInstall) {
            // get notification manager
            updateNotificationManager = (NotificationManager) this.getSystemService(this.NOTIFICATION_SERVICE);
            // init Notification data
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // create notification channel for 8.0
                String channelName = "com.weldaro.rider";
                // From Android O on, a notification must belong to a channel; this one is low
                // importance with sound and vibration off, and its id must match the one set on
                // the builder below.
                NotificationChannel notificationChannel = new NotificationChannel("com.weldaro.rider", channelName, NotificationManager.IMPORTANCE_LOW);
                notificationChannel.enableVibration(false);
                notificationChannel.setVibrationPattern(new long[]{0});
                notificationChannel.setSound(null, null);
                updateNotificationManager.createNotificationChannel(notificationChannel);
            }
            // The builder only sets alert-silencing options; the visible content comes from the
            // RemoteViews attached after build().
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
            builder.setChannelId("com.weldaro.rider");
            builder.setVibrate(new long[]{0});
            builder.setSound(null);
            builder.setOnlyAlertOnce(true);
            updateNotification = builder.build();

            // 创建PendingIntent
            updateIntent = new Intent();
            updateIntent.setAction("com.weldaro.rider.action.download_apk");
            // Initial tap action with request code 0; on completion it is replaced by an intent
            // that opens the installer.
            updatePendingIntent = PendingIntent.getActivity(this, 0, updateIntent, 0);

            // 设置通知
            updateNotification.icon = R.drawable.push_small;
            updateNotification.tickerText = app_name;
            // refreshUI and the handler rewrite notification_text and notification_progress on
            // this same Notification object and re-post it under mNotificationId, so one entry is
            // updated in place.
            updateNotification.contentView = new RemoteViews(getPackageName(), R.layout.dwd_download_notification);
            updateNotification.contentIntent = updatePendingIntent;
            updateNotification.contentView.setTextViewText(R.id.notification_text, app_name + "升级通知");
            updateNotification.contentView.setProgressBar(R.id.notification_progress, 100, progressNum, false);
            // 将通知添加到通知栏
            updateNotificationManager.notify(mNotificationId, updateNotification);
        }
        // 开启一个新的线程下载
        new Thread(new UpdateRunnable()).start();

        // Returns the default start mode of Service.
        return super.onStartCommand(intent, flags, startId);
    }

    class UpdateRunnable implements Runnable {
        Message message = updateHandler.obtainMessage();

        public void run() {

            File deFile;
            if (isSdCard) {
                Log.v("version-log", "check App out put to sdcard file");
                deFile = new File(Environment.getExternalStorageDirectory(), pack_path);
            } else {
                Log.v("version-log", "check App out put to private file");
                deFile = getFilesDir();
            }
            if (!deFile.exists()) {
                deFile.mkdirs();
            }
            // Called with the directory and the ".apk" suffix before the new target file is named
            // in it.
            FileUtils.deletFile(deFile.getAbsolutePath(), ".apk");
            updateFile = new File(deFile.getPath(), app_file);
            Log.v("version-log", "check App download file : " + updateFile);

            // enqueue is asynchronous, so this returns at once and this thread ends; the transfer
            // continues on OkHttp's dispatcher thread.
            downloadUpdateFile(app_url, updateFile);

        }

    }

    public void downloadUpdateFile(String downloadUrl, final File saveFile) {

        OkHttpClient okHttpClient = new OkHttpClient();
        // The "Connection: close" header asks the server not to keep the connection alive after
        // the response.
        Request request = new Request.Builder().url(downloadUrl).addHeader("Connection", "close").build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network errors and cancellation are reported as failure with no delay.
                sendUpdateMessage(DOWNLOAD_FAIL, 0);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // isSuccessful means a 2xx status; any other code goes to the else branch.
                if (response.isSuccessful()) {
                    // 缓存文件定义
                    File cacheFile = new File(saveFile.getPath() + ".tmp");
                    // 清除老的缓存文件
                    if (cacheFile.exists()) {
                        cacheFile.delete();
                    }
                    // 删除旧的目标文件
                    if (saveFile.exists()) {
                        saveFile.delete();
                    }
                    InputStream in = null;
                    FileOutputStream out = null;
                    try {
                        cacheFile.createNewFile();
                        in = response.body().byteStream();
                        out = new FileOutputStream(cacheFile);
                        byte[] buffer = new byte[2048];
                        // Read after the stream opens; -1 means the length is unknown.
                        updateTotalSize = response.body().contentLength();
                        int readsize = 0;
                        while ((readsize = in.read(buffer)) != -1) {
                            out.write(buffer, 0, readsize);
                            totalSize += readsize;
                            // 刷新下载进度，refreshUI中控制通知频率
                            if (isInstall) {
                                refreshUI();
                            }
                        }
                        out.flush();

                        // With an unknown length any amount received counts as complete; otherwise
                        // the count must match exactly, e.g. 10,000,000 bytes received of
                        // 10,485,760 expected gives DOWNLOAD_FAIL.
                        if (updateTotalSize < 0 || totalSize == updateTotalSize) {
                            Log.v("version-log", "check App download complete  --- ");
                            // 下载完成后，将缓冲文件mv为准确文件
                            cacheFile.renameTo(saveFile);
                            //完成之后延迟1秒钟再安装apk
                            sendUpdateMessage(DOWNLOAD_COMPLETE, 1000);
                        } else {
                            sendUpdateMessage(DOWNLOAD_FAIL, 0);
                        }
                    } catch (Exception ex) {
                        sendUpdateMessage(DOWNLOAD_FAIL, 0);
                    } finally {
                        closeStream(in);
                        closeStream(out);
                    }
                } else {
                    // Closes the response to release the connection, since the body is never read
                    // on this path.
                    response.close();
                    sendUpdateMessage(DOWNLOAD_FAIL, 0);
                }
            }
        });

    }

    private void refreshUI() {
        // The first call always posts; later calls post only when percent minus one exceeds
        // downloadCount, e.g. with count 1 a 2% reading is skipped and 3% posts, making count 2.
        // The count rises by one per post, so after a large jump in percentage every chunk posts
        // until it catches up.
        if (downloadCount == 0 || (int) (totalSize * 100l / updateTotalSize) - 1 > downloadCount) {
            downloadCount += 1;
            // Multiplying by 100L before dividing keeps the percentage in long arithmetic, e.g.
            // 5,242,880 of 10,485,760 bytes gives 50.
            progressNum = (int) (totalSize * 100l / updateTotalSize) ;
            // 发广播刷新进度条
            Intent intent = new Intent();
            intent.setAction("com.weldaro.rider.progressbar.progress.action");
            // PROGRESS_STATUS 0 marks progress; the failure path sends 1 with the last percentage.
            intent.putExtra("PROGRESS_STATUS", 0);
            intent.putExtra("PROGRESSBAR_PROGRESS", progressNum);
            sendBroadcast(intent);
            // 计算已经下载的数据大小
            DecimalFormat deformat = (DecimalFormat) NumberFormat.getInstance();
            deformat.applyPattern("0.00");
            // Bytes are converted to megabytes with two decimals, e.g. 5,242,880 bytes gives
            // "5.00".
            String already = deformat.format(totalSize / 1024.00d / 1024.00d);
            String total = deformat.format(updateTotalSize / 1024.00d / 1024.00d);
            // update percent and download size info
            updateNotification.contentView.setTextViewText(R.id.notification_text,
                    app_file + ", " + (int) (totalSize * 100l / updateTotalSize) + "%(" + already + "M/"
                            + total + "M)");
            // 更新下载进度
            updateNotification.contentView.setProgressBar(R.id.notification_progress, 100, progressNum, false);
            updateNotificationManager.notify(mNotificationId, updateNotification);
        }
    }

    /**
     * 封装消息发送
     */
    private void sendUpdateMessage(int messageType, long mills) {

        // Messages come from the handler's pool; mills is the delay in milliseconds.
        Message message = updateHandler.obtainMessage();
        message.what = messageType;
        updateHandler.sendMessageDelayed(message, mills);
    }

    /**
     * Created by the no-argument constructor while the service is constructed on the main thread,
     * so messages posted from the OkHttp thread are handled on the main thread, where the toasts
     * and startActivity run.
     */
    private final Handler updateHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            try {
                // Any exception while handling a result is printed instead of propagating on the
                // main thread.
                safeHandleMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void safeHandleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD_COMPLETE:
                    // Cleared before stopSelf so that onDestroy does not cancel the notification;
                    // the completion text stays visible.
                    isStarted = false;
                    // 是否安装
                    if (isInstall) {
                        // install new version
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Uri uri;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            uri = FileProvider.getUriForFile(DownloadService.this, "com.weldaro.rider.fileprovider", updateFile);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        } else {
                            uri = Uri.fromFile(updateFile);
                        }
                        Log.v("version-log", "check App install : " + updateFile.getPath());

                        intent.setDataAndType(uri, "application/vnd.android.package-archive");
                        // Tapping the finished notification later reopens the installer with the
                        // same intent.
                        updatePendingIntent = PendingIntent.getActivity(DownloadService.this, 0, intent, 0);
                        updateNotification.contentView.setTextViewText(R.id.notification_text, app_name + ",下载完成,点击安装");
                        updateNotification.contentView.setProgressBar(R.id.notification_progress, 100, progressNum, false);
                        updateNotification.contentIntent = updatePendingIntent;
                        updateNotificationManager.notify(mNotificationId, updateNotification);

                        toast(app_name + "下载成功");
                        // The installer is also opened right away, not only from the notification.
                        startActivity(intent);
                    }

                    // Stops the service whether or not installation was requested.
                    stopSelf();
                    break;
                case DOWNLOAD_FAIL:
                    // download fail
                    isStarted = false;
                    // 是否安装
                    if (isInstall) {
                        //仅弹出问题，不做其他的reset操作
                        if (updateNotification != null) {
                            // Requests default vibration for this final update, unlike the silent
                            // progress updates.
                            updateNotification.defaults = Notification.DEFAULT_VIBRATE;
                            updateNotification.contentView.setTextViewText(
                                    R.id.notification_text, app_name
                                            + ",下载失败");
                            updateNotification.contentView.setProgressBar(
                                    R.id.notification_progress, 100,progressNum,
                                    false);
                            updateNotificationManager.notify(mNotificationId,
                                    updateNotification);
                        }
                        toast(app_name + "下载失败");
                        // 发广播刷新进度条
                        Intent intent = new Intent();
                        intent.setAction("com.weldaro.rider.progressbar.progress.action");
                        intent.putExtra("PROGRESS_STATUS", 1);
                        intent.putExtra("PROGRESSBAR_PROGRESS", progressNum);
                        sendBroadcast(intent);
                    }
                    stopSelf();
                    break;
                // Any other message code also ends the download state and stops the service.
                default:
                    isStarted = false;
                    stopSelf();
                    break;
            }
        }


    };

    /**
     * Closing errors are printed and swallowed, so closing one stream never prevents closing the
     * other.
     */
    private void closeStream(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Still marked running here means the service is stopping mid-download, so the progress
        // notification is removed; pending messages such as a delayed DOWNLOAD_COMPLETE are
        // dropped.
        if (isStarted) {
            cleanNotification();
        }
        isStarted = false;
        if (updateHandler != null) {
            updateHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * 清除通知栏
     */
    public void cleanNotification() {
        if (updateNotificationManager != null) {
            updateNotificationManager.cancel(mNotificationId);
        }
    }

    /**
     * Message codes passed through sendUpdateMessage and switched on in safeHandleMessage.
     */
    private static final int DOWNLOAD_COMPLETE = 0;
    private static final int DOWNLOAD_FAIL = 1;

    @Override
    public IBinder onBind(Intent intent) {
        // Used only as a started service; binding returns no interface.
        return null;
    }
}
