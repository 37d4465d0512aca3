/*
 * Process-wide hub for the audio feedback feature. init keeps the application context and
 * registers the JavaScript plugin class, and initOss then builds the OssService from that context.
 * Token, temporary URL, speech-parameter and transcription requests are forwarded to an
 * OssNetManager set from outside. Until one is set, those calls return without calling their
 * listeners. getExtraData answers a page request with whatever an ExtraListener supplies.
 */
package com.milavan.wireless.cnxl;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.cnxl.bean.NlpBean;
import com.milavan.wireless.cnxl.js.WvAudioJsBridge;
import com.milavan.wireless.cnxl.listeners.ExtraListener;
import com.milavan.wireless.cnxl.listeners.NlpListener;
import com.milavan.wireless.cnxl.listeners.OssListener;
import com.milavan.wireless.cnxl.listeners.OssTempUrlListener;
import com.milavan.wireless.cacheservice.IOssServiceAdapter;
import com.milavan.wireless.cnxl.oss.OssNetManager;
import com.milavan.wireless.cacheservice.OssService;

public class CnxlManager {
    private Context mContext;

    /**
     * These defaults are used for uploads, and by getRecordTrasformTextParam when a caller passes
     * no scene code. Both can be replaced through the setters.
     */
    private String bucket = "cn-dwd-feedback";
    private String sceneCode = "dwd_feedback";

    private OssNetManager ossNetManager;
    private OssService ossService;

    private ExtraListener extraListener;

    private static CnxlManager mInstance;

    private CnxlManager() {
    }

    public static CnxlManager getInstance() {
        if (mInstance == null) {
            synchronized (CnxlManager.class) {
                if (mInstance == null) {
                    mInstance = new CnxlManager();
                }
            }
        }
        return mInstance;
    }

    public void init(Context context) {
        // Only the application context is kept, so the Context passed in is not held by this
        // singleton.
        this.mContext = context.getApplicationContext();
        registeJsBridge();
    }

    /**
     * 注册js桥
     */
    public void registeJsBridge() {
        try {
            // Any exception from registration is ignored, so init still completes.
            WVPluginManager.registerPlugin("CNXLWindvanePlugin", WvAudioJsBridge.class);
        } catch (Exception e) {
            //不处理
        }
    }

    public OssService getOssService() {
        return ossService;
    }

    /**
     * diy oss上传
     */
    public void initOss(IOssServiceAdapter iOssServiceAdapter) {
        // init must have run first, because the OssService is initialised with mContext. The
        // adapter goes into a static field of OssService, not into this instance.
        ossService = new OssService();
        ossService.init(mContext);
        OssService.iOssServiceAdapter = iOssServiceAdapter;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getSceneCode() {
        return sceneCode;
    }

    public void setSceneCode(String sceneCode) {
        this.sceneCode = sceneCode;
    }

    public void setOssNetManager(OssNetManager ossNetManager) {
        this.ossNetManager = ossNetManager;
    }

    public void setExtraListener(ExtraListener extraListener) {
        this.extraListener = extraListener;
    }

    public void getStsCredential(String bucketName, String objectName, OssListener OssListener) {
        if (ossNetManager != null) {
            ossNetManager.getOSSFederationToken(bucketName, objectName, OssListener);
        }
    }

    public void getTempAccessUrl(String bucketName, String objectName, String accessKeyId, OssTempUrlListener tempUrlListener) {
        if (ossNetManager != null) {
            ossNetManager.getTempAccessUrl(bucketName, objectName, accessKeyId, tempUrlListener);
        }
    }

    public void getRecordTrasformTextParam(String sceneCode, NlpListener nlpListener) {
        // A null or empty scene code falls back to the configured sceneCode field.
        if (TextUtils.isEmpty(sceneCode)) {
            sceneCode = CnxlManager.getInstance().getSceneCode();
        }
        if (ossNetManager != null) {
            ossNetManager.getRecordTrasformTextParam(sceneCode, nlpListener);
        }
    }

    public void translateToText(String fileUrl, NlpBean nlpBean, NlpListener nlpListener) {
        if (ossNetManager != null) {
            ossNetManager.translateToText(fileUrl, nlpBean, nlpListener);
        }
    }

    public void getExtraData(WVCallBackContext callBackContext) {
        if (callBackContext == null) {
            return;
        }
        // The reply is {success:false} when no listener is set or the listener returns null, and
        // otherwise {success:true, extra:{...}}. It is sent with success(), not the keep-alive
        // variant.
        JSONObject extra = null;
        if (extraListener != null) {
            extra = extraListener.getExtraData();
        }
        JSONObject data = new JSONObject();
        if (extra == null) {
            data.put("success", false);
        } else {
            data.put("success", true);
            data.put("extra", extra);
        }
        //返回数据
        callBackContext.success(data.toJSONString());
    }
}
