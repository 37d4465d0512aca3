/*
 * Exposes tool operations to the hybrid layer under the domain name tool: barcode and QR images,
 * OCR of phone numbers and ID cards, dialing, scanning, clipboard access, signature images and
 * code recognition from an image. Each annotated method reads its parameters from the
 * IHybridContext and checks any required input before doing work, then delegates to the HxToolSdk
 * singleton. Synchronous results are answered at once through _success. Asynchronous ones are
 * answered from a CallBack, whose onError code is forwarded as a string to _failure.
 * HeApiException from the SDK goes to handleHeApiException, except in the two image generators,
 * which catch every Exception themselves.
 */
package com.milavan.wireless.hybridx.ecology.api.tool;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.hybridx.ecology.api.base.HxBaseSdk;
import com.milavan.wireless.hybridx.ecology.api.base.bean.PathObj;
import com.milavan.wireless.hybridx.ecology.api.tool.bean.ClipboardParams;
import com.milavan.wireless.hybridx.ecology.api.tool.bean.OcrIdcardInfo;
import com.milavan.wireless.hybridx.ecology.api.tool.bean.ScanParams;
import com.milavan.wireless.hybridx.ecology.api.tool.bean.SignatureParams;
import com.milavan.wireless.hybridx.framework.he.CallBack;
import com.milavan.wireless.hybridx.framework.he.CustomApi;
import com.milavan.wireless.hybridx.framework.he.HeDomain;
import com.milavan.wireless.hybridx.framework.he.HeMethod;
import com.milavan.wireless.hybridx.framework.he.IHybridContext;
import com.milavan.wireless.hybridx.framework.he.exception.HeApiException;
import com.milavan.wireless.hybridx.framework.util.JsonUtil;
import com.milavan.wireless.hybridx.framework.util.PictureUtil;
import com.milavan.wireless.hybridx.framework.util.StringUtil;

/**
 * 工具类
 */
@HeDomain(name = "tool")
public class HxToolApi extends CustomApi {

    /**
     * 条形码
     */
    @HeMethod
    public void barCode(IHybridContext context) {
        // A missing width or height defaults to 0 and is passed to the SDK unchanged; only content
        // is validated.
        JsonUtil jsonUtil = new JsonUtil(_getParams(context));
        String content = jsonUtil.getParamString("content", null);
        int w = jsonUtil.getParamInt("width", 0);
        int h = jsonUtil.getParamInt("height", 0);

        // Blank or whitespace-only content fails with 1001 before the SDK is touched.
        if (StringUtil.isTrimEmptyOrNull(content)) {
            _failure(context, "1001", "content is null");
            return;
        }
        try {
            JsonUtil result = new JsonUtil();
            // A null bitmap ends in failure 1002; HxToolSdk also returns null when checkService
            // rejects the call.
            Bitmap bitmap = HxToolSdk.getInstance().barCode(content, w, h);
            if (bitmap == null) {
                _failure(context, "1002", "生成图片失败");
            } else {
                // The bitmap is written to a new local image path, and that same path is returned
                // as both path and fileUrl.
                String path = PictureUtil.createImgePath(context.getContext());
                PictureUtil.saveBitmap(bitmap, path);
                result.addParamString("path", path);
                result.addParamString("fileUrl", path);
                // actualPath and virtualPath are added only when a mapping comes back; a null
                // PathObj still succeeds with the two local keys.
                PathObj obj = HxBaseSdk.getInstance().virtualPath(path, "image");
                if (obj != null) {
                    result.addParamString("actualPath", obj.actualFilePath);
                    result.addParamString("virtualPath", obj.virtualFilePath);
                }
                _success(context, result.buildParamJSONObject());
            }
        } catch (Exception e) {
            // Catching Exception here sends HeApiException to code 1003 with its message as well,
            // instead of to handleHeApiException as in the other methods.
            e.printStackTrace();
            _failure(context, "1003", e.getMessage());
        }
    }

