/*
 * Contract the tool service must meet, declared as an ARouter IProvider and reached through
 * HxToolSdk. Image generators and clipboard calls return their results directly. OCR, dialing,
 * scanning, signature and code recognition answer later through a CallBack.
 */
package com.milavan.wireless.hybridx.ecology.api.tool;

import android.app.Activity;
import android.graphics.Bitmap;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.milavan.wireless.hybridx.ecology.api.tool.bean.ClipboardParams;
import com.milavan.wireless.hybridx.ecology.api.tool.bean.OcrIdcardInfo;
import com.milavan.wireless.hybridx.ecology.api.tool.bean.ScanParams;
import com.milavan.wireless.hybridx.ecology.api.tool.bean.SignatureParams;
import com.milavan.wireless.hybridx.framework.he.CallBack;

public interface IToolService extends IProvider {

    /**
     * HxToolApi treats a null Bitmap as a generation failure; width and height may be 0 when the
     * caller omits them.
     */
    Bitmap barCode(String content, int width, int height);

    Bitmap qrCode(String content, int width, int height);

    void ocrPhone(String path, CallBack<String> callBack);

    void ocrIdcard(String path, boolean isFront, CallBack<OcrIdcardInfo> callBack);

    void call(Activity activity, String phone, CallBack<Boolean> callBack);

    void scan(Activity activity, ScanParams scanParams, CallBack<String> callBack);

    boolean setClipboard(ClipboardParams clipboardParams);

    String getClipboard();

    boolean clearClipboard();

    void getSignatureImage(SignatureParams signatureParams, CallBack<String> callBack);

    /**
     * type defaults to 0 when the caller omits it, and HxToolApi treats an empty success string as
     * a recognition failure.
     */
    void identifyCode(String path, int type, CallBack<String> callBack);
}
