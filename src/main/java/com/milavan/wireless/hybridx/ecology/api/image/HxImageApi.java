/*
 * Exposes image picking, camera capture, scanning, preview, saving and base64 reading to hybrid
 * pages under the "image" domain. Each @HeMethod parses its parameters from the IHybridContext,
 * calls the matching HxImageSdk method with the activity and a listener, and answers from inside
 * that listener, so the reply may come later than the method's return. Listener failures are sent
 * on with the numeric code turned into a string. previewImage is the only method that keeps the
 * callback open, using _successKeepAlive, so it can send more events after its first reply.
 */
package com.milavan.wireless.hybridx.ecology.api.image;

import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.hybridx.ecology.api.image.bean.ChooseImageParams;
import com.milavan.wireless.hybridx.ecology.api.image.bean.MutilCameraParams;
import com.milavan.wireless.hybridx.ecology.api.image.bean.PreviewImageParams;
import com.milavan.wireless.hybridx.ecology.api.image.bean.ScanCameraParams;
import com.milavan.wireless.hybridx.ecology.api.image.listener.ChooseImgListener;
import com.milavan.wireless.hybridx.ecology.api.image.listener.MutilCameraListener;
import com.milavan.wireless.hybridx.ecology.api.image.listener.PreviewListener;
import com.milavan.wireless.hybridx.ecology.api.image.listener.SaveImgListener;
import com.milavan.wireless.hybridx.framework.he.CallBack;
import com.milavan.wireless.hybridx.framework.he.CustomApi;
import com.milavan.wireless.hybridx.framework.he.HeDomain;
import com.milavan.wireless.hybridx.framework.he.HeMethod;
import com.milavan.wireless.hybridx.framework.he.IHybridContext;
import com.milavan.wireless.hybridx.framework.he.exception.HeApiException;
import com.milavan.wireless.hybridx.framework.util.JsonUtil;

import java.util.ArrayList;
import java.util.Map;

@HeDomain(name = "image")
public class HxImageApi extends CustomApi {

    private static final String TAG = "HxImageApi";

    /**
     * 选择图片
     *
     * @param objectIHybridContext
     */
    @HeMethod
    public void chooseImage(final IHybridContext objectIHybridContext) {
        // The raw parameter string is bound straight to ChooseImageParams; its fields are read by
        // the image service, not here.
        ChooseImageParams params = JSONObject.parseObject(objectIHybridContext.getParams(), ChooseImageParams.class);

        try {
            // The anonymous listener holds objectIHybridContext, so whichever of its two methods
            // the service calls decides the one reply for this request.
            HxImageSdk.getInstance().chooseImage(objectIHybridContext.getActivity(), params, new ChooseImgListener() {

                @Override
                public void onSuccess(String path, String uri, String base64, String type) {
                    JSONObject result = new JSONObject();
                    result.put("path", path);
                    result.put("uri", uri);
                    result.put("type", type);
                    // All four values from the service are put into the reply unchanged, including
                    // base64 when the service provides it.
                    result.put("base64", base64);
                    _success(objectIHybridContext, result);
                }

                @Override
                public void onFail(int errorCode, String msg) {
                    _failure(objectIHybridContext, String.valueOf(errorCode), msg);
                }

            });

        } catch (HeApiException e) {
            handleHeApiException(e, objectIHybridContext);
            return;
        }
    }

    /**
     * 多次拍照
     */
    @HeMethod
    public void mutilCamera(final IHybridContext objectIHybridContext) {

        MutilCameraParams params;
        try {
            // Any exception while parsing, as well as a null result, ends in params being null, so
            // both are answered with code -1 below.
            params = JSONObject.parseObject(objectIHybridContext.getParams()
                    , MutilCameraParams.class);
        } catch (Exception e) {
            params = null;
        }

        if (params == null) {
            _failure(objectIHybridContext, "-1", "参数解析出错");
            return;
        }

        try {
            HxImageSdk.getInstance().multiCamera(objectIHybridContext.getActivity(), params, new MutilCameraListener() {

                @Override
                public void onSuccess(ArrayList<Map<String, Object>> paths) {
                    // Serializing the list of maps and parsing it back turns each map into a
                    // JSONObject, so the reply holds plain JSON under "result".
                    JSONArray ar = JSONArray.parseArray(JSON.toJSONString(paths));
                    JSONObject result = new JSONObject();
                    result.put("result", ar);
                    _success(objectIHybridContext, result);

                    // new Handler() binds to the Looper of the thread running onSuccess, so the
                    // service must call it on a thread that has one; one second after the reply,
                    // two garbage collections with finalization between them are requested.
                    new Handler().postDelayed(() -> {
                        System.gc();
                        System.runFinalization();
                        System.gc();
                    }, 1000l);
                }

                @Override
                public void onFail(int errorCode, String msg) {
                    _failure(objectIHybridContext, String.valueOf(errorCode), msg);
                }
            });

        } catch (HeApiException e) {
            handleHeApiException(e, objectIHybridContext);
            return;
        }
    }

