/*
 * Bridges page-driven audio recording to native capture, upload and speech-to-text. startRecord
 * and stopRecord store the page callbacks under the START and STOP keys and then drive the
 * AudioRecordManager, whose events come back here through AudioRecordCallBack. When a recording
 * finishes, the file is uploaded with OssManager and the page gets status replies (start,
 * complete, uploaded, tranlated) on one callback kept alive between steps. The local file is then
 * deleted, and if requested the uploaded URL is transcribed. When no callback is left, results are
 * posted as the onRecordEnd event to the remembered WebView, or without a target view.
 */
package com.milavan.wireless.cnxl.audio;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.standardmodal.WVStandardEventCenter;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.audio.AudioRecordManager;
import com.milavan.wireless.audio.listeners.AudioRecordCallBack;
import com.milavan.wireless.audio.listeners.InitListener;
import com.milavan.wireless.cnxl.CnxlManager;
import com.milavan.wireless.cnxl.bean.NlpBean;
import com.milavan.wireless.cnxl.listeners.NlpListener;
import com.milavan.wireless.cnxl.listeners.UpLoadListener;
import com.milavan.wireless.cnxl.oss.OssManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class AudioManager implements AudioRecordCallBack {

    private Context mContext;
    private AudioRecordManager audioRecordManager;

    private static AudioManager mInstance;

    /**
     * Both fields are overwritten by each startRecord or stopRecord call and read later by the
     * finish and upload callbacks, so the latest call wins.
     */
    private String sceneCode;
    private boolean translateToText;

    private OssManager ossManager;

    public final static String START = "start";
    public final static String STOP = "stop";
    /**
     * The map is static and holds only weak references, so a callback that has been
     * garbage-collected reads back as null. Each new start or stop call replaces the earlier entry
     * for its key.
     */
    public static final Map<String, WeakReference<WVCallBackContext>> wvCallBackContextMap = new HashMap<String, WeakReference<WVCallBackContext>>();
    public static final String ON_RECORD_END = "WVAudio.Event.onRecordEnd";

    /**
     * Fallback target for onRecordEnd events when no callback object is available; it is replaced
     * whenever a start or stop call brings a callback.
     */
    private WeakReference<IWVWebView> webviewRef;

    private AudioManager(Context context) {
        this.mContext = context.getApplicationContext();
        // Registers this object as the recorder's callback target, so recording events land in the
        // AudioRecordCallBack methods below.
        audioRecordManager = AudioRecordManager.getInstance(this.mContext);
        audioRecordManager.setAudioRecordCallBack(this);
    }

    public static AudioManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (AudioManager.class) {
                if (mInstance == null) {
                    mInstance = new AudioManager(context);
                }
            }
        }
        return mInstance;
    }

    public void startRecord(final int maxDuration, boolean translateToText, String sceneCode,
                             WVCallBackContext callBackContext) {
        this.translateToText = translateToText;
        this.sceneCode = sceneCode;
        // A null callback leaves the previous START entry and WebView reference in place, so later
        // replies may go to an earlier page.
        if (callBackContext != null) {
            wvCallBackContextMap.put(START, new WeakReference<WVCallBackContext>(callBackContext));
            webviewRef = new WeakReference<IWVWebView>(callBackContext.getWebview());
        }
        // Recording starts only after the recorder reports a successful init. On a failed init or
        // a denied permission, nothing is sent to the page.
        audioRecordManager.init(new InitListener() {
            @Override
            public void inited(boolean result) {
                if(!result){
                    return;
                }
                audioRecordManager.setMaxDuration(maxDuration);
                // The minimum duration is fixed at 1 whatever the page asks; only maxDuration
                // comes from the caller.
                audioRecordManager.setMinDuration(1);
                audioRecordManager.startRecord();
            }

            @Override
            public void permissionDeny() {

            }
        });

    }

    public void stopRecord(boolean translateToText, String sceneCode, WVCallBackContext callBackContext) {
        this.translateToText = translateToText;
        this.sceneCode = sceneCode;
        if (callBackContext != null) {
            wvCallBackContextMap.put(STOP, new WeakReference<WVCallBackContext>(callBackContext));
            webviewRef = new WeakReference<IWVWebView>(callBackContext.getWebview());
        }
        // This only asks the recorder to stop. The result arrives later through AudioRecordFinish
        // or AudioRecordTooShort, which answer on the STOP callback.
        audioRecordManager.stopRecord();
    }

    /**
     * js端获取录音参数
     */
    public void getRecordTrasformTextParam(JSONObject objext, final WVCallBackContext wvCallBackContext) {
        // A missing sceneCode key gives null, which CnxlManager replaces with its default.
        String sceneCode = objext.getString("sceneCode");
        CnxlManager.getInstance().getRecordTrasformTextParam(sceneCode, new NlpListener() {
            @Override
            public void getNlpParams(NlpBean nlpBean) {
                // Replies once: with appkey, token and expiration when parameters came back,
                // otherwise with a failure message.
                if (wvCallBackContext != null) {
                    JSONObject data = new JSONObject();
                    if (nlpBean != null) {
                        data.put("success", true);
                        data.put("appkey", nlpBean.appKey);
                        data.put("token", nlpBean.token);
                        data.put("expiration", nlpBean.expiration);
                    } else {
                        data.put("success", false);
                        data.put("msg", "获取token失败");
                    }
                    wvCallBackContext.success(data.toJSONString());
                }
            }

            @Override
            public void translateToText(String translateResult) {

            }
        });
    }

    public void sendToJs(IWVWebView wv, String script, JSONObject data) {
        try {
            // If posting fails, a short toast asks the user to check the data format.
            WVStandardEventCenter.postNotificationToJS(wv, script, data.toJSONString());
        } catch (Exception e) {
            e.printStackTrace();
            if (wv != null) {
                Toast.makeText(wv.getContext(), "请检查数据格式", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Works like sendToJs but without a target WebView; errors are only printed and no toast is
     * shown.
     */
    public void sendToAllJs(String script, JSONObject data) {
        try {
            WVStandardEventCenter.postNotificationToJS(script, data.toJSONString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void AudioVolumeFeedback(double percentage) {

    }

    /**
     * Tells the page that recording has begun and keeps the START callback alive so later status
     * replies can reuse it.
     */
    @Override
    public void AudioRecordStart(long start, String saveVoicePath) {
        //发送消息给h5
        WVCallBackContext wvCallBackContext = getWVCallBackContext(START);
        if (wvCallBackContext == null) {
            return;
        }
        JSONObject data = new JSONObject();
        data.put("status", "start");
        data.put("success", true);
        wvCallBackContext.successAndKeepAlive(data.toJSONString());
    }

    @Override
    public void AudioRecordEnd(long length, String saveVoicePath) {

    }

    @Override
    public void AudioRecordError(long length) {
        // Answers the START callback with a failure through success(), which is not the keep-alive
        // variant.
        WVCallBackContext wvCallBackContext = getWVCallBackContext(START);
        if (wvCallBackContext == null) {
            return;
        }
        JSONObject data = new JSONObject();
        data.put("success", false);
        data.put("msg", "获取token失败");
        wvCallBackContext.success(data.toJSONString());
    }

    @Override
    public void AudioRecordFinish(final String saveVoicePath, int error, boolean isTimerFinish) {
        //释放录制器
        audioRecordManager.releaseAudioRecorder();
        // The recorder has already been released above, before any branch, so it is freed even
        // when the path is empty.
        WVCallBackContext wvCallBackContextStart = null;
        //计时结束使用start的回调，否则使用stop的回调
        if (isTimerFinish) {
            wvCallBackContextStart = getWVCallBackContext(START);
        } else {
            wvCallBackContextStart = getWVCallBackContext(STOP);
        }
        // An empty path means nothing was saved: the page gets a failure and the method returns
        // before any upload.
        if (TextUtils.isEmpty(saveVoicePath)) {
            if (wvCallBackContextStart != null) {
                JSONObject data = new JSONObject();
                data.put("success", false);
                data.put("msg", "录音失败");
                wvCallBackContextStart.success(data.toJSONString());
            }
            return;
        } else {
            if (wvCallBackContextStart != null) {
                JSONObject data = new JSONObject();
                data.put("status", "complete");
                data.put("success", true);
                // Kept alive because the uploaded reply, and possibly a tranlated reply, follow on
                // the same callback.
                wvCallBackContextStart.successAndKeepAlive(data.toJSONString());
            }
        }
        //开始上传文件
        if (ossManager == null) {
            // Created on the first finished recording and reused for later ones.
            ossManager = new OssManager();
        }
        final WVCallBackContext callBackContext = wvCallBackContextStart;
        ossManager.upload(mContext, saveVoicePath,
                CnxlManager.getInstance().getBucket(), CnxlManager.getInstance().getSceneCode(), new UpLoadListener() {
                    @Override
                    public void success(String url) {
                        // Runs after a successful upload. Only this path deletes the local
                        // recording, so a failed upload leaves the file on disk.
                        final JSONObject data = new JSONObject();
                        data.put("status", "uploaded");
                        data.put("ossUrl", url);
                        data.put("success", true);
                        // With a callback the reply goes there. Without one, it is posted as
                        // onRecordEnd to the remembered WebView, or sent without a target if that
                        // view has been collected.
                        if (callBackContext != null) {
                            //还要回调转换结果时保持回调存活
                            if (translateToText) {
                                callBackContext.successAndKeepAlive(data.toJSONString());
                            } else {
                                callBackContext.success(data.toJSONString());
                            }
                        } else {
                            IWVWebView wv = webviewRef != null ? webviewRef.get() : null;
                            if (wv != null) {
                                sendToJs(wv, ON_RECORD_END, data);
                            } else {
                                sendToAllJs(ON_RECORD_END, data);
                            }
                        }
                        //删除文件
                        deleteFile(saveVoicePath);
                        // translateToText is read when the upload completes, so a start or stop
                        // call made during the upload changes the outcome. Transcription works
                        // from the uploaded URL, not the deleted file.
                        if (translateToText) {
                            //转为文字
                            tranlate(url, callBackContext);
                        }
                    }

                    @Override
                    public void fail(String msg) {
                        // A failed upload ends the callback with the error text, and no
                        // transcription follows.
                        JSONObject data = new JSONObject();
                        data.put("msg", msg);
                        data.put("success", false);
                        if (callBackContext != null) {
                            callBackContext.success(data.toJSONString());
                        } else {
                            IWVWebView wv = webviewRef != null ? webviewRef.get() : null;
                            if (wv != null) {
                                sendToJs(wv, ON_RECORD_END, data);
                            } else {
                                sendToAllJs(ON_RECORD_END, data);
                            }
                        }
                    }
                });
    }

    @Override
    public void AudioRecordTooShort(long time, long allowTime) {
        //发送消息给h5
        WVCallBackContext wvCallBackContext = getWVCallBackContext(STOP);
        // A too-short recording is reported on the STOP callback, falling back to the onRecordEnd
        // event when no callback is stored.
        JSONObject data = new JSONObject();
        data.put("msg", "录音时间太短了");
        data.put("success", false);
        if (wvCallBackContext != null) {
            wvCallBackContext.success(data.toJSONString());
        } else {
            IWVWebView wv = webviewRef != null ? webviewRef.get() : null;
            if (wv != null) {
                sendToJs(wv, ON_RECORD_END, data);
            } else {
                sendToAllJs(ON_RECORD_END, data);
            }
        }
    }

    /**
     * 执行文本转换
     */
    private void tranlate(final String url, final WVCallBackContext wvCallBackContext) {
        // Two steps: fetch speech parameters for the scene code stored by the last start or stop
        // call, then send the file URL with them for transcription. Each outcome ends the callback
        // through success().
        CnxlManager.getInstance().getRecordTrasformTextParam(sceneCode, new NlpListener() {
            @Override
            public void getNlpParams(NlpBean nlpBean) {
                if (nlpBean != null) {
                    // Only the translateToText hook of this inner listener produces the final
                    // reply: the text or a conversion failure.
                    CnxlManager.getInstance().translateToText(url, nlpBean, new NlpListener() {
                        @Override
                        public void getNlpParams(NlpBean nlpBean) {

                        }

                        @Override
                        public void translateToText(String translateResult) {
                            // Only a null result counts as failure, so an empty string is still
                            // reported as success.
                            if (translateResult != null) {
                                if (wvCallBackContext != null) {
                                    JSONObject data = new JSONObject();
                                    data.put("status", "tranlated");
                                    data.put("result", translateResult);
                                    data.put("success", true);
                                    wvCallBackContext.success(data.toJSONString());
                                }
                            } else {
                                if (wvCallBackContext != null) {
                                    JSONObject data = new JSONObject();
                                    data.put("msg", "转换失败");
                                    data.put("success", false);
                                    wvCallBackContext.success(data.toJSONString());
                                }
                            }
                        }
                    });
                } else {
                    // Without parameters there is no token, so transcription stops here with a
                    // failure reply.
                    if (wvCallBackContext != null) {
                        JSONObject data = new JSONObject();
                        data.put("msg", "获取token失败");
                        data.put("success", false);
                        wvCallBackContext.success(data.toJSONString());
                    }
                }
            }

            @Override
            public void translateToText(String translateResult) {

            }
        });
    }

    /**
     * 删除路径文件
     */
    public void deleteFile(String filePath) {
        // Null or empty paths are ignored and only regular files are removed. The boolean from
        // delete() is not checked, so a failed delete goes unreported.
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        try {
            File file = new File(filePath);
            if (file.isFile() && file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for an empty key, a key never stored, or a callback whose weak reference has
     * already been cleared.
     */
    private WVCallBackContext getWVCallBackContext(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        } else {
            WeakReference<WVCallBackContext> wvCallBackContext = wvCallBackContextMap.get(key);
            if (wvCallBackContext == null) {
                return null;
            } else {
                return wvCallBackContext.get();
            }
        }
    }
}
