/*
 * Receives scan results from the platform scanner listener and routes each one by whether any text
 * was decoded. An empty result counts as a failed scan: on a background HandlerThread, its image
 * is either deleted or, depending on CapturePictConfig, saved and uploaded as a timeout or a
 * cancel. A decoded result has its image read on the background thread and its file deleted. The
 * result is then delivered on the main thread to every registered BaseHandler. The image comes
 * from IDataHandler.miScanInterface as raw bytes when CustomDeviceConfig.isIDataCNZS() holds, and
 * otherwise from the file at imagePath.
 */
package com.milavan.wireless.sdk.laser.handler;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IScanListener;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.wireless.security.aopsdk.replace.android.os.Environment;
import com.milavan.wireless.sdk.laser.LaserScanResult;
import com.milavan.wireless.sdk.laser.ScanLaserSDK;
import com.milavan.wireless.sdk.laser.capturepict.CapturePictConfig;
import com.milavan.wireless.sdk.laser.custom.CustomDeviceConfig;
import com.milavan.wireless.sdk.laser.upload.UploadManager;
import com.milavan.wireless.sdk.laser.util.ConvertBitmap;
import com.milavan.wireless.sdk.laser.util.FileUtil;
import com.milavan.wireless.sdk.laser.util.PermissionUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ScanListenerImpl implements IScanListener {
    /**
     * Receives each successful result; the list is iterated on the main thread when a result is
     * delivered.
     */
    private List<BaseHandler> handlerList;
    private Handler           handler;
    private HandlerThread     handlerThread;
    private Handler           threadHandler;
    /**
     * Sets the minimum gap in milliseconds between handled empty results. lastCallbackTimestamp is
     * static, so all instances share the gap.
     */
    private static final long INTERVAL = 500;
    private static long lastCallbackTimestamp;
    private Context context;

    public ScanListenerImpl() {
        handler = new Handler(Looper.getMainLooper());
        handlerThread = new HandlerThread("HandlerThread");
        handlerList = new ArrayList<>();
        // The thread must be started before getLooper is called, because getLooper returns null
        // for a thread that is not alive.
        handlerThread.start();
        threadHandler = new Handler(handlerThread.getLooper());
    }

    public void addHandler(BaseHandler handler) {
        handlerList.add(handler);
    }

    public void removeHandler(BaseHandler handler) {
        handlerList.remove(handler);
    }

    public void clearHandler() {
        handlerList.clear();
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void onScanResults(final String scannedResultData, final int codeType, final long scanTime, long decodeTime,
                              final String imagePath) {
        // Taken on entry and used as the stage-1 end for successful results, so it leaves out time
        // spent reading images and waiting in either thread's queue.
        long callbackTimeMillis = System.currentTimeMillis();

        // 拿到调用onscanResults时刻的 最新的图片数据，需要持有一份，在线程中使用容易时序混乱，导致图片和当时扫描条码不对应
        final byte[] finalRawImageBytes = ((CapturePictConfig.enableCaptureAbnormalPict || CapturePictConfig.enableCaptureSuccessPict) && CustomDeviceConfig.isIDataCNZS() && (IDataHandler.miScanInterface != null))
                ? IDataHandler.miScanInterface.getLastImage() : null;

        // Empty text means no barcode was decoded. Throttling happens before the other checks:
        // with empty results at 10000, 10300 and 10600 ms, the second is dropped (300 < 500) and
        // the third is handled (600 measured from 10000). The timestamp is updated even if a later
        // check then returns.
        if (TextUtils.isEmpty(scannedResultData)) {
            if (callbackTimeMillis - lastCallbackTimestamp < INTERVAL) {
                return;
            }
            lastCallbackTimestamp = callbackTimeMillis;

            if (context == null) {
                return;
            }
            // Without storage permission, nothing is deleted or uploaded.
            if (!PermissionUtil.hasPermission(context, PermissionUtil.STORAGE_PERMISSIONS)) {
                return;
            }
            // With abnormal capture off, the scanner's saved image is deleted off the main thread.
            // The isIDataCNZS device is the exception, because its images arrive as raw bytes and
            // no file exists.
            if (!CapturePictConfig.enableCaptureAbnormalPict) {
                if (CustomDeviceConfig.isIDataCNZS()) {
                    // do nothing, 没有客户端保存文件，不需要删除
                } else if (!TextUtils.isEmpty(imagePath) && threadHandler != null) {
                    threadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            UploadManager.getInstance(context).deletePict(imagePath);
                        }
                    });
                }
                return;
            }

            if (threadHandler == null) {
                return;
            }
            threadHandler.post(new Runnable() {
                @Override
                public void run() {

                    // Only a scanTime strictly greater than the limit counts as a timeout, and an
                    // equal one counts as a cancel: with scanTimeOut 3000, 3000 is a cancel and
                    // 3001 a timeout.
                    if (scanTime > CapturePictConfig.scanTimeOut) {
                        // trigger timeout
                        if (CapturePictConfig.enableUploadWhenTimeout) {
                            String transformedImagePath = null;
                            // Raw bytes are converted and saved under targetFilePath with a fresh
                            // name. No upload happens if the bytes are null or if saving returns
                            // null.
                            if (CustomDeviceConfig.isIDataCNZS()) {
                                if (finalRawImageBytes != null) {
                                    transformedImagePath = ConvertBitmap.convertAndSave(finalRawImageBytes, targetFilePath(), targetFileName());
                                }
                            } else {
                                transformedImagePath = imagePath;
                            }

                            if (transformedImagePath != null) {
                                UploadManager.getInstance(context).scanTimeoutProcess(transformedImagePath);
                            }
                        }

                    } else {
                        // scan cancel
                        if (CapturePictConfig.enableUploadWhenCancel) {
                            String transformedImagePath = null;
                            if (CustomDeviceConfig.isIDataCNZS()) {
                                if (IDataHandler.miScanInterface != null && finalRawImageBytes != null) {
                                    transformedImagePath = ConvertBitmap.convertAndSave(finalRawImageBytes, targetFilePath(), targetFileName());
                                }
                            } else {
                                transformedImagePath = imagePath;
                            }

                            if (transformedImagePath != null) {
                                UploadManager.getInstance(context).scanCancelProcess(transformedImagePath);
                            }
                        }
                    }
                }
            });

            return;
        }

        // The image is read before its file is deleted, and all of this runs on the background
        // thread so file work stays off the main thread.
        if (threadHandler == null) {
            return;
        }
        threadHandler.post(new Runnable() {
            @Override
            public void run() {

                byte[] pictBytes = null;
                // Image bytes are attached only when success capture is on; a failed file read is
                // printed and leaves them null.
                if (CapturePictConfig.enableCaptureSuccessPict) {
                    if (CustomDeviceConfig.isIDataCNZS()) {
                        pictBytes = finalRawImageBytes != null ? ConvertBitmap.convert(finalRawImageBytes) : null;
                    } else {
                        try {
                            pictBytes = !TextUtils.isEmpty(imagePath)
                                    ? FileUtil.readFileToByteArray(new File(imagePath)) : null;
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // The scanner's file is deleted whether or not it was read, so it does not outlive
                // the scan.
                if (!TextUtils.isEmpty(imagePath)) {
                    UploadManager.getInstance(context).deletePict(imagePath);
                }

                final byte[] finalBytes = pictBytes;

                // Delivery moves back to the main thread. Each handler gets its own result object,
                // but all of them share the same image array.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (BaseHandler h : handlerList) {
                            LaserScanResult.BarcodeResult barcodeResult =
                                    new LaserScanResult.BarcodeResult();
                            barcodeResult.setBarcode(scannedResultData);
                            // codeType is passed on as its decimal string, so 3 becomes "3".
                            barcodeResult.setType("" + codeType);
                            barcodeResult.setPictBytes(finalBytes);

                            LaserScanResult.Performance performance = new LaserScanResult.Performance();
                            performance.setStage1EndTimestamp(callbackTimeMillis);

                            LaserScanResult laserScanResult = new LaserScanResult();
                            laserScanResult.setBarcodeResult(barcodeResult);
                            laserScanResult.setPerformance(performance);
                            h.scanFinish(laserScanResult);
                        }
                    }
                });
            }
        });
    }

    /**
     * Joins the SDK user id, the current time in milliseconds and a random UUID, so two images
     * saved in the same millisecond still get different names.
     */
    private static String targetFileName() {
        return ScanLaserSDK.getInstance().getUserId() + "_" + System.currentTimeMillis() + "_"
                + UUID.randomUUID() + ".jpg";
    }

    private static String targetFilePath() {
        // Returns the external storage root plus a fixed folder name; the directory is not created
        // here.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "laser_abnormal_image_dir";
    }
}