    /**
     * 二维码
     */
    @HeMethod
    public void qrCode(IHybridContext context) {
        // Same flow and error codes as barCode; only the SDK generator that is called differs.
        JsonUtil jsonUtil = new JsonUtil(_getParams(context));
        String content = jsonUtil.getParamString("content", null);
        int w = jsonUtil.getParamInt("width", 0);
        int h = jsonUtil.getParamInt("height", 0);

        if (StringUtil.isTrimEmptyOrNull(content)) {
            _failure(context, "1001", "content is null");
            return;
        }
        try {
            JsonUtil result = new JsonUtil();
            Bitmap bitmap = HxToolSdk.getInstance().qrCode(content, w, h);
            if (bitmap == null) {
                _failure(context, "1002", "生成图片失败");
            } else {
                String path = PictureUtil.createImgePath(context.getContext());
                PictureUtil.saveBitmap(bitmap, path);
                result.addParamString("path", path);
                result.addParamString("fileUrl", path);
                PathObj obj = HxBaseSdk.getInstance().virtualPath(path, "image");
                if (obj != null) {
                    result.addParamString("actualPath", obj.actualFilePath);
                    result.addParamString("virtualPath", obj.virtualFilePath);
                }
                _success(context, result.buildParamJSONObject());
            }
        } catch (Exception e) {
            e.printStackTrace();
            _failure(context, "1003", e.getMessage());
        }
    }

