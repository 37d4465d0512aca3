/*
 * Owns at most one native OCR engine. initOcr builds options from a params map and loads the
 * models for a biz type, ocr runs the engine on a frame and turns its results into Result objects,
 * and releaseOcr frees it. mOcr is the shared state, so ocr returns null until initOcr succeeds,
 * and again after releaseOcr or a failed init.
 */
package com.milavan.wireless.sdk.ai.xnn;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.ant.phone.xmedia.algorithm.OCR;
import com.ant.phone.xmedia.params.AFrame;
import com.milavan.wireless.sdk.ai.common.AILog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 算法封装
 */
public class Algorithm {
    private static final String TAG = Algorithm.class.getSimpleName();

    private OCR mOcr;

    /**
     * Reads an optional roi (float[]) and rotation (Integer) from params, defaulting to null and
     * 0, and also hands the whole map to OCR.run. A value of the wrong type under either key
     * throws ClassCastException.
     */
    public List<Result> ocr(AFrame buf, Map<String, Object> params) {
        if (mOcr == null) {
            return null;
        }
        float[] mRoi = null;
        int rotation = 0;
        if (params != null) {
            if (params.containsKey("roi")) {
                mRoi = (float[])params.get("roi");
            }
            if (params.containsKey("rotation")){
                rotation = (int)params.get("rotation");
            }
        }
        List<OCR.Result> results = mOcr.run(buf, mRoi, rotation, params);
        if (results == null) {
            return null;
        }
        // The ROI bitmap is fetched once after the run, and the same Bitmap instance is attached
        // to every Result; it is null when the engine returns no Bitmap under that key.
        Object obj = mOcr.getExtraData("roiImage");
        Bitmap roiImage = null;
        if (obj instanceof Bitmap) {
            roiImage = (Bitmap) obj;
        }
        List<Result> outList = new ArrayList<>();
        for (OCR.Result res : results) {
            // Only label and conf are copied, so boundingBox, output and extra stay null on
            // results built here.
            Result result = new Result();
            result.label = res.label;
            result.conf = res.conf;
            result.mRoiImage = roiImage;
            outList.add(result);
        }
        return outList;
    }

    /**
     * 释放ocr
     */
    public void releaseOcr() {
        // Exceptions from release are ignored and mOcr is cleared regardless, so later ocr calls
        // return null.
        if (mOcr != null) {
            try {
                mOcr.release();
            } catch (Exception e) {
            }
            mOcr = null;
        }
    }

    /**
     * 初始化 Ocr，失败时返回 null
     */
    public OCR initOcr(String bizType, String[] modelPath, Map<String, Object> params) {
        // Releases any earlier engine first, so one Algorithm never holds two. Both casts share
        // one try, so a bad algoConfig value also leaves roiImageOutput at its default; the
        // exception is printed and init continues.
        boolean success = false;
        releaseOcr();
        mOcr = new OCR();
        OCR.Options options = new OCR.Options();
        if (params != null) {
            try {
                if (params.containsKey("algoConfig")) {
                    options.algoConfig = (String) params.get("algoConfig");
                }
                if (params.containsKey("roiImageOutput")) {
                    options.roiImageOutput = (int) params.get("roiImageOutput");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Only these three biz types get this engine config string; any other type keeps the
        // OCR.Options default.
        if ("cnPhone".equals(bizType) || "cnIDCard".equals(bizType) || "cnBarcode".equals(bizType)) {
            options.xnnConfig = "common:xnnnextgen=1|xNNSec:enginenames=xInt8$";
        }
        success = mOcr.init(bizType, "", modelPath, options);
        // On failure the half-built engine is released and mOcr is cleared, so ocr cannot run it
        // and the caller gets null.
        if (!success) {
            AILog.e(TAG, "Biz" + bizType + " OCR init failed");
            try {
                mOcr.release();
            } catch (Exception e) {
            }
            mOcr = null;
            return null;
        }
        return mOcr;
    }

    /**
     * Holder for one recognised item; ocr fills only label, conf and mRoiImage.
     */
    public static class Result {
        public String label;
        public float conf;
        public float[] boundingBox;
        public float[] output;
        public String extra;
        public Bitmap mRoiImage; //目前只有ocr使用

        @Override
        public String toString() {
            // Omits extra and mRoiImage, drops label when it is empty and conf when it is not
            // positive. For example, a result with no label and conf 0.9 prints [,conf:0.9].
            StringBuffer sb = new StringBuffer();
            sb.append("[");
            if (!TextUtils.isEmpty(label)) {
                sb.append("label:" + label);
            }
            if (conf > 0) {
                sb.append(",conf:" + conf);
            }
            if (boundingBox != null) {
                sb.append(",boundingBox:" + Arrays.toString(boundingBox));
            }
            if (output != null) {
                sb.append(",output:" + Arrays.toString(output));
            }
            sb.append("]");
            return sb.toString();
        }
    }
}
