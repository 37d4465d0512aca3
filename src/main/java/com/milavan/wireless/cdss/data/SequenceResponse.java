/*
 * Parses a sequence reply into a SequenceResponse with one SyncTopic per entry of
 * response_content.data, each carrying topic, sequence, version, store type and db info.
 */
package com.milavan.wireless.cdss.data;

import android.text.TextUtils;

import com.milavan.wireless.cdss.monitor.alarm.AlarmMonitor;
import com.milavan.wireless.cdss.monitor.alarm.AlarmType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SequenceResponse extends Response{

	public List<SyncTopic> data = new ArrayList<SyncTopic>();

	/**
	 * Returns null on empty input or on any JSONException, so a partly filled list is never
	 * returned, unlike DataResponse.parse.
	 */
	public static SequenceResponse parse(String data) {
		try {
			if (!TextUtils.isEmpty(data)) {
				SequenceResponse response = new SequenceResponse();
				JSONObject jObject = new JSONObject(data);
				response.protocol = jObject.getString("protocol");

				JSONObject content = jObject.getJSONObject("content");
				JSONObject response_content = content.getJSONObject("response_content");
				// The ids default to null when absent.
				response.deviceId = response_content.optString("device_id", null);
				response.userId = response_content.optString("user_id", null);
				JSONArray data1 = response_content.getJSONArray("data");
				for (int i = 0; i < data1.length(); i++) {
					SyncTopic infoDO = new SyncTopic();

					JSONObject topicJson = data1.getJSONObject(i);
					// topic and sequence are required and abort the parse when absent; the other
					// three fall back to an empty string or 0.
					infoDO.topic = topicJson.getString("topic");
					infoDO.sequence = topicJson.getString("sequence");
					infoDO.version = topicJson.optString("version");
					infoDO.storeType = topicJson.optInt("store_type");
					infoDO.dbInfo = topicJson.optString("db_info");
					response.data.add(infoDO);
				}
				return response;
			}
		} catch (JSONException e) {
			AlarmMonitor.addFailTrack(AlarmType.parse_protocol_error, "parse", "data {}", data);
		}
		return null;
	}

}
