/*
 * Adapts TakePictureHelper's capture, selection, upload, delete and preview operations to the
 * router's Callback contract. Each result maps to onSuccess or to onFail with a code: INNER_ERROR
 * when no context is given, CANCEL when the user backs out, and ERROR with the helper's message
 * otherwise. Every callback use is null-checked, so callers may pass none.
 */
package com.weldaro.rider.routeservice;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.selraro.lib.dui.widget.takephoto.TakePictureHelper;
import com.weldaro.phone.android.mobilesdk.common_router.services.PictureService;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

public class PictureServiceImpl implements PictureService {

    @Override
    public void init(Context context) {

    }

    @Override
    public void takePicture(Context context, JSONObject params, final Callback callback) {
        // A null context fails at once. Any non-null context is cast to FragmentActivity, so it
        // must be one.
        if(context == null) {
            if(callback != null) {
                callback.onFail("INNER_ERROR", "上下文环境为空");
            }
        } else {
            // The helper reports back through finish, cancel or error. The picture data map from
            // finish goes to onSuccess unchanged.
            TakePictureHelper.takePicture((FragmentActivity)context, new TakePictureHelper.TakePictureCallback() {
                @Override
                public void finish(Map<String, Object> s) {
                    if(callback != null) {
                        callback.onSuccess(s);
                    }
                }

                @Override
                public void cancel() {
                    if(callback != null) {
                        callback.onFail("CANCEL", "用户取消");
                    }
                }

                @Override
                public void error(String s) {
                    if(callback != null) {
                        callback.onFail("ERROR", s);
                    }
                }
            });
        }
    }

    @Override
    public void selectPicture(Context context, JSONObject params, final Callback callback) {
        if(context == null) {
            if(callback != null) {
                callback.onFail("INNER_ERROR", "上下文环境为空");
            }
        } else {
            // Uses the same callback mapping as takePicture, with the helper's select flow instead
            // of capture.
            TakePictureHelper.selectPicture((FragmentActivity) context, new TakePictureHelper.TakePictureCallback() {
                @Override
                public void finish(Map<String, Object> s) {
                    if(callback != null) {
                        callback.onSuccess(s);
                    }
                }

                @Override
                public void cancel() {
                    if(callback != null) {
                        callback.onFail("CANCEL", "用户取消");
                    }
                }

                @Override
                public void error(String s) {
                    if(callback != null) {
                        callback.onFail("ERROR", s);
                    }
                }
            });
        }
    }

    @Override
    public void uploadPictures(JSONObject params, final Callback callback) {
        // The helper returns an Rx stream. The first consumer forwards each emitted JSONObject to
        // onSuccess, and the second turns an error into onFail with its message.
        TakePictureHelper.uploadPicture(params).subscribe(
                new Consumer<JSONObject>() {
                    @Override
                    public void accept(JSONObject o) throws Exception {
                        if(callback != null) {
                            callback.onSuccess(o);
                        }
                    }
                },
                new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if(callback != null) {
                            callback.onFail("ERROR", throwable.getMessage());
                        }
                    }
                }
        );
    }

    @Override
    public void deletePictures(JSONObject params, Callback callback) {
        try {
            // Params are copied into a plain HashMap for the helper. Any exception, including one
            // from null params, lands in the catch and reaches onFail instead of the caller.
            TakePictureHelper.deletePictures(new HashMap<String, Object>(params));
            if(callback != null) {
                // Success carries no data.
                callback.onSuccess(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if(callback != null) {
                callback.onFail("ERROR", e.getMessage());
            }
        }
    }

    @Override
    public void previewPictures(Context context, JSONObject params) {
        // With a null context the request is dropped silently, with no callback to report it.
        if(context != null) {
            TakePictureHelper.previewPictures(context, params);
        }
    }
}
