/*
 * Opens the photo viewer: showPictures passes the page's parameter map and the instance context to
 * LookPhotoActivity.jump, off the UI thread.
 */
package com.weldaro.rider.weex.extend.module;

import com.weldaro.rider.activity.common.LookPhotoActivity;
import com.taobao.weex.annotation.JSMethod;

import java.util.HashMap;

public class WXCameraModule extends DwdWXModule {

    @JSMethod(uiThread = false)
    public void takePhoto(HashMap<String, Object> params) {

    }

    @JSMethod(uiThread = false)
    public void showPictures(HashMap<String, Object> params) {
        LookPhotoActivity.jump(mWXSDKInstance.getContext(), params);
    }
}
