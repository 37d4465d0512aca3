/*
 * Gives Weex pages the server timestamp from TimeUtil, both as a formatted date and as raw
 * milliseconds, together with the time offset.
 */
package com.milavan.sdk.cnhybrid.weex.module;

import com.alibaba.fastjson.JSONObject;
import com.milavan.sdk.base.utils.TimeUtil;
import com.milavan.sdk.cnhybrid.weex.module.base.BaseWXModule;
import com.milavan.sdk.cnhybrid.weex.module.base.CNWXResponse;
import com.milavan.sdk.cnhybrid.weex.module.model.CNWXDate;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CNWXDateModule extends BaseWXModule{

    @JSMethod
    public void getServerDate(JSCallback callback){
        long millis = TimeUtil.getServerTimeStamp();
        Date date = new Date(millis);
        // SimpleDateFormat uses the device's default time zone, so the same millis give different
        // strings on devices set to different zones.
        String dateStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
        CNWXDate cnwxDate = new CNWXDate(dateStr, String.valueOf(millis));
        sendResultToWeex(callback, CNWXResponse.buildSuccessResponse(cnwxDate));
    }

    @JSMethod
    public void getTimeOffset(JSCallback callback){
        JSONObject result = new JSONObject();
        // The offset is sent as a string under "millis", not as a number.
        result.put("millis", String.valueOf(TimeUtil.getTimeDiff()));
        sendResultToWeex(callback, CNWXResponse.buildSuccessResponse(result));
    }
}
