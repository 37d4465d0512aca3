/*
 * Of the five picture operations, the first four report through Callback with a result object or a
 * string code and message. previewPictures gets no callback. Upload and delete take no Context.
 */
package com.weldaro.phone.android.mobilesdk.common_router.services;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.fastjson.JSONObject;

/** Taking, picking, uploading, deleting and previewing pictures for the containers. */
public interface PictureService extends IProvider {

    interface Callback {
        void onSuccess(Object result);

        void onFail(String code, String msg);
    }

    void takePicture(Context context, JSONObject params, Callback callback);

    void selectPicture(Context context, JSONObject params, Callback callback);

    void uploadPictures(JSONObject params, Callback callback);

    void deletePictures(JSONObject params, Callback callback);

    void previewPictures(Context context, JSONObject params);
}
