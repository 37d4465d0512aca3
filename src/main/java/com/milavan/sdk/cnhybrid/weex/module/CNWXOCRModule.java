/*
 * Gives Weex JavaScript OCR entry points that answer through CNWXResponse. recognizeMail hands a
 * file URI to OcrHelper and relays either its string map or its code and message. offlineRecognize
 * first asks PermissionChecker about the "idCardOcr" action, and only if that passes does it start
 * ID card recognition on the AI singleton. The recognized fields come back as an ordered list.
 */
package com.milavan.sdk.cnhybrid.weex.module;

import android.content.Context;
import android.os.Bundle;

import com.milavan.permission.IPermissionCheck;
import com.milavan.permission.PermissionChecker;
import com.milavan.permission.bean.PermissionTrigger;
import com.milavan.sdk.cnhybrid.utils.OcrHelper;
import com.milavan.sdk.cnhybrid.weex.module.base.BaseWXModule;
import com.milavan.sdk.cnhybrid.weex.module.base.CNWXResponse;
import com.milavan.wireless.sdk.ai.AI;
import com.milavan.wireless.sdk.ai.result.IDCardResult;
import com.milavan.wireless.sdk.ai.result.NormalOcrResult;
import com.milavan.wireless.sdk.ai.result.OcrResultListener;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * weex中集成的ocr统一接口
 *
 */
public class CNWXOCRModule extends BaseWXModule {

    private static final String TAG = CNWXOCRModule.class.getSimpleName();

    private final String FILE_PATH = "url";

    private final String SIDE = "face";

    @JSMethod
    public void recognize(String fileUri, JSCallback jsCallback) {
    }

    @JSMethod
    public void recognizeMail(String fileUri, final JSCallback jsCallback) {


        Context context = mWXSDKInstance.getContext();
        final CNWXResponse response = new CNWXResponse();

        OcrHelper.recognizeMail(context, fileUri, new OcrHelper.OCRCallback() {
            @Override
            public void onSuccess(Map<String, String> result) {
                sendResultToWeex(jsCallback, CNWXResponse.buildSuccessResponse(result));
            }

            @Override
            public void onFailed(int code, String msg) {
                // The numeric failure code is sent to JavaScript as a string.
                sendResultToWeex(jsCallback, CNWXResponse.buildFailResponse(code + "", msg));
            }
        });
    }

    /**
     * 本地识别
     *
     * @param fileUri
     * @param jsCallback
     */
    @JSMethod
    public void offlineRecognize(String fileUri, final JSCallback jsCallback) {
        PermissionChecker.actionNormal(mWXSDKInstance.getContext(), "idCardOcr", new IPermissionCheck() {
            @Override
            public void onCheckResult(boolean isValid, PermissionTrigger trigger) {
                // When permission is refused, recognition never starts. A null callback means
                // nothing is reported at all.
                if (!isValid) {
                    if (jsCallback != null) {
                        sendResultToWeex(jsCallback, CNWXResponse.buildFailResponse("没有权限"));
                    }
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putBoolean("closeSelf", true);
                bundle.putBoolean("inverse", false);
                // 识别类型：身份证
                AI.getInstance().ocr(mWXSDKInstance.getContext(), 1,
                        bundle, false, new OcrResultListener<IDCardResult>() {
                            @Override
                            public void onResult(NormalOcrResult<IDCardResult> normalOcrResult) {
                                CNWXResponse response = new CNWXResponse();
                                List<String> jsForm = new ArrayList<>();
                                // The list order is fixed: name, sex, ethnicity, birth, address,
                                // number. JavaScript has to read the fields by that index.
                                if (jsCallback != null && normalOcrResult.success && normalOcrResult.data != null) {
                                    IDCardResult data = normalOcrResult.data;
                                    jsForm.add(data.name);
                                    jsForm.add(data.sex);
                                    jsForm.add(data.ethnicity);
                                    jsForm.add(data.birth);
                                    jsForm.add(data.address);
                                    jsForm.add(data.number);
                                    if (jsForm.size() > 5) {
                                        response = CNWXResponse.buildSuccessResponse(jsForm);
                                    } else {
                                        response = CNWXResponse.buildFailResponse("识别出错啦");
                                    }
                                } else {
                                    // Used both for an unsuccessful result and for a result
                                    // without data, with the same message in each case.
                                    response = CNWXResponse.buildFailResponse("识别出错啦");
                                }
                                // With a null callback, recognition still runs but its result is
                                // thrown away.
                                if (jsCallback != null) {
                                    sendResultToWeex(jsCallback, response);
                                }
                            }
                        });
            }
        });
    }
}
