/*
 * Gives page JavaScript photo capture, gallery selection, upload, delete and preview, each handed
 * to TakePictureHelper. Capture and selection run on the UI thread and report through a
 * MyTakePictureCallback bound to that call's own FuncInfo, so overlapping calls keep their
 * callback names apart. Outcomes go back through the inherited onSuccess as a map whose "result"
 * is success, cancel or error.
 */
package com.selraro.lib.dui.widget.jsinterface;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.selraro.lib.dui.widget.takephoto.TakePictureHelper;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

public class DUITakePictureInterface extends JSModule {
    private Context context;
    private WebView webView;

    public DUITakePictureInterface(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
    }

    @JavascriptInterface
    public void takePicture(final String jsonParams) {
        Log.i("jsbridge", "html调用客户端:" + jsonParams);
        final FuncInfo funcInfo = parseFunc(jsonParams);
        // Capture needs a FragmentActivity host; with any other context the call does nothing and
        // the page gets no callback.
        if (!(context instanceof FragmentActivity)) {
            return;
        }
        ((FragmentActivity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TakePictureHelper.takePicture((FragmentActivity)context, new MyTakePictureCallback(funcInfo));
            }
        });
    }
    @JavascriptInterface
    public void selectPicture(final String jsonParams) {
        Log.i("jsbridge", "html调用客户端:" + jsonParams);
        final FuncInfo funcInfo = parseFunc(jsonParams);
        if (!(context instanceof FragmentActivity)) {
            return;
        }
        ((FragmentActivity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TakePictureHelper.selectPicture((FragmentActivity)context, new MyTakePictureCallback(funcInfo));
            }
        });
    }

    @JavascriptInterface
    public void uploadPictures(String jsJson) {
        final FuncInfo info = parseFunc(jsJson);
        // A failure is printed and reported to the page's onSuccess function with "result" set to "error".
        TakePictureHelper.uploadPicture(info.params).subscribe(new Consumer<JSONObject>() {
            @Override
            public void accept(JSONObject imageInfos) throws Exception {
                // The JSON from the upload goes to the page's onSuccess function as it arrives,
                // with no wrapping map.
                onSuccess(context, webView, imageInfos, info.onSuccess);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
                HashMap retMap = new HashMap(2);
                retMap.put("result", "error");
                retMap.put("errMsg", throwable.getMessage());
                onSuccess(context, webView, retMap, info.onSuccess);
            }
        });
    }

    @JavascriptInterface
    public void deletePictures(String jsJson) {
        FuncInfo info = parseFunc(jsJson);
        // Nothing is reported back to the page for a delete.
        TakePictureHelper.deletePictures(info.params);
    }

    @JavascriptInterface
    public void previewPictures(String jsJson) {
        final FuncInfo info = parseFunc(jsJson);
        // Uses the JSModule helper, which runs the preview at once on the main thread and
        // otherwise posts it to the main-looper handler.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TakePictureHelper.previewPictures(context, info.params);
            }
        });
    }

    /**
     * Keeps one call's FuncInfo so each outcome reaches the callback named in that call. For
     * example, finish with a map m sends {"result":"success","data":m}.
     */
    class MyTakePictureCallback implements TakePictureHelper.TakePictureCallback {
        FuncInfo info;
        public MyTakePictureCallback(FuncInfo info) {
            this.info = info;
        }

        @Override
        public void finish(Map<String, Object> result) {
            HashMap retMap = new HashMap(2);
            retMap.put("result", "success");
            retMap.put("data", result);
            onSuccess(context, webView, retMap, info.onSuccess);
        }

        @Override
        public void cancel() {
            HashMap retMap = new HashMap(1);
            retMap.put("result", "cancel");
            onSuccess(context, webView, retMap, info.onSuccess);
        }

        @Override
        public void error(String errMsg) {
            HashMap retMap = new HashMap(2);
            retMap.put("result", "error");
            retMap.put("errMsg", errMsg);
            onSuccess(context, webView, retMap, info.onSuccess);
        }
    }
}
