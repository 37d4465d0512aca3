/*
 * Parses a plain request reply: the shared header, response_type and requestId under content, and
 * the device and user ids under content.response_content. Empty input or any JSON error yields
 * null, with a 2001 alarm on error.
 */
package com.milavan.wireless.cdss.data.response;

import android.text.TextUtils;

import com.milavan.wireless.cdss.monitor.alarm.AlarmMonitor;

import org.json.JSONException;
import org.json.JSONObject;

public class Response extends BaseData {
    public String userId;
    public String deviceId;

    public String requestId;
    public int responseType;

    public static Response parse(String data){
        try {
            if (!TextUtils.isEmpty(data)) {
                Response response = new Response();
                JSONObject jsonObject = new JSONObject(data);
                response.parseHeader(jsonObject);
                JSONObject content = jsonObject.getJSONObject("content");
                // Here response_type and requestId are required, so a reply missing either one
                // makes the whole parse return null.
                response.responseType = content.getInt("response_type");
                response.requestId = content.getString("requestId");

                JSONObject responseContent = content.getJSONObject("response_content");
                response.deviceId = responseContent.optString("device_id",null);
                response.userId = responseContent.optString("user_id",null);
                return response;
            }
        } catch (JSONException e) {
            AlarmMonitor.addFailTrack("2001","Data: {}", data);
        }
        return null;
    }

    /**
     * Counts as logged in only for a non-empty user id other than "0"; for example "0", empty or
     * null all give false.
     */
    public boolean isLoginResponse() {
        return !TextUtils.isEmpty(userId) && !"0".equals(userId);
    }
}
