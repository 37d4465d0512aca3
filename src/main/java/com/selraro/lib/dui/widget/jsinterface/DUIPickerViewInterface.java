/*
 * JavaScript bridge that opens native option and time pickers from a WebView page. Each method
 * logs the raw JSON, parses it into picker parameters and a callback name, and passes the
 * parameters straight to DuiPicker. The page's callback then receives {result: success, data} with
 * the picked value, or {result: cancel} when the picker reports a cancel.
 */
package com.selraro.lib.dui.widget.jsinterface;

import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.selraro.lib.dui.widget.picker.api.DuiPicker;

import java.util.HashMap;
import java.util.Map;

public class DUIPickerViewInterface extends JSModule{

    private Context context;
    private WebView webView;

    public DUIPickerViewInterface(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
    }

    /**
     * 选项选择
     * @param json
     */
    @JavascriptInterface
    public void pick(String json) {
        // Logs the full request under the duipicker tag before parsing.
        Log.i("duipicker", "html调用客户端:" + json);
        final FuncInfo funcInfo = parseFunc(json);
        // Both outcomes go to the same onSuccess callback, and the result field tells them apart.
        DuiPicker.showOptionPickerView(context, funcInfo.params, new DuiPicker.ResultCallback() {
            @Override
            public void onResult(String data) {
                Map<String, Object> resMap = new HashMap<>(2);
                resMap.put("result", "success");
                resMap.put("data", data);
                onSuccess(context, webView, resMap, funcInfo.onSuccess);
            }

            @Override
            public void onCancel() {
                Map<String, Object> resMap = new HashMap<>(1);
                resMap.put("result", "cancel");
                onSuccess(context, webView, resMap, funcInfo.onSuccess);
            }
        });
    }

    /**
     * 选时间
     * @param json
     */
    @JavascriptInterface
    public void pickTime(String json) {
        Log.i("duipicker", "html调用客户端:" + json);
        final FuncInfo funcInfo = parseFunc(json);
        // Same reply shape as pick; only the DuiPicker entry point differs.
        DuiPicker.showTimePickerView(context, funcInfo.params, new DuiPicker.ResultCallback() {
            @Override
            public void onResult(String data) {
                Map<String, Object> resMap = new HashMap<>(2);
                resMap.put("result", "success");
                resMap.put("data", data);
                onSuccess(context, webView, resMap, funcInfo.onSuccess);
            }

            @Override
            public void onCancel() {
                Map<String, Object> resMap = new HashMap<>(1);
                resMap.put("result", "cancel");
                onSuccess(context, webView, resMap, funcInfo.onSuccess);
            }
        });
    }

}
