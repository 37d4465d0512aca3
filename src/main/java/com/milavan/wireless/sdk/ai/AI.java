/*
 * Holds the SDK's process-wide singleton, which stores pluggable upload, remote OCR and tracking
 * providers and starts the OCR camera screens. ocr() saves the caller's result listener in a
 * static map under a generated id and passes that id to the screen as an intent extra. The screen
 * later fetches the listener with getOcrResultListener and drops it with removeListener. The
 * providers are only stored here, and the cloud screen reads them back through the getters when it
 * processes an image.
 */
package com.milavan.wireless.sdk.ai;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.milavan.wireless.sdk.ai.cloud.RemoteOcrActivity;
import com.milavan.wireless.sdk.ai.common.AILog;
import com.milavan.wireless.sdk.ai.local.LocalOcrActivity;
import com.milavan.wireless.sdk.ai.provider.IRemoteOcrProvider;
import com.milavan.wireless.sdk.ai.provider.ITrackerProvider;
import com.milavan.wireless.sdk.ai.provider.IUploadProvider;
import com.milavan.wireless.sdk.ai.result.OcrResultListener;

import java.util.HashMap;
import java.util.Map;

/**
 * @desc AI sdk 提供的处理业务的类，通过此类实现“图片识别，人脸识别”等功能
 */
public class AI {
    /*OCR回调监听器id，*/
    public static final String LISTENER_ID = "listenerId";
    /*保存各个请求的结果监听器，key为请求id*/
    private static Map<Long, OcrResultListener> ocrResultListenerMap = new HashMap<>();
    /**
     * getInstance creates this lazily. The providers live on this instance, while the listener map
     * is static.
     */
    private static AI mAI = null;
    //内部OCR实现类
    private IRemoteOcrProvider mIOcrProvider;
    private IUploadProvider mIUploadProvider;
    /**
     * The default tracker ignores every event, so until registerTrackerProvider replaces it,
     * getTrackerProvider returns a provider that records nothing.
     */
    private ITrackerProvider mITrackerProvider = new ITrackerProvider() {
        @Override
        public void event(String s, Map map) {

        }
    };

    private AI() {
    }

    public static AI getInstance() {
        //double-check,提高效率
        if (mAI == null) {
            // The second null check inside the class lock means that when several threads see null
            // at once, only the first one to get the lock creates the instance.
            synchronized (AI.class) {
                if (mAI == null) {
                    mAI = new AI();
                }
            }
        }
        return mAI;
    }

    /**
     * 初始化log相关信息
     */
    public static void setLogEnable(boolean isOpen) {
        // Sets a static switch read by AILog. It applies to the whole process and does not need
        // getInstance first.
        AILog.isOpen = isOpen;
    }

    /**
     * 注册运单识别服务
     */
    public void registerWaybillOcrProvider(IRemoteOcrProvider mIOcrProvider) {
        this.mIOcrProvider = mIOcrProvider;
    }

    public void registerUploadProvider(IUploadProvider mIUploadProvider) {
        this.mIUploadProvider = mIUploadProvider;
    }

    /**
     * 获取面单识别服务
     */
    public IRemoteOcrProvider getOcrProvider() {
        return mIOcrProvider;
    }

    public IUploadProvider getUploadProvider() {
        return mIUploadProvider;
    }

    public ITrackerProvider getTrackerProvider() {
        return mITrackerProvider;
    }

    public void registerTrackerProvider(ITrackerProvider mITrackerProvider) {
        this.mITrackerProvider = mITrackerProvider;
    }

    /**
     * 开启一个OCR请求，同时可以监听结果
     *
     * @param context    必填. {@link Context}
     * @param ocrScene   必填. 1 端侧相机识别，4 云侧相机识别
     * @param parameters 不填. 传给识别界面的参数
     * @param closeSelf  不填. 当前未使用
     * @param listener   不填：结果回调
     * @return id, 代表一次识别的唯一id
     */
    public long ocr(final Context context,
                    final int ocrScene,
                    Bundle parameters,
                    final boolean closeSelf,
                    final OcrResultListener listener) {
        // With no context no screen can be started, so 0 is returned, the same value as a call
        // made without a listener.
        if (context == null) {
            return 0;
        }
        if (parameters == null) {
            parameters = new Bundle();
        }
        long id = 0;
        if (listener != null) {
            // The id is the current time in milliseconds, raised until no stored listener uses it.
            // It travels to the screen as the LISTENER_ID extra, and the screen uses it to fetch
            // this listener back.
            synchronized (AI.class) {
                // Example: if the clock reads 1000 and ids 1000 and 1001 are already stored, the
                // loop stops at 1002.
                id = System.currentTimeMillis();
                while (ocrResultListenerMap.containsKey(id)) {
                    id++;
                }
                ocrResultListenerMap.put(id, listener);
            }
            parameters.putLong(LISTENER_ID, id);
        }

        Intent intent = new Intent();
        intent.putExtras(parameters);

        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not an
        // Activity, such as the application context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // Any scene other than 1 or 4 starts no screen, but the id is still returned.
        if (1 == ocrScene) {
            //端侧相机
            intent.setClass(context, LocalOcrActivity.class);
            context.startActivity(intent);
        } else if (4 == ocrScene) {
            //云侧相机
            intent.setClass(context, RemoteOcrActivity.class);
            context.startActivity(intent);
        }

        return id;
    }

    public void removeListener(long listenerId) {
        // 0 stands for "no listener registered", so it is skipped.
        if (listenerId != 0) {
            ocrResultListenerMap.remove(listenerId);
        }
    }

    public OcrResultListener getOcrResultListener(long listenerId) {
        // Returns null for 0, for an id that was never stored, or for one already removed.
        return ocrResultListenerMap.get(listenerId);
    }
}
