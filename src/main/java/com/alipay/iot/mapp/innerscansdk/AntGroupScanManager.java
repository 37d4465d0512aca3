/*
 * Sets up and drives native QR and barcode decoding engines. Each init method copies bundled model
 * and weight files from raw resources into the app's files directory. It then creates
 * QRNativeEngineApi instances that point at those copies and appends them to a shared list, and
 * the first engine in that list supplies the reported version. The decode methods pass image bytes
 * or buffers to one engine, chosen by index or always engine 0, and turn native exceptions into a
 * null result. An init call has to leave at least one engine in the list before decoding, because
 * get on an empty list throws IndexOutOfBoundsException.
 */
package com.alipay.iot.mapp.innerscansdk;

import android.content.Context;
import android.util.Log;

import com.alipay.streammedia.qr.QRNativeEngineApi;
import com.alipay.streammedia.qr.QrDecodeResult;
import com.alipay.streammedia.qr.QrEngineConfig;
import com.alipay.streammedia.qr.QrNativeException;
import com.alipay.streammedia.qr.ScanConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class AntGroupScanManager {

    private final String TAG = "AntGroupScanManager";

    /**
     * getInstance creates this lazily, but the constructor is public, so other instances with
     * their own engine lists can also exist.
     */
    private static volatile AntGroupScanManager sInstance;

    private ScanSDK.ScanResultCallback mCallback = null;

    /**
     * Engines are kept in creation order, and the index given to the WithInstanceId methods
     * selects from here. The list is never cleared, so each init call that creates engines adds to
     * it.
     */
    private List<QRNativeEngineApi> qrNativeEngines = new ArrayList<QRNativeEngineApi>();

    public AntGroupScanManager() {

    }

    /**
     * Stays "N/A" until an init call leaves at least one engine in the list.
     */
    private String mQrEngineVersion = "N/A";

    /**
     * Synchronized on the class, so concurrent first calls through this method create only one
     * instance.
     */
    public static synchronized AntGroupScanManager getInstance() {

        if (sInstance != null) {
            return sInstance;
        }

        sInstance = new AntGroupScanManager();

        return sInstance;
    }

    /**
     * Replaces the file at targetPath with the full contents of inputStream, copying 4096 bytes at
     * a time. The nested finally blocks close the output stream and then the input stream even
     * when writing fails. The input stream is also closed when opening the output file throws, and
     * the IOException still reaches init.
     */
    private void copyModelFile(String targetPath, InputStream inputStream)
            throws IOException {
        File targetFile = new File(targetPath);
        if (targetFile.exists()) {
            targetFile.delete();
        }
        try {
            FileOutputStream outputStream = new FileOutputStream(targetFile);
            try {
                byte[] buffer = new byte[4096];
                int out;
                while ((out = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, out);
                }
                outputStream.flush();
            } finally {
                outputStream.close();
            }
        } finally {
            inputStream.close();
        }
    }

    /**
     * Config-driven setup with a fixed 960x540 input size, mode value 895 and exactly one new
     * engine. Every call copies all model files again, overwriting earlier copies. It returns true
     * on every normal exit, even when a null resource stream cleared isModelInit and no engine was
     * created, so callers should check instanceNum() before decoding. QrNativeException and
     * IOException propagate to the caller.
     */
    public boolean init(Context context, ScanConfig config)
            throws QrNativeException, IOException {
        int i;

        Log.d(TAG, "init");

        // Native libraries are loaded and the signature-check setting applied before any engine is
        // constructed.
        QRNativeEngineApi.loadLibrariesOnce(null);
        QRNativeEngineApi.setAppSignCheck(null);

        // Cleared when any resource stream comes back null, and a single missing file then
        // prevents all engine creation.
        boolean isModelInit = true;

        String internalDirPath = context.getFilesDir().getAbsolutePath();
        String qrModelPath = internalDirPath + File.separator + "qr_detect_nano_320x240.xnn";
        String phoneModelPath = internalDirPath + File.separator + "phone_detect_nano_128x72.xnn";

        int inputWidth = 960;
        int inputHeight = 540;

        InputStream nanoInputStream = context.getResources().openRawResource(
                R.raw.qr_detect_nano_320x240);
        if (nanoInputStream != null) {
            copyModelFile(qrModelPath, nanoInputStream);
        } else {
            isModelInit = false;
        }

        nanoInputStream = context.getResources().openRawResource(R.raw.phone_detect_nano_128x72);
        if (nanoInputStream != null) {
            copyModelFile(phoneModelPath, nanoInputStream);
        } else {
            isModelInit = false;
        }

        String onedSegmentationPath = internalDirPath + File.separator + "oned_segmentation.cfgweight";
        {
            InputStream file_in = context.getResources().openRawResource(R.raw.oned_segmentation);
            if (file_in != null) {
                copyModelFile(onedSegmentationPath, file_in);
            } else {
                isModelInit = false;
            }
        }

        String code128WholePath = internalDirPath + File.separator + "oned_code128_whole_classify.cfgweight";
        {
            InputStream file_in = context.getResources().openRawResource(R.raw.oned_code128_whole_classify);
            if (file_in != null) {
                copyModelFile(code128WholePath, file_in);
            } else {
                isModelInit = false;
            }
        }

        String code128OneByOnePath = internalDirPath + File.separator + "oned_code128_one_by_one_classify.cfgweight";
        {
            InputStream file_in = context.getResources().openRawResource(R.raw.oned_code128_one_by_one_classify);
            if (file_in != null) {
                copyModelFile(code128OneByOnePath, file_in);
            } else {
                isModelInit = false;
            }
        }

        String ean13WholePath = internalDirPath + File.separator + "oned_ean13_whole_classify.cfgweight";
        {
            InputStream file_in = context.getResources().openRawResource(R.raw.oned_ean13_whole_classify);
            if (file_in != null) {
                copyModelFile(ean13WholePath, file_in);
            } else {
                isModelInit = false;
            }
        }

        String ean13OneByOnePath = internalDirPath + File.separator + "oned_ean13_one_by_one_classify.cfgweight";
        {
            InputStream file_in = context.getResources().openRawResource(R.raw.oned_code128_one_by_one_classify);
            if (file_in != null) {
                copyModelFile(ean13OneByOnePath, file_in);
            } else {
                isModelInit = false;
            }
        }
        // 控制可以申请几个实例
        int instances_num = 1;

        if (isModelInit) {
            for (i = 0; i < instances_num; i++) {
                QRNativeEngineApi qrApi = new QRNativeEngineApi();
                qrNativeEngines.add(qrApi);

                // When file verification is enabled in the config, the JSON parameters from
                // getPrams() are added to the engine config; otherwise the engine is built from
                // the model paths alone.
                if (config.getScanConfigFileVerify()) {
                    qrApi.initEngine(
                            new QrEngineConfig.Builder(inputWidth, inputHeight,
                                    895).setQrModelFile(qrModelPath).setOnedModelFile(
                                    onedSegmentationPath, code128WholePath,
                                    code128OneByOnePath, ean13WholePath,
                                    ean13OneByOnePath)
                                    .setJsonConfig(config.getPrams())
                                    .build());
                } else {
                    qrApi.initEngine(
                            new QrEngineConfig.Builder(inputWidth, inputHeight,
                                    895).setQrModelFile(qrModelPath).setOnedModelFile(
                                    onedSegmentationPath, code128WholePath,
                                    code128OneByOnePath, ean13WholePath,
                                    ean13OneByOnePath).build());
                }
            }

        }

        // Only engine 0 gets debug and perf output switched off, and its version becomes what
        // version() reports. Engine 0 is the first engine ever added, so after a repeated init the
        // version still comes from the earliest engine.
        if (!qrNativeEngines.isEmpty()) {
            qrNativeEngines.get(0).setDebugOff();

            qrNativeEngines.get(0).setPerfOff();

            mQrEngineVersion = qrNativeEngines.get(0).getVersion();
        }

        Log.d(TAG, "init done");

        return true;
    }

    /**
     * Parameterised setup in which the caller chooses the work mode, input size and engine count.
     * Engines are created only when useOneD is true and every model copy succeeded. File copying,
     * exceptions and the always-true return behave as in the config-based init.
     */
    public boolean init(Context context, int workMode, int width, int height,
                        int instanceNum, boolean useOneD) throws QrNativeException, IOException {
        int i;

        Log.d(TAG, "init");

        QRNativeEngineApi.loadLibrariesOnce(null);
        QRNativeEngineApi.setAppSignCheck(null);

        boolean isModelInit = true;

        String internalDirPath = context.getFilesDir().getAbsolutePath();
        String qrModelPath = internalDirPath + File.separator + "qr_detect_nano_320x240.xnn";
        String phoneModelPath = internalDirPath + File.separator + "phone_detect_nano_128x72.xnn";

        InputStream nanoInputStream = context.getResources().openRawResource(
                R.raw.qr_detect_nano_320x240);
        if (nanoInputStream != null) {
            copyModelFile(qrModelPath, nanoInputStream);
        } else {
            isModelInit = false;
        }

        nanoInputStream = context.getResources().openRawResource(R.raw.phone_detect_nano_128x72);
        if (nanoInputStream != null) {
            copyModelFile(phoneModelPath, nanoInputStream);
        } else {
            isModelInit = false;
        }

        // Either dimension at -1 resets both, so width 1280 with height -1 becomes 960x540.
        if (width == -1 || height == -1) {
            width = 960;
            height = 540;
        }

        String onedSegmentationPath = internalDirPath + File.separator + "oned_segmentation.cfgweight";
        {
            InputStream file_in = context.getResources().openRawResource(R.raw.oned_segmentation);
            if (file_in != null) {
                copyModelFile(onedSegmentationPath, file_in);
            } else {
                isModelInit = false;
            }
        }

        String code128WholePath = internalDirPath + File.separator + "oned_code128_whole_classify.cfgweight";
        {
            InputStream file_in = context.getResources().openRawResource(R.raw.oned_code128_whole_classify);
            if (file_in != null) {
                copyModelFile(code128WholePath, file_in);
            } else {
                isModelInit = false;
            }
        }

        String code128OneByOnePath = internalDirPath + File.separator + "oned_code128_one_by_one_classify.cfgweight";
        {
            InputStream file_in = context.getResources().openRawResource(R.raw.oned_code128_one_by_one_classify);
            if (file_in != null) {
                copyModelFile(code128OneByOnePath, file_in);
            } else {
                isModelInit = false;
            }
        }

        String ean13WholePath = internalDirPath + File.separator + "oned_ean13_whole_classify.cfgweight";
        {
            InputStream file_in = context.getResources().openRawResource(R.raw.oned_ean13_whole_classify);
            if (file_in != null) {
                copyModelFile(ean13WholePath, file_in);
            } else {
                isModelInit = false;
            }
        }

        String ean13OneByOnePath = internalDirPath + File.separator + "oned_ean13_one_by_one_classify.cfgweight";
        {
            InputStream file_in = context.getResources().openRawResource(R.raw.oned_code128_one_by_one_classify);
            if (file_in != null) {
                copyModelFile(ean13OneByOnePath, file_in);
            } else {
                isModelInit = false;
            }
        }
        // 控制可以申请几个实例
        int instances_num = instanceNum;
        // Counts below 1 become 1, while instanceNum 3 creates three engines that share the same
        // model paths, size and mode.
        if (instances_num < 1) {
            instances_num = 1;
        }
        // With useOneD false no engine is added, so after a first call instanceNum() is 0 and the
        // decode calls fail on the empty list.
        if (isModelInit && useOneD) {
            for (i = 0; i < instances_num; i++) {
                QRNativeEngineApi qrApi = new QRNativeEngineApi();
                qrNativeEngines.add(qrApi);

                qrApi.initEngine(
                        new QrEngineConfig.Builder(width, height,
                                workMode).setQrModelFile(qrModelPath).setOnedModelFile(
                                onedSegmentationPath, code128WholePath,
                                code128OneByOnePath, ean13WholePath,
                                ean13OneByOnePath).build());
            }

        }

        if (!qrNativeEngines.isEmpty()) {
            qrNativeEngines.get(0).setDebugOff();

            qrNativeEngines.get(0).setPerfOff();

            mQrEngineVersion = qrNativeEngines.get(0).getVersion();
        }

        Log.d(TAG, "init done");
        return true;
    }

    public String version() {
        return mQrEngineVersion;
    }

    /**
     * Counts engines across all init calls, so valid instance indices run from 0 to this value
     * minus one.
     */
    public int instanceNum() {
        return qrNativeEngines.size();
    }

    /**
     * A null callback is ignored, so this cannot clear the callback; release() does that.
     */
    public void setScanResultCallback(ScanSDK.ScanResultCallback callback) {
        if (callback != null) {
            mCallback = callback;
        }
    }

    /**
     * Does nothing when the list is empty. Otherwise it switches debug and perf output together
     * for each engine in order. A QrNativeException stops the loop, leaving later engines
     * unchanged, and is only logged.
     */
    public void setLog(boolean on) {
        if (qrNativeEngines.size() == 0) {
            return;
        }

        try {
            for (QRNativeEngineApi qrNativeEngineApi : qrNativeEngines) {
                if (on) {
                    qrNativeEngineApi.setDebugOn();
                    qrNativeEngineApi.setPerfOn();
                } else {
                    qrNativeEngineApi.setDebugOff();
                    qrNativeEngineApi.setPerfOff();
                }
            }
        } catch (QrNativeException qne) {
            Log.e(TAG, "setLog expception: " + qne.getMessage());
        }
    }

    /**
     * Decodes YUV bytes on the engine at instanceIndex. Only QrNativeException is caught and
     * turned into null; an index outside 0 to instanceNum() minus one throws
     * IndexOutOfBoundsException from the list.
     */
    public QrDecodeResult qrcodeDecodeV2WithInstanceIdAndYuv(int instanceIndex, byte[] data, int width, int height,
                                                              QRNativeEngineApi.WorkMode workMode, QRNativeEngineApi.SensitivityLevel sensitivityLevel,
                                                              int imgType) {
        QrDecodeResult qrDecodeResult = null;
        try {
            qrDecodeResult = qrNativeEngines.get(instanceIndex).imgQrDecodeByteByYUV(data, width, height,
                    workMode, sensitivityLevel, true);
        } catch (QrNativeException e) {
            // Only the exception name and code are logged, and the caller gets null with no error
            // detail.
            Log.e(TAG, e.getName() + e.getCode());
        }

        return qrDecodeResult;
    }

    /**
     * Decodes a byte array on the chosen engine, with the same null-on-error and index rules as
     * the YUV variant.
     */
    public QrDecodeResult qrcodeDecodeV2WithInstanceId(int instanceIndex, byte[] data, int width, int height,
                                                       QRNativeEngineApi.WorkMode workMode, QRNativeEngineApi.SensitivityLevel sensitivityLevel) {
        QrDecodeResult qrDecodeResult = null;
        try {
            qrDecodeResult = qrNativeEngines.get(instanceIndex).imgQrDecodeByte(data, width, height,
                    workMode, sensitivityLevel);
        } catch (QrNativeException e) {
            Log.e(TAG, e.getName() + e.getCode());
        }

        return qrDecodeResult;
    }

    /**
     * Works like the indexed YUV variant but always uses engine 0.
     */
    public QrDecodeResult qrcodeDecodeV2WithYuv(byte[] data, int width, int height,
                                                 QRNativeEngineApi.WorkMode workMode, QRNativeEngineApi.SensitivityLevel sensitivityLevel,
                                                 int imgType) {
        QrDecodeResult qrDecodeResult = null;
        try {
            qrDecodeResult = qrNativeEngines.get(0).imgQrDecodeByteByYUV(data, width, height,
                    workMode, sensitivityLevel, true);
        } catch (QrNativeException e) {
            Log.e(TAG, e.getName() + e.getCode());
        }

        return qrDecodeResult;
    }

    /**
     * Decodes a byte array on engine 0 and returns null on a native error.
     */
    public QrDecodeResult qrcodeDecodeV2(byte[] data, int width, int height,
                                          QRNativeEngineApi.WorkMode workMode, QRNativeEngineApi.SensitivityLevel sensitivityLevel) {
        QrDecodeResult qrDecodeResult = null;
        try {
            qrDecodeResult = qrNativeEngines.get(0).imgQrDecodeByte(data, width, height,
                    workMode, sensitivityLevel);
        } catch (QrNativeException e) {
            Log.e(TAG, e.getName() + e.getCode());
        }

        return qrDecodeResult;
    }

    /**
     * This overload takes an array of ByteBuffers and passes it to imgQRDecodeByteBuffer on engine
     * 0.
     */
    public QrDecodeResult qrcodeDecodeV2(ByteBuffer[] data, int width, int height,
                                          QRNativeEngineApi.WorkMode workMode, QRNativeEngineApi.SensitivityLevel sensitivityLevel) {
        QrDecodeResult qrDecodeResult = null;
        try {
            qrDecodeResult = qrNativeEngines.get(0).imgQRDecodeByteBuffer(data, width, height,
                    workMode, sensitivityLevel);
        } catch (QrNativeException e) {
            Log.e(TAG, e.getName() + e.getCode());
        }

        return qrDecodeResult;
    }

    /**
     * Clears only the callback; the engines stay in the list and can still decode.
     */
    public void release() {
        mCallback = null;
    }
}
