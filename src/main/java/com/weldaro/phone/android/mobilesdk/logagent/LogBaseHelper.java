/*
 * Appends log lines to files under the app's private files directory, encrypting each line with
 * AES when possible, and decides when enough has piled up to hand the file to LogUploadService. An
 * upload is due on request, when Constants.logCount reaches MAX_LOG_COUNT, or when more than three
 * minutes have passed since Constants.lastUploadTime. Every method locks on Constants.LOCK, so
 * writes, reads, truncation and counter changes do not interleave with each other. readLogFile and
 * clearLogFile let the upload side read and then empty a file by its path relative to the files
 * directory.
 */
package com.weldaro.phone.android.mobilesdk.logagent;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.weldaro.phone.android.mobilesdk.common_util.AESUtils;
import com.weldaro.phone.android.mobilesdk.common_util.AppUtil;
import com.weldaro.phone.android.mobilesdk.common_util.EncrytionKey;
import com.weldaro.phone.android.mobilesdk.common_util.FileUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogBaseHelper {
    /**
     * log写文件
     *
     * @param isFlushNow true：立刻上传一次
     */
    public static void writeLog(final Context context, String logDir, String fileName, final String content,
                                boolean isFlushNow) {
        // The lock also covers the counters, so the increment and the threshold check below see a
        // consistent count.
        synchronized (Constants.LOCK) {
            BufferedOutputStream bos = null;
            FileOutputStream fos = null;
            String enryptString = null;
            try {
                // Exceptions and OutOfMemoryError from encryption are swallowed so they can't stop
                // the write. The empty check below then falls back to the plain text.
                enryptString = AESUtils.encrypt(EncrytionKey.getEncrytKey(), content);
            } catch (Exception e) {

            } catch (OutOfMemoryError e) {

            }
            // 加密失败时写入原文
            if (TextUtils.isEmpty(enryptString)) {
                enryptString = content;
            }
            StringBuilder sb = new StringBuilder(enryptString);
            // Each entry ends with a newline, which keeps separate encrypted entries apart in the
            // file.
            sb.append("\n");
            try {

                // logDir and fileName are concatenated without separators, so both must begin with
                // one, as in files dir + "/logs" + "/userTempLog.txt".
                String filepath = context.getFilesDir().getAbsolutePath() + logDir;
                File dir = new File(filepath);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // The file is opened in append mode, so earlier entries stay until the file is
                // renamed.
                fos = new FileOutputStream(filepath + fileName, true);
                bos = new BufferedOutputStream(fos);
                bos.write(sb.toString().getBytes());

                bos.flush();
                Constants.logCount++;
                // 3 × 60 × 1000 = 180000 ms.
                final long TIME_3MINUTES = 3 * 60 * 1000;
                // 时间差值计算,控制上传次数
                long duration = System.currentTimeMillis()
                        - Constants.lastUploadTime;

                // Example: with lastUploadTime 100000 and now 290000, duration is 190000, which
                // exceeds 180000. This write therefore triggers an upload even if only one entry
                // is pending.
                if (isFlushNow || Constants.logCount >= Constants.MAX_LOG_COUNT
                        || duration > TIME_3MINUTES) {
                    File filelog = new File(filepath, fileName);
                    boolean isReplay = false;
                    // The pending file is renamed to USER_LOG_FILE. Only a successful rename
                    // starts LogUploadService and resets the counter and timer.
                    if (filelog.exists()) {
                        isReplay = FileUtils.renameFile(filelog, Constants.USER_LOG_FILE, "");
                    }
                    if (isReplay) {
                        Intent intent = new Intent(context,
                                LogUploadService.class);
                        context.startService(intent);
                        Constants.logCount = 0;
                        Constants.lastUploadTime = System.currentTimeMillis();
                    } else {
                        // If the file was missing or the rename failed, the pending file is
                        // uploaded directly. The counters stay as they were, so the next write
                        // tries again.
                        LogSendManager.uploadLogFile(context, filepath
                                + fileName, false);
                    }
                }

            } catch (Throwable e) {
                // Any failure, including one from the direct upload, is only printed; the caller
                // never sees it.
                e.printStackTrace();
            } finally {
                try {
                    if (bos != null) {
                        bos.close();
                    }
                    if (fos != null) {
                        fos.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * log写文件
     *
     * @param isFlushNow true：立刻上传一次
     */
    public static void writeLogAndUpload(final Context context, String logDir, String fileName, final String content,
                                         boolean isFlushNow) {
        synchronized (Constants.LOCK) {
            BufferedOutputStream bos = null;
            FileOutputStream fos = null;
            String enryptString = null;
            try {
                enryptString = AESUtils.encrypt(EncrytionKey.getEncrytKey(), content);
            } catch (Exception e) {
            } catch (OutOfMemoryError e) {
            }
            // 加密失败时写入原文
            if (TextUtils.isEmpty(enryptString)) {
                enryptString = content;
            }
            StringBuilder sb = new StringBuilder(enryptString);
            sb.append("\n");
            try {
                String filepath = context.getFilesDir().getAbsolutePath() + logDir;
                File dir = new File(filepath);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                fos = new FileOutputStream(filepath + fileName, true);
                bos = new BufferedOutputStream(fos);
                bos.write(sb.toString().getBytes());
                bos.flush();
                Constants.logCount++;
                final long TIME_3MINUTES = 3 * 60 * 1000;
                // 时间差值计算,控制上传次数
                long duration = System.currentTimeMillis() - Constants.lastUploadTime;
                if (isFlushNow || Constants.logCount >= Constants.MAX_LOG_COUNT || duration > TIME_3MINUTES) {
                    // Unlike writeLog, this starts the service whatever renameTempFile did. The
                    // returned name is used only by the fallback below.
                    String tmp_name = FileUtils.renameTempFile(filepath, fileName, Constants.USER_LOG_FILE, Constants.USER_LOG_NAME);
                    try {
                        Intent intent = new Intent(context,
                                LogUploadService.class);
                        context.startService(intent);
                        Constants.logCount = 0;
                        Constants.lastUploadTime = System.currentTimeMillis();

                    } catch (Throwable e) {
                        // 无法启动上传服务时直接上传
                        boolean isServiceRunning = AppUtil.isServiceRunning(context, LogUploadService.class.getName());
                        // The direct upload runs only when startService threw and the service is
                        // not already running. The counters are not reset on this path.
                        if (!isServiceRunning) {
                            LogSendManager.uploadLogFile(context, filepath
                                    + tmp_name, false);
                        }
                    }


                }

            } catch (Throwable e) {
                // Errors are logged with their stack trace and not rethrown.
                Log.e("Log", Log.getStackTraceString(e));
            } finally {
                try {
                    if (bos != null) {
                        bos.close();
                    }
                    if (fos != null) {
                        fos.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 读log文件
     */
    public static String readLogFile(Context context, String fileName) {
        synchronized (Constants.LOCK) {
            try {
                // Stays null for an empty file, so callers get null both for no content and for a
                // read failure.
                String result = null;
                String filepath = context.getFilesDir().getAbsolutePath() + fileName;
                FileInputStream fis = new FileInputStream(filepath);
                int tempByte;
                byte buffer[] = new byte[1024];
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Reads in 1 KB chunks until end of stream, copying only the bytes actually read
                // each time.
                while ((tempByte = fis.read(buffer)) != -1) {
                    baos.write(buffer, 0, tempByte);
                }
                fis.close();
                // The bytes are decoded with the platform default charset, the same one getBytes
                // uses in the write methods.
                String content = new String(baos.toByteArray());
                if (content.length() != 0) {
                    result = content;
                }
                return result;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * 清空log文件
     */
    public static void clearLogFile(Context context, String fileName) {
        synchronized (Constants.LOCK) {
            try {
                String filepath = context.getFilesDir().getAbsolutePath() + fileName;
                // Opening without append truncates the file to zero length, or creates it when it
                // is missing.
                FileOutputStream fos = new FileOutputStream(filepath);
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 当前系统时间
     */
    public static String getCurrentTime() {
        Date nowTime = new Date();
        // A fresh formatter is built on each call, so no SimpleDateFormat instance is shared
        // between callers.
        SimpleDateFormat simpleTimeFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        return simpleTimeFormat.format(nowTime);
    }
}
