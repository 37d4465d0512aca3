/*
 * Logs an analytics event on every call, then reads weatherType from the message data and has the
 * notify manager play the weather notice for that type; the ack data is an empty string.
 */
package com.weldaro.rider.socketio.consumer;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.weldaro.phone.android.mobilesdk.common_util.JsonUtils;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.manager.NotifyManager;
import com.weldaro.rider.socketio.model.Message;
import com.umeng.analytics.MobclickAgent;

/**
 * 天气状况变化
 */
public class WeatherChangeConsumer extends AbsConsumer {
    @Override
    public void consume(Message msg) {
        // The event is recorded before the null and empty checks, so messages that carry no data
        // are counted too.
        MobclickAgent.onEvent(DwdRiderApplication.getInstance(), "weather_change_socket");
        if(msg != null && !TextUtils.isEmpty(msg.data)){
            JSONObject jsonObject = JsonUtils.parseJSONObject(msg.data);
            if(jsonObject != null){
                Integer weatherType = jsonObject.getInteger("weatherType");
                NotifyManager.getInstance().playWeatherNotify(DwdRiderApplication.getInstance(), weatherType.intValue());
            }
        }
    }

    @Override
    public String reply(Message msg) {
        return "";
    }
}
