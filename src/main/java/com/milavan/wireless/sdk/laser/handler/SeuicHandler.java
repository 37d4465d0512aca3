/*
 * Drives a hardware barcode scanner through the vendor Scanner library. handle opens one scanner
 * on first use, attaches the shared decode and status callbacks, registers key callbacks that
 * start and stop scanning, and applies a fixed parameter list. Decoded results go through the
 * static SeuicDecodeInfoCallback, which each handler instance joins in handle and leaves in
 * unHandle. The scanner, the open flag and the callbacks are static, so every instance shares one
 * scanner. Timeout and cancel status events are throttled and, when storage permission and
 * CapturePictConfig allow, the last image is saved as a JPEG and its path handed to UploadManager
 * on a two-thread pool.
 */
package com.milavan.wireless.sdk.laser.handler;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.RemoteException;

import com.alibaba.wireless.security.aopsdk.replace.android.os.Environment;
import com.milavan.wireless.sdk.laser.LaserScanCallback;
import com.milavan.wireless.sdk.laser.ScanLaserSDK;
import com.milavan.wireless.sdk.laser.capturepict.CapturePictConfig;
import com.milavan.wireless.sdk.laser.custom.service.SeuicHanderService;
import com.milavan.wireless.sdk.laser.upload.UploadManager;
import com.milavan.wireless.sdk.laser.util.ContextUtil;
import com.milavan.wireless.sdk.laser.util.FileUtil;
import com.milavan.wireless.sdk.laser.util.PermissionUtil;
import com.seuic.scankey.IKeyEventCallback;
import com.seuic.scankey.ScanKeyService;
import com.seuic.scanner.Scanner;
import com.seuic.scanner.ScannerFactory;
import com.seuic.scanner.StatusCallBack;

