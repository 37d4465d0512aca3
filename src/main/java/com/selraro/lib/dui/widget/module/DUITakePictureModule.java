/*
 * Bridges Weex JS to TakePictureHelper for taking, choosing, uploading, deleting and previewing
 * pictures. takePicture and selectPicture wrap the JS callback in MyTakePictureCallback, which
 * turns finish, cancel and error into {"result":...} maps. uploadPictures subscribes to the
 * helper's RxJava stream and replies from its success and error consumers. deletePictures and
 * previewPictures only print exceptions from the helper. photoPreview opens a preview from a list
 * of URLs at a given index.
 */
package com.selraro.lib.dui.widget.module;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.selraro.lib.dui.widget.takephoto.TakePictureHelper;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DUITakePictureModule extends WXModule {


    @JSMethod(uiThread = true)
    public void takePicture(HashMap<String, Object> option, JSCallback callback) {
        // The context must be a FragmentActivity for this cast. A non-Activity context does
        // nothing, and the callback is never invoked.
        if (mWXSDKInstance.getContext() instanceof Activity) {
            TakePictureHelper.takePicture((FragmentActivity) mWXSDKInstance.getContext(), new MyTakePictureCallback(callback));
        }
    }

    @JSMethod(uiThread = true)
    public void selectPicture(HashMap<String, Object> option, JSCallback callback) {
        if (mWXSDKInstance.getContext() instanceof Activity) {
            TakePictureHelper.selectPicture((FragmentActivity) mWXSDKInstance.getContext(), new MyTakePictureCallback(callback));
        }
    }

    @JSMethod(uiThread = true)
    public void uploadPictures(HashMap<String, Object> pictures, final JSCallback callback) {
        // A successful upload passes the server reply to JS. An error is printed and reported as
        // {"result": "error", "errMsg": message}.
        TakePictureHelper.uploadPicture(pictures).subscribe(new Consumer<JSONObject>() {
            @Override
            public void accept(JSONObject jsonObject) throws Exception {
                callback.invoke(jsonObject);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
                HashMap<String, Object> map = new HashMap<>(2);
                map.put("result", "error");
                map.put("errMsg", throwable.getMessage());
                callback.invoke(JSON.toJSON(map));
            }
        });
    }

    @JSMethod(uiThread = true)
    public void deletePictures(HashMap<String, Object> param, JSCallback callback) {
        try {
            // Any exception from the helper is printed here and goes no further.
            TakePictureHelper.deletePictures(param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JSMethod(uiThread = true)
    public void previewPictures(Map<String, Object> param) {
        try {
            TakePictureHelper.previewPictures(mWXSDKInstance.getContext(), param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JSMethod(uiThread = true)
    public void photoPreview(Map<String, Object> param) {
        JSONObject obj = new JSONObject(param);
        // Without a "urls" array nothing is opened. For example, urls ["a","b"] with currentIndex
        // 1 opens the second picture.
        if (obj.getJSONArray("urls") != null) {
            // The array is re-serialised and parsed back, with the TypeReference keeping the
            // element type as String.
            ArrayList<String> pictureUrls = JSON.parseObject(obj.getJSONArray("urls").toJSONString(), new TypeReference<ArrayList<String>>() {});
            // The cast unboxes, so currentIndex must arrive as an Integer; another numeric type or
            // a missing key throws here.
            int currentPosition = (int) param.get("currentIndex");
            TakePictureHelper.imagePreview(mWXSDKInstance.getContext(), pictureUrls, currentPosition);

        }
    }


    /**
     * Holds one JS callback and maps each helper outcome to a reply through invoke, not
     * invokeAndKeepAlive.
     */
    class MyTakePictureCallback implements TakePictureHelper.TakePictureCallback {

        JSCallback callback;

        public MyTakePictureCallback(JSCallback callback) {
            this.callback = callback;
        }

        @Override
        public void finish(Map<String, Object> pictures) {
            HashMap<String, Object> map = new HashMap<>(2);
            map.put("result", "success");
            // The helper's pictures map is passed as data and converted together with its wrapper
            // by JSON.toJSON.
            map.put("data", pictures);
            callback.invoke(JSON.toJSON(map));
        }

        @Override
        public void cancel() {
            HashMap<String, Object> map = new HashMap<>(1);
            map.put("result", "cancel");
            callback.invoke(JSON.toJSON(map));
        }

        @Override
        public void error(String message) {
            HashMap<String, Object> map = new HashMap<>(2);
            map.put("result", "error");
            // Errors use the same "errMsg" key as the upload error path.
            map.put("errMsg", message);
            callback.invoke(JSON.toJSON(map));
        }
    }

}
