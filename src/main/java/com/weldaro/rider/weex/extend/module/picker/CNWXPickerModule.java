/*
 * Weex module that exposes native pickers: two date pickers and a single-column list picker. Each
 * method reads its options from the script's params map through getOption, which returns a default
 * when a key is missing. It then shows a native view and replies once the user acts. The two date
 * methods make the same DatePickerView call and differ only in the reply: pickDate wraps the
 * picked string in a CNPickModel, while selectDate returns the string itself. Every date reply has
 * success true; didFinish tells a finished pick from an unfinished one.
 */
package com.weldaro.rider.weex.extend.module.picker;

import com.milavan.pickview.SinglePickerView;
import com.milavan.pickview.cp.SinglePicker;
import com.milavan.sdk.cnhybrid.model.CNPickModel;
import com.milavan.sdk.cnhybrid.view.DatePickerView;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CNWXPickerModule extends WXModule {

    private static final String KEY_ITEMS = "items";
    private int selected;

    @JSMethod
    public void pickDate(Map<String, Object> params, final JSCallback callback){
        String selectedDate = getOption(params, "selectedDate", "");
        String endDate = getOption(params, "endDate", "");
        String startDate = getOption(params, "startDate", "");
        String dateFormat = getOption(params, "dateFormat", "");
        String title = getOption(params, "title", "");
        // Defaults to true when params has no "autohide" key.
        boolean autohide = getOption(params, "autohide", true);
        DatePickerView.pickDate(mWXSDKInstance.getContext(), title, selectedDate, endDate, startDate, dateFormat, autohide, new DatePickerView.OnPickListener() {
            @Override
            public void onPick(boolean success, String data) {
                // When success is false, the reply still has success true with didFinish false, so
                // script must test didFinish to tell whether a date was picked.
                if(success) {
                    HashMap result = new HashMap();
                    result.put("success", true);
                    result.put("didFinish", true);
                    CNPickModel pickModel = new CNPickModel(data);
                    result.put("data", pickModel);
                    callback.invoke(result);
                } else {
                    HashMap result = new HashMap();
                    result.put("success", true);
                    result.put("didFinish", false);
                    callback.invoke(result);
                }
            }
        });
    }

    @JSMethod
    public void selectDate(Map<String, Object> params, final JSCallback callback){
        String selectedDate = getOption(params, "selectedDate", "");
        String endDate = getOption(params, "endDate", "");
        String startDate = getOption(params, "startDate", "");
        String dateFormat = getOption(params, "dateFormat", "");
        String title = getOption(params, "title", "");
        boolean autohide = getOption(params, "autohide", true);
        DatePickerView.pickDate(mWXSDKInstance.getContext(), title, selectedDate, endDate, startDate, dateFormat, autohide, new DatePickerView.OnPickListener() {
            @Override
            public void onPick(boolean success, String data) {
                if(success) {
                    HashMap result = new HashMap();
                    result.put("success", true);
                    result.put("didFinish", true);
                    result.put("data", data);
                    callback.invoke(result);
                } else {
                    HashMap result = new HashMap();
                    result.put("success", true);
                    result.put("didFinish", false);
                    callback.invoke(result);
                }
            }
        });
    }

    @JSMethod
    public void pick(Map<String, Object> params, final JSCallback callback) {
        CPUtil.hideKeyboard(mWXSDKInstance.getContext(), mWXSDKInstance.getRootView());
        // Items are turned into strings, so a number list such as [1, 2] shows as "1" and "2".
        List<String> items = safeConvert(getOption(params, KEY_ITEMS, new ArrayList()));
        int index = 0;
        try {
            // A number from script may arrive as a BigDecimal, e.g. 2.7 gives intValue 2. If the
            // value is another type, this cast fails and an Integer cast is tried next; if that
            // also fails, the index stays 0.
            index = ((BigDecimal)getOption(params, "index", new BigDecimal(0))).intValue();
        } catch (Exception ex){
            try {
                index = getOption(params, "index", 0);
            } catch (Exception ex2){

            }
        }
        String title = getOption(params, "title", null);
        SinglePickerView sp = new SinglePickerView(mWXSDKInstance.getContext());
        SinglePicker.SinglePickerListener spl = new SinglePicker.SinglePickerListener() {

            @Override
            public void selected(int index) {
                HashMap result = new HashMap();
                result.put("result", "success");
                result.put("data", index);
                callback.invoke(result);
            }

            @Override
            public void onDrawFinish() {
            }
        };
        sp.setSinglePickerListener(spl);
        sp.setData(items, title, index);
        sp.show();
    }

    private List<String> safeConvert(List resourceItems) {
        List<String> items = new ArrayList<String>(resourceItems.size());
        for(Object item : resourceItems) {
            // String.valueOf turns a null item into the text "null" instead of throwing.
            items.add(String.valueOf(item));
        }
        return items;
    }

    /**
     * The cast is unchecked because of erasure, so a value of the wrong type passes through here.
     * It throws ClassCastException where the caller uses it, which is what pick's nested index
     * handling catches.
     */
    private <T>T getOption(Map<String, Object> map,String key,T dft) {
        Object obj = map.get(key);
        if(obj == null) return dft;
        return (T)obj;
    }
}
