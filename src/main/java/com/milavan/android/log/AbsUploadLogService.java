/*
 * Uploads one log file on request. A started-service intent carries a bare file name, which the
 * service checks. It then asks the shared FileLogDelegate to write out its cached lines, and
 * either dumps logcat into a file ending in -logcat or picks an existing log file. The File is
 * handed to onUploadLog, which subclasses implement, all inside onStartCommand and so on the
 * thread that delivers it.
 */
package com.milavan.android.log;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * 日志上传服务，负责准备日志文件，子类只需要实现文件上传的逻辑即可。
 */
public abstract class AbsUploadLogService extends Service{

    /**
     * 上传日志 action
     */
    public static final String ACTION_UPLOAD_LOG = "com.milavan.android.log.action_upload_log";

    /**
     * 日志文件名称，以 -logcat 结尾时会导出 logcat
     */
    private static final String EXTRA_FILE_NAME  = "extra_file_name";

    /**
     * TAG
     */
    private static final String TAG = AbsUploadLogService.class.getSimpleName();

    private FileLogDelegate delegate;

    /**
     * 启动上传服务
     */
    public static void startService(Context context, Class<?> clazz, String fileName) {
        // clazz names the concrete subclass; the action and extra set here are exactly what
        // onStartCommand and onHandleIntent check.
        Intent intent = new Intent(context, clazz);
        intent.setAction(ACTION_UPLOAD_LOG);
        intent.putExtra(EXTRA_FILE_NAME, fileName);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Kept for the service's lifetime; the delegate is a process-wide singleton shared with
        // the file printer.
        delegate = FileLogDelegate.getInstance();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or blank action is ignored; only ACTION_UPLOAD_LOG does work, and the
        // default start result is returned in every case.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }

        String action = intent.getAction();
        if (action == null || action.trim().length() <= 0) {
            return super.onStartCommand(intent, flags, startId);
        }

        if (ACTION_UPLOAD_LOG.equals(action)) {
            onHandleIntent(intent);
        }

        return super.onStartCommand(intent, flags, startId);
    }

    private void onHandleIntent(Intent intent) {
        if (intent == null || !ACTION_UPLOAD_LOG.equals(intent.getAction())) {
            return;
        }

        final String fileName = intent.getStringExtra(EXTRA_FILE_NAME);
        // 判断文件名称
        if (fileName == null || fileName.isEmpty()) {
            Log.e(TAG, "File name is null or empty");

            return;
        }

        // 只接受日志目录下的文件名，不接受路径
        if (!fileName.equals(new File(fileName).getName())
                || ".".equals(fileName) || "..".equals(fileName)) {
            Log.e(TAG, String.format("Invalid file name(%s).", fileName));

            return;
        }

        // Queues the cached lines to be appended to today's file on the delegate's worker thread;
        // it does not wait for that write.
        delegate.flush();
        String filePath = FileUtil.getLogFilePath(fileName);
        // 预处理日志文件
        if (fileName.endsWith("-logcat")) {
            createAndUploadLogcat(fileName, filePath);
        } else {
            uploadCNLog(fileName, filePath);
        }
    }

    private void createAndUploadLogcat(String fileName, String filePath) {
        File logcatFile = new File(filePath);
        try {
            // This returns false without error if the file already exists. A failure is
            // printed, and the upload is skipped.
            logcatFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        Log.i("logcatFile: ", logcatFile.getAbsolutePath());

        Process process = null;
        try {
            // logcat -d dumps the current buffer and exits, and -f sends it to the file, so
            // waitFor returns once the dump is written.
            process = Runtime.getRuntime().exec(new String[]{"logcat", "-d", "-f", logcatFile.getAbsolutePath()});
            process.waitFor();
        } catch (IOException e) {
            Log.e(TAG, "exec", e);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so code higher up can still see it.
            Thread.currentThread().interrupt();
            Log.e(TAG, "exec", e);
        } finally {
            if (process != null) {
                closeProcess(process);
            }
        }

        // Reached even when exec or waitFor failed, so the upload gets whatever the file holds,
        // possibly nothing.
        onUploadLog(logcatFile);
    }

    private static void closeProcess(Process process) {
        try {
            // If one close throws, the remaining closes are skipped, but destroy still runs.
            process.getOutputStream().close();
            process.getInputStream().close();
            process.getErrorStream().close();
        } catch (IOException e) {
            Log.e(TAG, "close", e);
        }
        process.destroy();
    }

    private void uploadCNLog(String fileName, String filePath) {
        File logFile = new File(filePath);
        // Unlike the logcat path, nothing is created here; a missing file only logs an error and
        // skips the upload.
        if (!logFile.exists()) {
            Log.e(TAG, String.format("File is not exists, check your file name(%s) please.", fileName));
            return;
        }

        onUploadLog(logFile);
    }

    /**
     * 文件上传
     * @param file 上传文件
     */
    protected abstract void onUploadLog(File file);

}
