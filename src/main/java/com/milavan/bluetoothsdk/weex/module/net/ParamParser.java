/*
 * Turns the script's JSON request string into a ParamModel, returning null for empty input so the
 * caller can report invalid params.
 */
package com.milavan.bluetoothsdk.weex.module.net;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

public class ParamParser {

    public static ParamModel parseRequestParam(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        ParamModel model = JSON.parseObject(json, ParamModel.class);
        // Merges the nested data JSON into param before the model is handed back.
        model.parseData();
        return model;
    }
}