    /**
     * OCR 识别电话
     */
    @HeMethod
    public void ocrPhone(IHybridContext context) {
        // Only a non-blank path is required; the recognised text arrives later through the
        // callback.
        JsonUtil jsonUtil = new JsonUtil(_getParams(context));
        String path = jsonUtil.getParamString("path", null);
        if (StringUtil.isTrimEmptyOrNull(path)) {
            _failure(context, "1001", "path is null");
            return;
        }
        try {
            // The response is sent from the callback, possibly after this method returns. When
            // checkService rejects the call, the SDK skips the service and neither callback method
            // runs.
            HxToolSdk.getInstance().ocrPhone(path, new CallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    // A blank recognition result is reported as failure 1002 rather than as an
                    // empty success.
                    if (StringUtil.isTrimEmptyOrNull(result)) {
                        _failure(context, "1002", "result is null");
                    } else {
                        JsonUtil jsonUtil = new JsonUtil();
                        jsonUtil.addParamString("result", result);
                        _success(context, jsonUtil.buildParamJSONObject());
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    _failure(context, String.valueOf(code), msg);
                }
            });
        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }
    }

    /**
     * OCR 识别身份证
     */
    @HeMethod
    public void ocrIdcard(IHybridContext context) {
        JsonUtil jsonUtil = new JsonUtil(_getParams(context));
        String path = jsonUtil.getParamString("path", null);
        // isFront defaults to false when absent and is passed straight to the service.
        boolean isFront = jsonUtil.getParamBoolean("isFront", false);
        if (StringUtil.isTrimEmptyOrNull(path)) {
            _failure(context, "1001", "path is null");
            return;
        }
        try {
            HxToolSdk.getInstance().ocrIdcard(path, isFront, new CallBack<OcrIdcardInfo>() {
                @Override
                public void onSuccess(OcrIdcardInfo result) {
                    // A null info object fails with 1002. Otherwise every field is copied, so
                    // front and back values share one object and side tells which was read.
                    if (result == null) {
                        _failure(context, "1002", "result is null");
                    } else {
                        JSONObject data = new JSONObject();
                        data.put("name", result.name);
                        data.put("gender", result.gender);
                        data.put("ethnicity", result.ethnicity);
                        data.put("birthday", result.birthday);
                        data.put("address", result.address);
                        data.put("idcard", result.idcard);
                        // 反面信息
                        data.put("authority", result.authority);
                        data.put("expiry", result.expiry);
                        // 正面或反面
                        data.put("side", result.side);

                        // The field map is nested under result, the same wrapper key ocrPhone
                        // uses.
                        JsonUtil jsonUtil = new JsonUtil();
                        jsonUtil.addParamJsonObject("result", data);
                        _success(context, jsonUtil.buildParamJSONObject());
                    }
                }


                @Override
                public void onError(int code, String msg) {
                    _failure(context, String.valueOf(code), msg);
                }
            });
        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }
    }

    /**
     * 拨打电话
     */
    @HeMethod
    public void call(IHybridContext context) {
        JsonUtil jsonUtil = new JsonUtil(_getParams(context));
        // phone must be non-blank; the SDK also receives the current Activity to place the call.
        String phone = jsonUtil.getParamString("phone", null);
        if (StringUtil.isTrimEmptyOrNull(phone)) {
            _failure(context, "1001", "phone is null");
            return;
        }
        try {
            HxToolSdk.getInstance().call(context.getActivity(), phone, new CallBack<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    // The service's Boolean is echoed back unchanged as success.
                    JsonUtil jsonUtil = new JsonUtil();
                    jsonUtil.addParamBoolean("success", result);
                    _success(context, jsonUtil.buildParamJSONObject());
                }

                @Override
                public void onError(int code, String msg) {
                    _failure(context, String.valueOf(code), msg);
                }
            });
        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }
    }

    /**
     * 扫一扫
     */
    @HeMethod
    public void scan(IHybridContext context) {
        // scan has no required field. The raw params are parsed into ScanParams outside the try,
        // so only HeApiException from the SDK call is caught.
        ScanParams scanParams = JSONObject.parseObject(context.getParams(), ScanParams.class);
        try {
            HxToolSdk.getInstance().scan(context.getActivity(), scanParams, new CallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    JsonUtil jsonUtil = new JsonUtil();
                    jsonUtil.addParamString("result", result);
                    _success(context, jsonUtil.buildParamJSONObject());
                }

                @Override
                public void onError(int code, String msg) {
                    _failure(context, String.valueOf(code), msg);
                }
            });
        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }
    }

    /**
     * 写入剪切板
     */
    @HeMethod
    public void setClipboard(IHybridContext context) {
        // Synchronous: success is false both when the service reports failure and when
        // checkService rejects the call.
        ClipboardParams clipboardParams = JSONObject.parseObject(context.getParams(), ClipboardParams.class);
        boolean success;
        try {
            success = HxToolSdk.getInstance().setClipboard(clipboardParams);
            JsonUtil jsonUtil = new JsonUtil();
            jsonUtil.addParamBoolean("success", success);
            _success(context, jsonUtil.buildParamJSONObject());
        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }
    }


    /**
     * 获取 剪切板内容
     */
    @HeMethod
    public void getClipboard(IHybridContext context) {
        // content may be null, since HxToolSdk returns null when checkService rejects the call.
        String result = null;
        try {
            result = HxToolSdk.getInstance().getClipboard();
            JsonUtil jsonUtil = new JsonUtil();
            jsonUtil.addParamString("content", result);
            _success(context, jsonUtil.buildParamJSONObject());
        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }
    }

    /**
     * 清空 剪切板内容
     */
    @HeMethod
    public void clearClipboard(IHybridContext context) {
        // Same shape as setClipboard: a boolean success answered synchronously.
        boolean success = false;
        try {
            success = HxToolSdk.getInstance().clearClipboard();

            JsonUtil jsonUtil = new JsonUtil();
            jsonUtil.addParamBoolean("success", success);
            _success(context, jsonUtil.buildParamJSONObject());
        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }
    }


    /**
     * 生成签名图片
     */
    @HeMethod
    public void getSignatureImage(IHybridContext context) {
        try {
            // Parsing sits inside the try, but only HeApiException is caught, so a parse error
            // still propagates to the caller.
            SignatureParams params = JSONObject.parseObject(context.getParams(), SignatureParams.class);
            HxToolSdk.getInstance().getSignatureImage(params, new CallBack<String>() {
                @Override
                public void onSuccess(String filePath) {
                    // The file path from the service is returned as both path and fileUrl, with no
                    // virtual-path mapping, unlike barCode.
                    JsonUtil jsonUtil = new JsonUtil();
                    jsonUtil.addParamString("path", filePath);
                    jsonUtil.addParamString("fileUrl", filePath);
                    _success(context, jsonUtil.buildParamJSONObject());

                }

                @Override
                public void onError(int code, String msg) {
                    _failure(context, String.valueOf(code), msg);
                }
            });
        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }
    }

    /**
     * 图片解析
     */
    @HeMethod
    public void identifyCode(IHybridContext context) {
        JsonUtil jsonUtil = new JsonUtil(_getParams(context));
        // path defaults to an empty string and is checked with TextUtils.isEmpty, so a
        // whitespace-only path passes here, unlike in the other methods; type defaults to 0.
        String path = jsonUtil.getParamString("path", "");
        int type = jsonUtil.getParamInt("type", 0);

        if (TextUtils.isEmpty(path)) {
            // Errors here use code -1 instead of the 1001 and 1002 codes used elsewhere.
            _failure(context, "-1", "无效路径");
            return;
        }
        try {
            HxToolSdk.getInstance().identifyCode(path, type, new CallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    if (TextUtils.isEmpty(result)) {
                        _failure(context, "-1", "识别失败");
                        return;
                    }
                    // The recognised text is returned at the top level under code, without the
                    // result wrapper of the OCR methods.
                    JSONObject joResult = new JSONObject();
                    joResult.put("code", result);
                    _success(context, joResult);
                }

                @Override
                public void onError(int code, String msg) {
                    _failure(context, String.valueOf(code), msg);
                }
            });
        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }
    }


}
