/*
 * Holds one process-wide OCR engine that loads three model files and a key file, and converts the
 * engine's results into OcrResultWrapper objects that each get a fresh random id. init must run
 * before detection. Until the engine exists and reports init finished, the synchronous detect
 * methods return null and the async ones return without ever calling back. The async variants
 * share one lazily created single-thread executor, so queued requests run one at a time in
 * submission order. Helpers expose a resource folder under the app files directory, the resource
 * zip name and a 64-bit ABI check.
 */
package com.milavan.sdk.cnhybrid.ocr;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

import com.benjaminwan.ocrlibrary.OcrEngine;
import com.benjaminwan.ocrlibrary.OcrPathConfig;
import com.benjaminwan.ocrlibrary.OcrResult;
import com.benjaminwan.ocrlibrary.TextBlock;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class OcrEngineWrapper {
    private static OcrEngineWrapper instance;
    /**
     * volatile so a thread calling detect sees the engine assigned by whichever thread ran
     * createOcrEngine.
     */
    private volatile OcrEngine ocrEngine;
    private ExecutorService executorService;
    private Context context;

    private OcrEngineWrapper(Context context) {
        this.context = context;
    }

    /**
     * Only the context passed on the first call is kept; the arguments of later calls are ignored.
     */
    public static OcrEngineWrapper getInstance(Context context) {
        if (instance == null) {
            synchronized (OcrEngineWrapper.class) {
                if (instance == null) {
                    instance = new OcrEngineWrapper(context);
                }
            }
        }
        return instance;
    }

    public void init() {
        if (isInitFinish()) {
            return;
        }

        doInit();
    }

    private void doInit() {
        createOcrEngine();
    }

    /**
     * synchronized so two init callers cannot build engines at the same time. The repeated check
     * makes a caller that waited for the lock return once the first caller's engine reports
     * finished.
     */
    private synchronized void createOcrEngine() {
        if (isInitFinish()) {
            return;
        }
        OcrPathConfig ocrPathConfig = new OcrPathConfig();
        ocrPathConfig.detPath = "ch_PP-OCRv3_det_infer.onnx";
        ocrPathConfig.clsPath = "ch_ppocr_mobile_v2.0_cls_infer.onnx";
        ocrPathConfig.recPath = "ch_PP-OCRv3_rec_infer.onnx";
        ocrPathConfig.keysPath = "ppocr_keys_v1.txt";

        ocrEngine = new OcrEngine(context, ocrPathConfig, "from_assets");
    }

    /**
     * False both before init and while the engine exists but has not finished loading.
     */
    public boolean isInitFinish() {
        if (ocrEngine == null) {
            return false;
        }
        return ocrEngine.isInitFinish();
    }


    /**
     * Runs detection on the caller's thread. It returns null when the engine is not ready or when
     * the engine itself returns null.
     */
    public OcrResultWrapper detect(Bitmap srcBmp, Bitmap boxImg, int maxSideLen) {
        if (ocrEngine == null) {
            return null;
        }
        if (!ocrEngine.isInitFinish()) {
            return null;
        }
        OcrResult result = ocrEngine.detect(srcBmp, boxImg, maxSideLen);
        return convertOcrResultToWrapper(result);
    }

    /**
     * Same readiness contract as the other overload; every tuning value is passed straight through
     * to the engine.
     */
    public OcrResultWrapper detect(Bitmap srcBmp, Bitmap boxImg, int reSizeLong, int
            padding, float boxScoreThresh, float boxThresh, float unClipRatio, boolean
            doAngle, boolean mostAngle) {
        if (ocrEngine == null) {
            return null;
        }
        if (!ocrEngine.isInitFinish()) {
            return null;
        }
        OcrResult result = ocrEngine.detect(srcBmp, boxImg, reSizeLong, padding, boxScoreThresh,
                boxThresh, unClipRatio, doAngle, mostAngle);
        return convertOcrResultToWrapper(result);
    }

    /**
     * If the engine is not ready this returns silently and the callback never fires, so callers
     * that wait on the callback should check isInitFinish first.
     */
    public void detectAsync(final Bitmap srcBmp, final Bitmap boxImg, final int maxSideLen, final OcrDetectCallback callback) {

        if (ocrEngine == null) {
            return;
        }
        if (!ocrEngine.isInitFinish()) {
            return;
        }
        if(executorService == null) {
            executorService = Executors.newSingleThreadExecutor();
        }

        executorService.execute(new Runnable() {
            @Override
            public void run() {
                // The bitmaps are used later on the executor thread, so the caller must not
                // recycle them until the callback has fired.
                OcrResult result = ocrEngine.detect(srcBmp, boxImg, maxSideLen);
                if (callback != null) {
                    callback.detectResult(convertOcrResultToWrapper(result));
                }
            }
        });
    }

    /**
     * Same as the other async overload, with the tuning values forwarded unchanged to the engine
     * on the executor thread.
     */
    public void detectAsync(final Bitmap srcBmp, final Bitmap boxImg, final int reSizeLong, final int
            padding, final float boxScoreThresh, final float boxThresh, final float unClipRatio, final boolean
            doAngle, final boolean mostAngle, final OcrDetectCallback callback) {
        if (ocrEngine == null) {
            return;
        }
        if (!ocrEngine.isInitFinish()) {
            return;
        }
        if(executorService == null) {
            executorService = Executors.newSingleThreadExecutor();
        }

        executorService.execute(new Runnable() {
            @Override
            public void run() {
                OcrResult result = ocrEngine.detect(srcBmp, boxImg, reSizeLong, padding, boxScoreThresh,
                        boxThresh, unClipRatio, doAngle, mostAngle);
                if (callback != null) {
                    callback.detectResult(convertOcrResultToWrapper(result));
                }
            }
        });
    }

    /**
     * Copies only each block's text, and its box score as confidence. A null or empty block list
     * leaves the wrapper's text blocks unset. Each conversion draws a new random UUID, so
     * converting the same result twice gives two different ids.
     */
    private OcrResultWrapper convertOcrResultToWrapper(OcrResult src) {
        if (src == null) {
            return null;
        }
        OcrResultWrapper result = new OcrResultWrapper();
        ArrayList<TextBlock> textBlocksSrc = src.getTextBlocks();
        if (textBlocksSrc != null && textBlocksSrc.size() > 0) {
            ArrayList<OcrResultWrapper.TextBlock> localTextBlocks = new ArrayList<>();
            for (TextBlock textBlockSrc : textBlocksSrc) {
                OcrResultWrapper.TextBlock localTextBlock = new OcrResultWrapper.TextBlock();
                localTextBlock.setTextContent(textBlockSrc.getText());
                localTextBlock.setConfidence(textBlockSrc.getBoxScore());

                localTextBlocks.add(localTextBlock);
            }
            result.setTextBlocks(localTextBlocks);
        }
        result.setUniqueId(UUID.randomUUID().toString());
        return result;
    }

    /**
     * True when the ocrResource folder exists under the files directory; its contents are not
     * checked.
     */
    private boolean isOcrResourceExist() {
        if (context == null) {
            return false;
        }
        String dir = getUnZipTargetDir();
        File file = new File(dir);
        return file.exists();
    }

    public String getResourceDir() {
        if (context == null) {
            return null;
        }
        return context.getFilesDir().getAbsolutePath();
    }

    public String getUnZipTargetDir() {
        return context.getFilesDir().getAbsolutePath() + File.separator + "ocrResource";
    }

    /**
     * On API 21 and later, this is true only when arm64-v8a is among the supported ABIs. Older
     * devices are checked for the substring arm64 in CPU_ABI or CPU_ABI2. Any other 64-bit ABI,
     * such as x86_64, gives false.
     */
    public boolean is64Bit() {
        boolean ret = false;
        if (Build.VERSION.SDK_INT >= 21) {
            String[] supportedAbis = Build.SUPPORTED_ABIS;
            int abiCount = supportedAbis.length;

            for (int index = 0; index < abiCount; ++index) {
                String abi = supportedAbis[index];
                if (abi.equals("arm64-v8a")) {
                    ret = true;
                    break;
                }
            }
        } else {
            String CPU_ABI = Build.CPU_ABI;
            String CPU_ABI2 = Build.CPU_ABI2;
            if (CPU_ABI.contains("arm64") || CPU_ABI2.contains("arm64")) {
                ret = true;
            }
        }

        return ret;
    }

    public String getResourceName() {
        return "ocr.zip";
    }


    public interface OcrDetectCallback {
        void detectResult(OcrResultWrapper result);
    }
}
