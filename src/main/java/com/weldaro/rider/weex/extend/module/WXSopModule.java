/*
 * Opens SOP content from Weex, either a web page in WebviewActivity_ or a picture in
 * SopImageDialog_. Each is started as an activity, with its values passed as intent extras.
 */
package com.weldaro.rider.weex.extend.module;

import android.content.Intent;
import android.text.TextUtils;

import com.weldaro.rider.activity.common.WebviewActivity_;
import com.weldaro.rider.dialog.SopImageDialog_;
import com.taobao.weex.annotation.JSMethod;

import java.util.Map;

/**
 * sop模块
 */
public class WXSopModule extends DwdWXModule {
    /**
     * paperId is not checked; it is sent as is in WEBVIEW_URL, together with the fixed type and
     * trans flag.
     */
    @JSMethod(uiThread = true)
    public void showWebWithPaperId(String paperId) {
        Intent intent = new Intent(mWXSDKInstance.getContext(),WebviewActivity_.class);
        intent.putExtra("WEBVIEW_TRANS_KEY", true);
        intent.putExtra("WEBVIEW_URL", paperId);//应该是url
        intent.putExtra("WEBVIEW_TYPE",10057);
        startActivity(intent);
    }

    /**
     * picture, readTime and forwardUrl are all read before the empty check. readTime must be an
     * Integer for the unboxing to work. An empty or missing picture opens nothing, and forwardUrl
     * may be null and is passed through as is.
     */
    @JSMethod(uiThread = true)
    public void showMaskPic(Map<String, Object> map) {
        if (null != map) {
            String url = (String) map.get("picture");
            int showtime = (Integer) map.get("readTime");
            String outSchemeUrl = (String) map.get("forwardUrl");
            if (!TextUtils.isEmpty(url)) {
                Intent intent = new Intent(mWXSDKInstance.getContext(), SopImageDialog_.class);
                intent.putExtra("MASK_PIC_URL", url);
                intent.putExtra("MASK_PIC_CLICK_URL", outSchemeUrl);
                intent.putExtra("sop_read_time",  showtime);
                startActivity(intent);
            }
        }

    }
}
