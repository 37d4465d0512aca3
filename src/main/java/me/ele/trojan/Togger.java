/*
 * Keeps a per-day text log in the app's files directory and uploads the finished log files as gzip
 * archives. Every file operation runs on one single-thread executor under lock, so writes, day
 * rollover and uploads never overlap and run in call order. init opens today's file on that
 * executor and only then sets initialized; before that, log calls are dropped. An upload closes
 * the writer, gzips and saves each plain file through AVFile, deletes it, then reopens today's
 * file. startCheckUpload asks the helper for an upload config, schedules polling from it and, when
 * asked, starts the upload service once.
 */
package me.ele.trojan;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import com.avos.avoscloud.AVFile;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.GZIPOutputStream;

import me.ele.trojan.bean.UploadConfigWrapper;
import me.ele.trojan.config.TrojanConfig;
import me.ele.trojan.helper.IUploadConfigHelper;
import me.ele.trojan.helper.UploadConfigStore;
import me.ele.trojan.listener.UploadCallback;
import me.ele.trojan.listener.UploadConfigListener;
import me.ele.trojan.log.Logger;
import me.ele.trojan.remote.RemoteLogger;
import me.ele.trojan.service.UploadScheduler;
import me.ele.trojan.service.UploadServiceV14;
import me.ele.trojan.service.UploadServiceV19;
import me.ele.trojan.utils.ContextHolder;
import me.ele.trojan.utils.DeviceInfo;
import me.ele.trojan.utils.LogFileArchiver;

public final class Togger {

    /**
     * Guards writer and logDate; every executor task that touches the log file holds it.
     */
    private final Object lock = new Object();
    private TrojanConfig config;
    private IUploadConfigHelper uploadConfigHelper;
    /**
     * Day of the file the current writer is bound to; doLog compares it with today's date to
     * detect a day change.
     */
    private String logDate;
    /**
     * Set only after the first openLogFile has run, so logAsync drops entries, rather than
     * queueing them, until the file exists.
     */
    private AtomicBoolean initialized = new AtomicBoolean(false);
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private BufferedWriter writer;
    /**
     * A single thread keeps log writes and uploads in the order they were submitted.
     */
    private static ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Set on the caller's thread when an upload is queued and cleared on the main thread once it
     * ends; a second upload requested meanwhile finishes at once.
     */
    private boolean uploading = false;
    /**
     * Lets startUploadServiceDelay start the service only once; reset if starting it throws, so a
     * later call may retry.
     */
    private boolean serviceStarted = false;

    private static volatile Togger instance;

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to other
     * threads.
     */
    public static Togger getInstance() {
        if (instance == null) {
            synchronized (Togger.class) {
                if (instance == null) {
                    instance = new Togger();
                }
            }
        }
        return instance;
    }