    /**
     * 查看图片
     *
     * @param objectIHybridContext
     */
    @HeMethod
    public void previewImage(final IHybridContext objectIHybridContext) {

        PreviewImageParams params = JSONObject.parseObject(objectIHybridContext.getParams(), PreviewImageParams.class);

        // A preview needs at least one URL; null params, null urls and an empty list are all
        // answered with 1000.
        if (params == null || params.urls == null || params.urls.size() == 0) {
            _failure(objectIHybridContext, "1000", "参数不对");
            return;
        }

        try {
            // params.current is handed over as it is; this method does not check it against the
            // size of urls.
            HxImageSdk.getInstance().previewImage(objectIHybridContext.getActivity(), params.current, params.urls, new PreviewListener() {
                @Override
                public void onSelect(int index) {
                    JsonUtil json = new JsonUtil();
                    json.addParamBoolean("success", true);
                    json.addParamString("status", "change");
                    json.addParamInt("index", index);

                    // Each selection in the preview sends another success with status "change" and
                    // the new index; this works only because the replies are kept alive.
                    _successKeepAlive(objectIHybridContext, json.buildParamJSONObject());
                }
            });

            // The first reply, with only success true, is sent as soon as the preview has been
            // asked for, and it is kept alive too so that later "change" events can still reach
            // the caller.
            JsonUtil json = new JsonUtil();
            json.addParamBoolean("success", true);
            _successKeepAlive(objectIHybridContext, json.buildParamJSONObject());
        } catch (HeApiException e) {
            handleHeApiException(e, objectIHybridContext);
            return;
        }
    }

    /**
     * 保存图片
     *
     * @param objectIHybridContext
     */
    @HeMethod
    public void saveImage(final IHybridContext objectIHybridContext) {
        JsonUtil json = new JsonUtil(_getParams(objectIHybridContext));
        // Unlike getBase64ByPath, the default here is null; either way, a missing or empty url is
        // answered with 1000.
        String url = json.getParamString("url", null);

        if (TextUtils.isEmpty(url)) {
            _failure(objectIHybridContext, "1000", "参数不对");
            return;
        }

        try {
            HxImageSdk.getInstance().saveImage(objectIHybridContext.getActivity(), url, new SaveImgListener() {
                @Override
                public void onSuccess(String path) {
                    JSONObject result = new JSONObject();
                    result.put("path", path);
                    _success(objectIHybridContext, result);
                }

                @Override
                public void onFail(int errorCode, String msg) {
                    _failure(objectIHybridContext, String.valueOf(errorCode), msg);
                }
            });

        } catch (HeApiException e) {
            handleHeApiException(e, objectIHybridContext);
            return;
        }
    }

    /**
     * 扫描
     *
     * @param objectIHybridContext
     */
    @HeMethod
    public void scanCamera(final IHybridContext objectIHybridContext) {
        ScanCameraParams params;
        try {
            // Same parse guard as mutilCamera: a parse exception and a null result both become the
            // -1 reply.
            params = JSONObject.parseObject(objectIHybridContext.getParams(), ScanCameraParams.class);
        } catch (Exception e) {
            params = null;
        }

        if (params == null) {
            _failure(objectIHybridContext, "-1", "参数解析出错");
            return;
        }

        try {
            // Scanning reuses MutilCameraListener, so its result has the same list-of-maps shape
            // as multiple capture.
            HxImageSdk.getInstance().scanCamera(objectIHybridContext.getActivity(), params, new MutilCameraListener() {
                @Override
                public void onSuccess(ArrayList<Map<String, Object>> result) {
                    // Builds the same "result" array as mutilCamera, but without the delayed
                    // garbage collection.
                    JSONArray ar = JSONArray.parseArray(JSON.toJSONString(result));
                    JSONObject jb = new JSONObject();
                    jb.put("result", ar);
                    _success(objectIHybridContext, jb);
                }

                @Override
                public void onFail(int errorCode, String msg) {
                    _failure(objectIHybridContext, String.valueOf(errorCode), msg);
                }
            });

        } catch (HeApiException e) {
            handleHeApiException(e, objectIHybridContext);
            return;
        }
    }

    @HeMethod
    public void getBase64ByPath(final IHybridContext objectIHybridContext) {

        JsonUtil jsonUtil = new JsonUtil(_getParams(objectIHybridContext));

        // The empty-string default and TextUtils.isEmpty treat a missing and an empty path alike,
        // and both get -1.
        String path = jsonUtil.getParamString("path", "");
        if (TextUtils.isEmpty(path)) {
            _failure(objectIHybridContext, "-1", "路径为空");
            return;
        }

        // This call is outside any try block because HxImageSdk.getBase64ByPath declares no
        // HeApiException; failures come back only through onError.
        HxImageSdk.getInstance().getBase64ByPath(path, new CallBack<String>() {
            @Override
            public void onSuccess(String base64) {
                JSONObject jb = new JSONObject();
                jb.put("base64", base64);
                _success(objectIHybridContext, jb);
            }

            @Override
            public void onError(int errorCode, String msg) {
                _failure(objectIHybridContext, String.valueOf(errorCode), msg);
            }
        });
    }

}
