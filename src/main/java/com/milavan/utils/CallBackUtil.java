/*
 * Builds JSON callback strings with a boolean success flag, holding either the given data or an
 * error code and message. Under fastjson's default serialization, null values such as a null data
 * are left out.
 */
package com.milavan.utils;

import com.alibaba.fastjson.JSONObject;

public class CallBackUtil {
    public  static String callBackSuccess(JSONObject data){
        JSONObject rec=new JSONObject();
        rec.put("success",true);
        rec.put("data",data);
        return rec.toJSONString();
    }
    public  static String callBackFail(String errorCode,String errorMsg){
        JSONObject rec=new JSONObject();
        rec.put("success",false);
        rec.put("errorCode",errorCode);
        rec.put("errorMsg",errorMsg);
        return rec.toJSONString();
    }
}