    /**
     * Gives the year-month-day string used both as the log file name and as logDate.
     */
    private static String formatDate() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        return simpleDateFormat.format(Calendar.getInstance().getTime());
    }

    private static String formatDateTime() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);
        return simpleDateFormat.format(Calendar.getInstance().getTime());
    }

    /**
     * Needs Trojan.init to have run, because the directory is resolved from its stored application
     * context.
     */
    private static File getLogDir() {
        File dir = new File(Trojan.getInstance().getApplicationContext().getFilesDir(), getLogDirName());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    private static String getLogDirName() {
        return Trojan.getInstance().getApplicationContext().getPackageName() + "_trojanLog";
    }

    // 防止外部直接new出来
    private Togger() {
    }

    /**
     * 初始化 Togger
     */
    public void init(TrojanConfig config, IUploadConfigHelper helper) {
        Logger.debug("init");

        ContextHolder.init(config.getContext());

        this.config = config;
        this.uploadConfigHelper = helper;

        // Without the permission neither the upload check nor the file opening happens, so
        // initialized stays false and every later log call is dropped.
        if (!hasWritePermission()) {
            Logger.warn("has no writed permission");
        } else {
            // The upload config check runs on the main thread two seconds after init, and asks for
            // the upload service to be started.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startCheckUpload(true);
                }
            }, 2000);
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    synchronized (lock) {
                        openLogFile();
                        initialized.set(true);
                    }
                }
            });
        }
    }

    /**
     * The "User" entry is queued before the config changes, but new file headers and upload names
     * read the config when they run and so see the new value.
     */
    public void refreshUserInfo(String userInfo) {
        Logger.debug("refreshUserInfo:" + userInfo);
        log("User", userInfo);
        config.setUserInfo(userInfo);
    }

    public void startUploadServiceDelay() {
        // 去重
        Logger.debug("startUploadServiceDelay,startServiceFlag:" + serviceStarted);
        if (serviceStarted) {
            return;
        }
        serviceStarted = true;

        final Context context = config.getContext();
        // Waits ten seconds; on API 19 and above it starts UploadServiceV19 once, below that it
        // sets a repeating wakeup alarm that fires the older service right away and then every
        // UploadScheduler.getInterval().
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        Intent intent = new Intent(context, UploadServiceV19.class);
                        intent.setAction("UploadActionV19");
                        context.startService(intent);
                    } else {
                        Intent intent = new Intent(context, UploadServiceV14.class);
                        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                        PendingIntent pi = PendingIntent.getService(context, 0, intent, 0);
                        am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), UploadScheduler.getInterval(), pi);
                    }
                } catch (Exception e) {
                    serviceStarted = false;
                    e.printStackTrace();
                }
            }
        }, 10 * 1000l);
    }


    public void startCheckUpload(final boolean startService) {
        Logger.debug("startCheckUpload");
        log("Upload", "startCheckUpload");
        // With no helper nothing is checked and the service is never started from here.
        if (uploadConfigHelper != null) {
            uploadConfigHelper.startCheckUpload(new UploadConfigListener() {
                @Override
                public void onSuccess(UploadConfigWrapper rsp) {
                    Logger.debug("Togger->onSuccess");
                    log("Upload", "onSuccess");
                    // Polling is rescheduled from the returned config before it is stored together
                    // with the current user info.
                    UploadScheduler.schedule(rsp.getLogConfig().getPollInterval());
                    if (startService) {
                        startUploadServiceDelay();
                    }
                    UploadConfigStore.save(rsp.getLogConfig(), config.getUserInfo());
                }

                @Override
                public void onError() {
                    log("Upload", "onError");
                    Logger.warn("Togger->onError");
                    // A failed check still starts the service when asked, just without a new
                    // schedule.
                    if (startService) {
                        startUploadServiceDelay();
                    }
                }
            });
        }
    }

    /**
     * The callback always gets a finish call: at once on missing permission or a running upload,
     * otherwise from doUpload on the main thread.
     */
    public void upload(final String name, final UploadCallback callback) {
        if (!hasWritePermission()) {
            callback.onFinish();
            return;
        }
        if (uploading) {
            callback.onFinish();
            return;
        }
        uploading = true;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    doUpload(name, callback);
                }
            }
        });
    }

    private boolean hasWritePermission() {
        return ContextCompat.checkSelfPermission(config.getContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Failure path: writes the message to the log and the remote logger, then clears uploading and
     * calls the no-argument onFinish on the main thread.
     */
    private void finishUpload(String msg, final UploadCallback callback) {
        log("Upload", msg);

        RemoteLogger.logInfo(msg);

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                uploading = false;
                callback.onFinish();
            }
        });
    }

    /**
     * 上传日志文件
     */
    private void doUpload(final String name, final UploadCallback callback) {
        Logger.debug("doUpload");
        log("Upload", "doUpload");
        try {
            //先关闭之前的 writer
            writer.close();
            writer = null;
        } catch (IOException e) {

            //重新初始化日志文件
            openLogFile();

            Logger.warn("doUpload() io exception:" + e.toString());
            log("Upload", "doUpload() io exception");
            finishUpload(Log.getStackTraceString(new Throwable(e)), callback);

            e.printStackTrace();
            return;
        } catch (Exception e) {
            log("Upload", "doUpload() RuntimeException");
            finishUpload(Log.getStackTraceString(new Throwable(e)), callback);
            e.printStackTrace();
            return;
        }
        try {
            //zip log files
            File dir = getLogDir();
            // Files still open for writing are not touched here because the writer was closed
            // above.
            File[] files = dir.listFiles();
            if (files == null) {
                openLogFile();
                finishUpload("doUpload() listFiles returned null", callback);
                return;
            }
            for (File file : files) {
                // Archives left by earlier attempts are skipped; openLogFile removes them later.
                if (file.getName().endsWith(".gz")) {
                    continue;
                }
                File gzFile = gzipFile(file);
                String leanCloudName = buildLeanCloudName(file.getName());
                Logger.debug("leanCloudFileName:" + leanCloudName);
                // save() uploads synchronously on this executor thread, so log entries queued
                // meanwhile wait until the whole upload is done.
                AVFile.withAbsoluteLocalPath(leanCloudName, gzFile.getAbsolutePath()).save();
                // Each file is deleted only after its archive was saved; an exception stops the
                // loop and leaves the remaining files for the next upload.
                gzFile.delete();
                file.delete();
            }

            //重新初始化日志文件
            openLogFile();

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    uploading = false;
                    // Success passes the upload name to the callback, unlike finishUpload.
                    callback.onFinish(name);
                }
            });

        } catch (Exception e) {
            openLogFile();
            Logger.warn("doUpload() exception" + e.getMessage());
            finishUpload(Log.getStackTraceString(new Throwable(e)), callback);
            e.printStackTrace();
        }
    }

    /**
     * Builds "deviceInfo" (only when user info is empty) plus user info, "-", and the file name,
     * then URL-encodes and lowercases it; user "U1" and file "f" give "u1-f.gz". With no user and
     * no device info every file is named "log.gz".
     */
    private String buildLeanCloudName(String name) {
        StringBuilder fileNameBuilder = new StringBuilder();
        if (TextUtils.isEmpty(config.getUserInfo())) {
            if (!TextUtils.isEmpty(config.getDeviceInfo())) {
                fileNameBuilder.append(config.getDeviceInfo());
            } else {
                return "log" + ".gz";
            }
        }
        fileNameBuilder.append(config.getUserInfo()).append("-").append(name);
        try {
            return URLEncoder.encode(fileNameBuilder.toString(), "utf-8").toLowerCase() + ".gz";
        } catch (Exception e) {
            e.printStackTrace();
            return "log" + ".gz";
        }
    }

    /**
     * gzip 压缩文件
     */
    private File gzipFile(File file) throws IOException {
        FileInputStream fis = null;
        GZIPOutputStream gzos = null;
        File gzFile = null;
        FileOutputStream fos = null;
        try {
            fis = new FileInputStream(file);
            //创建 gz 文件
            gzFile = createGzFile(file);
            fos = new FileOutputStream(gzFile);
            //创建 gz 压缩流
            gzos = new GZIPOutputStream(fos);

            // Copies in 1024-byte chunks until read returns no more data.
            byte[] buf = new byte[1024];
            int len;
            while ((len = fis.read(buf)) > 0) {
                gzos.write(buf, 0, len);
            }

            // finish() is not called explicitly on API 19
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.KITKAT) {
                gzos.finish();
            }

            return gzFile;
        } catch (Exception e) {
            e.printStackTrace();
            // The error is rethrown so doUpload stops and reports it.
            throw e;
        } finally {
            if (gzos != null) {
                gzos.flush();
                gzos.close();
            }
            if (fis != null) {
                fis.close();
            }
        }
    }

    /**
     * The archive sits next to its source as name plus ".gz", replacing any older archive of the
     * same name.
     */
    private File createGzFile(File file) throws IOException {
        String gzName = getGzName(file);
        String gzPath = file.getParentFile().getPath() + File.separator + gzName;
        File gzFile = new File(gzPath);
        if (gzFile.exists()) {
            gzFile.delete();
        }
        gzFile.createNewFile();
        return gzFile;
    }

    private String getGzName(File file) {
        return file.getName() + ".gz";
    }

    /**
     * 日志记录
     *
     * @param type 日志的类型
     * @param log  日志内容
     */
    public static void log(final String type, final String log) {
        getInstance().logAsync(type, log);
    }

    /**
     * 异步线程记录
     */
    private void logAsync(final String type, final String log) {
        // Checked on the caller's thread; entries arriving before init completes or without
        // permission are lost.
        if (!initialized.get() || !hasWritePermission()) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    doLog(type, log);
                }
            }
        });
    }

    /**
     * 新开一个日志文件
     */
    private void openLogFile() {
        // Reuses today's file if present, appending to it; otherwise creates it and writes a
        // header first.
        try {
            File dir = getLogDir();
            File[] files = dir.listFiles();
            if (files != null) {

                String todayFileName = formatDate();
                long now = System.currentTimeMillis();

                boolean exist = false;
                for (File file : files) {
                    if (file.getName().equals(todayFileName)) {
                        exist = true;
                    } else {
                        // Removes any file except today's whose last change is more than five days
                        // old, 432,000,000 ms.
                        if (now - file.lastModified() > 5 * 24 * 3600 * 1000) {
                            file.delete();
                        }
                    }
                    // Every archive left in the directory is deleted, including ones from an
                    // interrupted upload.
                    if (file.getName().endsWith(".gz")) {
                        file.delete();
                    }
                }

                File todayFile = new File(dir, todayFileName);
                // When listFiles returns null nothing here runs and writer keeps its old value.
                if (!exist) {
                    todayFile.createNewFile();
                }
                FileOutputStream fileOutputStream = new FileOutputStream(todayFile, exist);
                OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileOutputStream);
                writer = new BufferedWriter(outputStreamWriter);

                logDate = formatDate();

                if (!exist) {
                    writeHeader();
                }
            }
        } catch (IOException e) {
            Logger.debug("buildStream exception:" + e.getMessage());
            e.printStackTrace();
            RemoteLogger.logError(Log.getStackTraceString(new Throwable(e)));
        } catch (Exception e) {
            e.printStackTrace();
            RemoteLogger.logError(Log.getStackTraceString(new Throwable(e)));
        }
    }

    /**
     * Header line: "Basic#!" time "#!" then device info, collected device details and user info
     * joined by "#*".
     */
    private void writeHeader() throws Exception {
        String date = formatDateTime();
        String headerInfo = "Basic" + "#!" + date + "#!" + getHeaderInfo() + "\n";
        writer.write(headerInfo);
        writer.flush();
    }

    /**
     * 执行日志记录
     */
    private void doLog(String type, String log) {
        try {
            // After a failed upload the writer can be null; entries are then dropped until a file
            // is opened again.
            if (writer == null) {
                return;
            }

            // Http entries that contain any whitelisted fragment are not written.
            if ("Http".equals(type) && isWhiteListed(log)) {
                return;
            }

            String todayDate = formatDate();

            // Each entry is one line "type#!time#!text" and is flushed right away, so an upload
            // sees every written entry.
            if (todayDate.equals(logDate)) {
                String date = formatDateTime();
                writer.write(type + "#!" + date + "#!" + log + "\n");
                writer.flush();
            } else {
                // 存档昨天的 log
                try {
                    // The finally block reopens the file even when archiving throws, so the writer
                    // moves to today's file; the new file gets its header before this entry.
                    LogFileArchiver.archive(writer);
                } finally {
                    // 重新打开流
                    openLogFile();
                }
                // 写入今天 log
                String date = formatDateTime();
                writer.write(type + "#!" + date + "#!" + log + "\n");
                writer.flush();
            }
        } catch (IOException e) {
            Logger.debug("doLog() exception:" + e.getMessage());
            e.printStackTrace();
            RemoteLogger.logError(Log.getStackTraceString(new Throwable(e)));
        } catch (Exception e) {
            e.printStackTrace();
            RemoteLogger.logError(Log.getStackTraceString(new Throwable(e)));
        }
    }

    /**
     * is http request log white listed?
     */
    private boolean isWhiteListed(String log) {
        // Plain substring match against each whitelist entry; an empty or null log never matches.
        if (!TextUtils.isEmpty(log)) {
            for (String white : config.getWhiteList()) {
                if (log.contains(white)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    private String getHeaderInfo() {
        return config.getDeviceInfo() + "#*" + DeviceInfo.getInfo(Trojan.getInstance().getApplicationContext()) + "#*" + config.getUserInfo();
    }

    public String getUserInfo() {
        return config.getUserInfo();
    }

}
