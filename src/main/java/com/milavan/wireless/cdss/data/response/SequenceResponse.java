/*
 * Parses the server's topic list into SyncTopic entries after reading the shared header and the
 * device and user ids. Each array element gives one topic with its sequence, version, store type
 * and table info.
 */
package com.milavan.wireless.cdss.data.response;

import android.text.TextUtils;

import com.milavan.wireless.cdss.data.SyncTopic;
import com.milavan.wireless.cdss.monitor.alarm.AlarmMonitor;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器topic-version映射
 */
public class SequenceResponse extends Response {

    public List<SyncTopic> data = new ArrayList<SyncTopic>();

    public static SequenceResponse parse(String data) {
        try {
            if (!TextUtils.isEmpty(data)) {
                SequenceResponse response = new SequenceResponse();
                JSONObject jsonObject = new JSONObject(data);
                response.parseHeader(jsonObject);

                JSONObject content = jsonObject.getJSONObject("content");
                content = content.getJSONObject("response_content");
                response.deviceId = content.optString("device_id",null);
                response.userId = content.optString("user_id",null);

                // content, response_content and data are required, and so are topic and sequence
                // in each element; version, store_type and db_info fall back to empty text or
                // zero.
                JSONArray jsonArray = content.getJSONArray("data");
                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    SyncTopic topic = new SyncTopic();
                    JSONObject jsonObjectChild = jsonArray.getJSONObject(i);
                    topic.topic = jsonObjectChild.getString("topic");
                    topic.sequence = jsonObjectChild.getString("sequence");
                    topic.version = jsonObjectChild.optString("version");
                    topic.storeType = jsonObjectChild.optInt("store_type");
                    topic.dbInfo = jsonObjectChild.optString("db_info");
                    response.data.add(topic);
                }
                // Unlike DataResponse.parse, a JSON error discards the whole result: the catch
                // raises a 2001 alarm and null is returned, just as for empty input.
                return response;
            }
        } catch (JSONException e) {
            AlarmMonitor.addFailTrack("2001","Data: {}", data);
        }
        return null;
    }
}
