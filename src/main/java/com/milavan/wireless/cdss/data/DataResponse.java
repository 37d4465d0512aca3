/*
 * Parses a sync data reply from JSON into a DataResponse with one UpdateInfoDO per topic, each
 * holding its rows as DataRowDO children. Required keys are read with get methods, so a missing
 * one raises JSONException, which is reported to AlarmMonitor and logged.
 */
package com.milavan.wireless.cdss.data;

import android.text.TextUtils;

import com.milavan.wireless.cdss.monitor.alarm.AlarmMonitor;
import com.milavan.wireless.cdss.monitor.alarm.AlarmType;
import com.milavan.wireless.cdss.utils.CDSSLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataResponse extends Response {

	public List<UpdateInfoDO> data = new ArrayList<UpdateInfoDO>();

	/**
	 * Returns null for null or empty input. Unlike Response.parse, it reads neither version nor
	 * response_type.
	 */
	public static DataResponse parse(String data) {
		// on a parse error, whatever was parsed so far is returned
		DataResponse response = null;
		try {
			if (!TextUtils.isEmpty(data)) {
				response = new DataResponse();
				JSONObject jObject = new JSONObject(data);
				response.protocol = jObject.getString("protocol");

				JSONObject content = jObject.getJSONObject("content");
				JSONObject response_content = content.getJSONObject("response_content");
				// optString with a null default leaves the id null when the key is absent, rather
				// than an empty string.
				response.deviceId = response_content.optString("device_id", null);
				response.userId = response_content.optString("user_id", null);
				JSONArray data1 = response_content.getJSONArray("data");
				for (int i = 0; i < data1.length(); i++) {
					UpdateInfoDO infoDO = new UpdateInfoDO();

					JSONObject topicJson = data1.getJSONObject(i);
					infoDO.topic = topicJson.getString("topic");
					infoDO.sequence = topicJson.getString("sequence");
					// data keeps the whole topic JSON text, child list included, alongside the
					// separately parsed fields.
					infoDO.data = topicJson.toString();

					JSONArray list = topicJson.getJSONArray("childList");
					for (int j = 0; j < list.length(); j++) {
						DataRowDO itemDo = new DataRowDO();
						JSONObject schemeJson = list.getJSONObject(j);
						// Row fields use opt methods, so a missing key gives an empty string, or 0
						// for method, instead of stopping the parse.
						itemDo.uuid = schemeJson.optString("uuid");
						itemDo.data = schemeJson.optString("data");
						itemDo.sequence = schemeJson.optString("sequence");
						itemDo.method = schemeJson.optInt("method");
						itemDo.syncId = schemeJson.optString("sync_id");
						infoDO.getChildList().add(itemDo);
					}
					response.data.add(infoDO);
				}
			}
		} catch (JSONException e) {
			AlarmMonitor.addFailTrack(AlarmType.parse_protocol_error, "parse", "data {}", data);
			CDSSLogger.error("DataParse", "parse error", e);
		}
		return response;
	}
}
