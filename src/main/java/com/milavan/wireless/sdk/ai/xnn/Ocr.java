/*
 * Wraps a single Algorithm engine to run on-device text recognition over NV21 camera frames for ID
 * cards, waybill phone numbers and barcodes. init picks the model files for a type and loads them,
 * setting isInited. Each recognition method returns null until a load succeeds. Otherwise it wraps
 * the frame, builds a parameter map, calls Algorithm.ocr and, unless told not to, reports timing
 * and results as a tracking event. Because Algorithm holds one engine and initOcr releases the
 * previous one, each init replaces whatever type was loaded before, and release drops it.
 */
package com.milavan.wireless.sdk.ai.xnn;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ant.phone.xmedia.algorithm.OCR;
import com.ant.phone.xmedia.params.NV21Frame;
import com.milavan.wireless.sdk.ai.common.AILog;
import com.milavan.wireless.sdk.ai.common.Const;
import com.milavan.wireless.sdk.ai.common.FileUtils;
import com.milavan.wireless.sdk.ai.common.TrackUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Ocr {
    private static final String TAG = Ocr.class.getSimpleName();
    /**
     * Holds the one OCR engine; init replaces it and release frees it.
     */
    private Algorithm mAlgorithm;

    /**
     * Set only from the outcome of init and cleared by release. It records success, not which type
     * was loaded, so every recognition method runs whatever model the last successful init loaded.
     */
    private boolean isInited = false;

    public Ocr() {
        mAlgorithm = new Algorithm();
    }

    /**
     * Source-only marker for the ocrType int; the constants are implicitly static final.
     * waybillInfo has no branch in init, so passing it logs an error and init returns false.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface BizType {
        int idCard = 1;
        int waybillMobile = 2;
        int barcode = 3;
        int waybillInfo = 4;
    }

    /**
     * 算法初始化
     * @param ocrType 算法类型
     * @param params 扩展参数
     * @return 是否初始化成功
     */
    public boolean init(Context context, @BizType int ocrType, Map<String, Object> params) {
        OCR ocr = null;
        if (ocrType == BizType.idCard) {
            // Four files per type, in the same order for each type, resolved under a per-type
            // folder through FileUtils; the array reaches OCR.init in this order as modelPath.
            String[] models = new String[] {
                    FileUtils.getFilePath(context, "idcard", "1_IDCard_chn_dct.xnntflite"),
                    FileUtils.getFilePath(context, "idcard", "2_IDCARD_rec.xnntflite"),
                    FileUtils.getFilePath(context, "idcard", "3_IDCard_lexion.txt"),
                    FileUtils.getFilePath(context, "idcard", "4_IDCard_config.json"), };
            // Null params leaves algoConfig and roiImageOutput at the OCR.Options defaults; the
            // biz type string also decides whether initOcr sets xnnConfig.
            ocr = mAlgorithm.initOcr("cnIDCard", models, null);
        } else if (ocrType == BizType.waybillMobile) {
            String[] models = new String[]{
                    FileUtils.getFilePath(context, "mobile", "1_dct.xnntflite"),
                    FileUtils.getFilePath(context, "mobile", "2_rec.xnntflite"),
                    FileUtils.getFilePath(context, "mobile", "3_lexicon.txt"),
                    FileUtils.getFilePath(context, "mobile", "4_config.json")
            };
            ocr = mAlgorithm.initOcr("cnPhone", models, null);
        }else if (ocrType == BizType.barcode){
            String[] models = new String[]{
                    FileUtils.getFilePath(context, "barcode_ocr", "1_dct.xnntflite"),
                    FileUtils.getFilePath(context, "barcode_ocr", "2_rec.xnntflite"),
                    FileUtils.getFilePath(context, "barcode_ocr", "3_lexicon.txt"),
                    FileUtils.getFilePath(context, "barcode_ocr", "4_config.json")
            };
            ocr = mAlgorithm.initOcr("cnBarcode", models, null);
        } else {
            AILog.e(TAG, "init error, not match bizType!");
        }
        // A failed or unmatched load leaves ocr null and Algorithm without an engine, so the flag
        // and the engine agree.
        isInited = ocr != null;
        return isInited;
    }

    /**
     * Clears the flag before freeing the engine; a second call does nothing more, because
     * releaseOcr checks for null.
     */
    public void release() {
        isInited = false;
        mAlgorithm.releaseOcr();
    }

    /**
     * 识别身份证
     * @param side true为正面，false为反面
     */
    public List<Algorithm.Result> recognitionIDCard(boolean side, byte[] nV21Data, int width, int height) {
        // Reports the tracking event by default.
        return recognitionIDCard(side, nV21Data, width, height, true);
    }

    /**
     * Returns null without sending any event when not initialised, and null when the engine yields
     * no list; otherwise it returns the list from Algorithm.ocr, which may be empty.
     */
    public List<Algorithm.Result> recognitionIDCard(boolean side, byte[] nV21Data, int width, int height, boolean isReportData) {
        if (!isInited) {
            return null;
        }
        HashMap<String, String> params;
        // Timing starts before the frame is wrapped, so costTime covers frame creation, the OCR
        // run and result conversion.
        long startTime = System.currentTimeMillis();
        NV21Frame nv21Frame = new NV21Frame(nV21Data, width, height);

        // Algorithm.ocr reads only roi and rotation from this map itself; the algoConfig entry
        // reaches the engine because the whole map is passed to OCR.run. Rotation is absent, so it
        // defaults to 0.
        Map<String, Object> algoConfig = new HashMap<>();
        if (side) {
            algoConfig.put("algoConfig", "{\"OCR_Type\":1,\n" +
                    "    \"Dct_MinN\":5,\n" +
                    "    \"Dct_MaxN\":10,\n" +
                    "    \"Dct_Conf\":0.05,\n" +
                    "    \"Dct_MaxWHR\":40,\n" +
                    "    \"TopK_Num\":0,\n" +
                    "    \"TopK_Type\":2,\n" +
                    "    \"XNN_Mem\": 40}");
        } else {
            algoConfig.put("algoConfig", "{\"OCR_Type\":1,\n" +
                    "    \"Dct_MinN\":5,\n" +
                    "    \"Dct_MaxN\":10,\n" +
                    "    \"Dct_Conf\":0.05,\n" +
                    "    \"Dct_MaxWHR\":40,\n" +
                    "    \"TopK_Num\":0,\n" +
                    "    \"TopK_Type\":2,\n" +
                    "    \"XNN_Mem\": 40}");
        }

        // The same fixed region is used for every ID card frame; unlike the waybill and barcode
        // methods, callers cannot pass their own.
        algoConfig.put("roi", new float[] {0.16f, 0.16f, 0.68f, 0.68f});
        List<Algorithm.Result> resultList = mAlgorithm.ocr(nv21Frame, algoConfig);

        if(isReportData) {
            long reportBizSpendMs;
            reportBizSpendMs = System.currentTimeMillis();
            long costTime = reportBizSpendMs - startTime;
            // All event values are strings. errorCode is 0 for any non-null list, even an empty
            // one, and 1 with errorMsg when the list is null.
            params = new HashMap<String, String>();
            params.put("costTime", String.valueOf(costTime));
            params.put("processType", "0");
            if (resultList != null) {
                List<String> uploadResultList = new ArrayList<>();
                // uploadResult is a JSON array of Result.toString strings; for example, one result
                // with label abc and conf 0.9 becomes ["[label:abc,conf:0.9]"].
                for(Algorithm.Result algorithmResult: resultList){
                    if(algorithmResult != null){
                        uploadResultList.add(algorithmResult.toString());
                    }
                }
                params.put("uploadResult", JSON.toJSONString(uploadResultList));
                params.put("errorCode", "0");
            } else {
                params.put("errorCode", "1");
                params.put("errorMsg", "result is null");
            }
            params.put("scene", "IDCARD");
            params.put("handleType", "once");
            TrackUtil.event(Const.Track.EDGE_ALGORITHM_DETECT, params);
        }

        return resultList;
    }

    /**
     * 运单信息检测
     */
    public List<Algorithm.Result> recognitionWaybillMobile(byte[] nV21Data, int width, int height, float[] mRoi, int rotation){
        // Reports the tracking event by default.
        return recognitionWaybillMobile(nV21Data, width, height, mRoi, rotation, true);
    }

    /**
     * 运单信息检测
     * @param isReportData 是否上报埋点
     */
    public List<Algorithm.Result> recognitionWaybillMobile(byte[] nV21Data, int width, int height, float[] mRoi, int rotation, boolean isReportData){
        if (!isInited) {
            return null;
        }
        HashMap<String, String> params;
        long startTime = System.currentTimeMillis();
        NV21Frame nv21Frame = new NV21Frame(nV21Data, width, height);

        Map<String, Object> algoConfig = new HashMap<>();
        algoConfig.put("roi", mRoi);
        algoConfig.put("rotation", rotation);
        List<Algorithm.Result> resultList = mAlgorithm.ocr(nv21Frame, algoConfig);
        StringBuilder portLogResult = new StringBuilder();
        // Logs each label at debug level; Algorithm.ocr never adds null entries to its list.
        if (resultList!= null){
            for(Algorithm.Result result:resultList){
                AILog.d(TAG,"Ocr recognitionWaybillMobile result: " + result.label);
            }
        }

        if(isReportData) {
            long reportBizSpendMs;
            reportBizSpendMs = System.currentTimeMillis();
            long costTime = reportBizSpendMs - startTime;
            params = new HashMap<String, String>();
            params.put("costTime", String.valueOf(costTime));
            params.put("processType", "0");
            if (resultList != null) {
                List<String> uploadResultList = new ArrayList<>();
                for(Algorithm.Result algorithmResult: resultList){
                    if(algorithmResult != null){
                        uploadResultList.add(algorithmResult.toString());
                    }
                }
                params.put("uploadResult", JSON.toJSONString(uploadResultList));
                params.put("errorCode", "0");
            } else {
                params.put("errorCode", "1");
                params.put("errorMsg", "result is null");
            }
            // The scene tag sets these events apart from the ID card and barcode ones, which share
            // the same event name.
            params.put("scene", "WAYBILL_MOBILE");
            params.put("handleType", "once");
            TrackUtil.event(Const.Track.EDGE_ALGORITHM_DETECT, params);
        }

        return resultList;
    }

    /**
     * 条形码检测算法
     */
    public List<Algorithm.Result> recognitionBarcode(byte[] nV21Data, int width, int height, float[] mRoi, int rotation){
        // Reports the tracking event by default.
        return recognitionBarcode(nV21Data, width, height, mRoi, rotation, true);
    }

    /**
     * 条形码检测算法
     * @param isReportData 是否上报埋点
     */
    public List<Algorithm.Result> recognitionBarcode(byte[] nV21Data, int width, int height, float[] mRoi, int rotation, boolean isReportData){
        if (!isInited) {
            return null;
        }
        HashMap<String, String> params;
        long startTime = System.currentTimeMillis();
        NV21Frame nv21Frame = new NV21Frame(nV21Data, width, height);

        Map<String, Object> algoConfig = new HashMap<>();
        algoConfig.put("roi", mRoi);
        algoConfig.put("rotation", rotation);
        List<Algorithm.Result> resultList = mAlgorithm.ocr(nv21Frame, algoConfig);
        StringBuilder portLogResult = new StringBuilder();
        if (resultList!= null){
            for(Algorithm.Result result:resultList){
                AILog.d(TAG,"Ocr recognitionBarcode result: " + result.label);
            }
        }

        if(isReportData) {
            long reportBizSpendMs;
            reportBizSpendMs = System.currentTimeMillis();
            long costTime = reportBizSpendMs - startTime;
            params = new HashMap<String, String>();
            params.put("costTime", String.valueOf(costTime));
            params.put("processType", "0");
            if (resultList != null) {
                List<String> uploadResultList = new ArrayList<>();
                for(Algorithm.Result algorithmResult: resultList){
                    if(algorithmResult != null){
                        uploadResultList.add(algorithmResult.toString());
                    }
                }
                params.put("uploadResult", JSON.toJSONString(uploadResultList));
                params.put("errorCode", "0");
            } else {
                params.put("errorCode", "1");
                params.put("errorMsg", "result is null");
            }
            // The scene tag sets these events apart from the other recognition types that share
            // EDGE_ALGORITHM_DETECT.
            params.put("scene", "BARCODE");
            params.put("handleType", "once");
            TrackUtil.event(Const.Track.EDGE_ALGORITHM_DETECT, params);
        }

        return resultList;
    }
}