import java.io.File;
import java.io.Serializable;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SeuicHandler extends BaseHandler implements Serializable {

    /**
     * Shared by every instance: it is set in handle and read by the key callbacks, the status
     * worker tasks and barcodeSetting.
     */
    private static Scanner scanner;
    //新建线程池，防止回调函数阻塞扫码回调
    private static ThreadPoolExecutor executor = new ThreadPoolExecutor(2, 2, 5L, TimeUnit.MINUTES,
            new LinkedBlockingDeque<Runnable>(), new ThreadPoolExecutor.DiscardOldestPolicy());

    /**
     * Holds the result of scanner.open(). While it is true and scanner is non-null, handle skips
     * reopening and re-registering callbacks.
     */
    private static boolean isOpened = false;
    /**
     * One decode callback object serves all handlers; handle and unHandle add and remove instances
     * on it.
     */
    private static final SeuicDecodeInfoCallback decodeInfoCallBack = new SeuicDecodeInfoCallback();
    private static long lastCallbackTimestamp = 0L;
    /**
     * With 500 ms, a status at t=1000 ms that follows one accepted at t=700 ms is dropped (300 <
     * 500). One at t=1200 ms passes and becomes the new reference.
     */
    private static final long INTERVAL = 500L;  //扫码异常回调间隔

    private final static StatusCallBack statusCallBack = new StatusCallBack() {
        @Override
        public void onStatusCallBack(int status, int errorCode) {
            long nowTimeStamp = System.currentTimeMillis();
            if (nowTimeStamp - lastCallbackTimestamp < INTERVAL) {
                //防止高频回调
                return;
            } else {
                // Only accepted events move the reference time, so a steady stream arriving every
                // 300 ms lets every other event through (0, 600, 1200, ...).
                lastCallbackTimestamp = nowTimeStamp;
            }
            // Everything below needs the app context: the permission check here and UploadManager
            // in the worker.
            if (ContextUtil.getContext() == null) {
                return;
            }

            if (!PermissionUtil.hasPermission(ContextUtil.getContext(), PermissionUtil.STORAGE_PERMISSIONS)) {
                //如果没有写内存卡权限则不记录
                return;
            }

            //业务不需要抓异常扫码的图片
            if (!CapturePictConfig.enableCaptureAbnormalPict) {
                return;
            }

            // The image fetch, file write and upload run on the pool so the scanner's callback
            // returns at once. With two threads and an unbounded queue, extra tasks wait in line.
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // 1 - 超时
                    if (status == 1) {
                        if (CapturePictConfig.enableUploadWhenTimeout) {
                            // A null image skips both saving and uploading.
                            byte[] imageByte = scanner.getLastImageByType(1);
                            if (imageByte != null) {
                                // 本地存储照片
                                String localPath = saveImageToLocal(imageByte);

                                // 上传照片
                                UploadManager.getInstance(ContextUtil.getContext()).scanTimeoutProcess(localPath);
                            }
                        }
                    // 2 - 取消
                    } else if (status == 2) {
                        if (CapturePictConfig.enableUploadWhenCancel) {
                            byte[] imageByte = scanner.getLastImageByType(1);
                            if (imageByte != null) {
                                // 本地存储照片
                                String localPath = saveImageToLocal(imageByte);

                                // 上传照片
                                UploadManager.getInstance(ContextUtil.getContext()).scanCancelProcess(localPath);
                            }
                        }
                    }
                }
            });
        }
    };

    /**
     * Builds <external storage root>/laser_abnormal_image_dir/<userId>_<millis>_<random UUID>.jpg,
     * writes the bytes there and returns that full path. The UUID keeps two images taken in the
     * same millisecond from sharing a name.
     */
    private static String saveImageToLocal(byte[] imageByte) {
        try {
            String fileName = ScanLaserSDK.getInstance().getUserId() + '_' + System.currentTimeMillis() + '_' + UUID.randomUUID() + ".jpg";
            StringBuilder dirBuilder = new StringBuilder();
            dirBuilder.append(Environment.getExternalStorageDirectory().getAbsolutePath()).append(File.separator);
            dirBuilder.append("laser_abnormal_image_dir");
            String dirPath = dirBuilder.toString();
            FileUtil.saveByteToLocal(imageByte, dirPath, fileName);
            StringBuilder pathBuilder = new StringBuilder();
            pathBuilder.append(dirPath).append(File.separator).append(fileName);
            return pathBuilder.toString();
        } catch (Throwable throwable) {
            // Any failure, checked or not, is rethrown as the same object rather than wrapped, so
            // it surfaces unchanged on the pool thread.
            throw sneakyThrow(throwable);
        }
    }

    private final ScanKeyService mScanKeyService = ScanKeyService.getInstance();

    /**
     * Key down starts a scan and key up stops it, so scanning lasts as long as the key is held.
     * Both calls do nothing until handle has created a scanner.
     */
    private final IKeyEventCallback mCallback = new IKeyEventCallback.Stub() {
        @Override
        public void onKeyUp(int keycode) throws RemoteException {
            if (scanner != null) {
                scanner.stopScan();
            }
        }

        @Override
        public void onKeyDown(int keycode) throws RemoteException {
            if (scanner != null) {
                scanner.startScan();
            }
        }
    };

    @Override
    public void handle(Context context, LaserScanCallback callback) {

        if (context == null)
            return;

        outCallback = callback;

        // Only the first successful call opens the scanner. Later calls just rebind this instance
        // and reapply the parameters.
        if (!isOpened || scanner == null) {
            scanner = ScannerFactory.getScanner(context.getApplicationContext());
            // If open fails, isOpened stays false and the method returns before any callback or
            // parameter is set, so the next handle call tries to open again.
            isOpened = scanner.open();
            if (!isOpened) {
                return;
            }

            if (scanner == null) {
                return;
            }

            scanner.setDecodeInfoCallBack(decodeInfoCallBack);
            scanner.setStatusCallBack(statusCallBack);
            // The key codes are passed as one comma-separated string. Registration happens only
            // together with a fresh open.
            mScanKeyService.registerCallback(mCallback, "248,249,250");
        }

        // This runs on every call, not only after an open, so this instance is rebound each time
        // handle is called.
        decodeInfoCallBack.removeHandler(this);
        decodeInfoCallBack.addHandler(this);

        // The parameters are rewritten on every handle call, even when the scanner was already
        // open.
        barcodeSetting(context.getApplicationContext());

    }

    private void startSeuicHanderService(Context context) {
        Intent intent = new Intent(context, SeuicHanderService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    @Override
    public void unHandle(Context context, LaserScanCallback callback) {
        // Only this instance is detached. The scanner stays open and its callbacks stay registered
        // for any other handlers.
        outCallback = null;
        decodeInfoCallBack.removeHandler(this);
    }

    /**
     * 写入扫描头参数（参数号, 取值）
     *
     * @param context
     */
    private void barcodeSetting(Context context) {
        // Does nothing until handle has created a scanner.
        if (scanner == null) {
            return;
        }
        // Each call writes one (parameter id, value) pair as given. The whole list is applied in
        // this order on every handle call.
        scanner.setParams(289, 1);
        scanner.setParams(290, 0);
        scanner.setParams(291, 80);
        scanner.setParams(292, 1);
        scanner.setParams(293, 1);
        scanner.setParams(305, 1);
        scanner.setParams(307, 0);
        scanner.setParams(310, 2);
        scanner.setParams(311, 48);
        scanner.setParams(312, 0);
        scanner.setParams(313, 0);
        scanner.setParams(314, 0);
        scanner.setParams(321, 1);
        scanner.setParams(322, 0);
        scanner.setParams(323, 80);
        scanner.setParams(337, 1);
        scanner.setParams(338, 4);
        scanner.setParams(339, 80);
        scanner.setParams(340, 4);
        scanner.setParams(257, 1);
        scanner.setParams(258, 1);
        scanner.setParams(259, 1);
        scanner.setParams(260, 1);
        scanner.setParams(261, 1);
        scanner.setParams(263, 1);
        scanner.setParams(264, 1);
        scanner.setParams(265, 1);
        scanner.setParams(266, 1);
        scanner.setParams(267, 1);
        scanner.setParams(268, 0);
        scanner.setParams(269, 0);
        scanner.setParams(270, 0);
        scanner.setParams(276, 0);
        scanner.setParams(277, 0);
        scanner.setParams(278, 0);
        scanner.setParams(279, 0);
        scanner.setParams(280, 0);
        scanner.setParams(281, 0);
        scanner.setParams(282, 0);
        scanner.setParams(283, 0);
        scanner.setParams(802, 0);
        scanner.setParams(929, 1);
    }

    // 不包装，直接抛出原异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The unchecked cast lets a checked Throwable leave a method that declares none, because T
        // is inferred as an unchecked type at the call site. The RuntimeException return type
        // exists only so callers can write throw.
        throw (T) throwable;
    }
}
