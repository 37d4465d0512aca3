/*
 * Base reply model read from the protocol JSON envelope: protocol and version at the top level,
 * and response_type plus the device and user ids under content. DataResponse and SequenceResponse
 * extend it, each with its own parse for the data list.
 */
package com.milavan.wireless.cdss.data;

import android.text.TextUtils;

import com.milavan.wireless.cdss.monitor.alarm.AlarmMonitor;
import com.milavan.wireless.cdss.monitor.alarm.AlarmType;

import org.json.JSONException;
import org.json.JSONObject;

public class Response {

	public String protocol;

	public String version;

	public int responseType;

	public String deviceId;

	public String userId;

	/**
	 * Returns null for empty input or when any required key is missing; a JSON failure is also
	 * reported to AlarmMonitor.
	 */
	public static Response parse(String data) {
		try {
			if (!TextUtils.isEmpty(data)) {
				Response response = new Response();
				JSONObject jObject = new JSONObject(data);
				response.protocol = jObject.getString("protocol");
				response.version = jObject.getString("version");

				JSONObject content = jObject.getJSONObject("content");
				response.responseType = content.getInt("response_type");
				JSONObject responseContent = content.getJSONObject("response_content");
				response.deviceId = responseContent.optString("device_id", null);
				response.userId = responseContent.optString("user_id", null);
				return response;
			}
		} catch (JSONException e) {
			AlarmMonitor.addFailTrack(AlarmType.parse_protocol_error, "parse", "data {}", data);
		}
		return null;
	}

	/**
	 * 登录请求返回
	 * @return 是否登录成功
     */
	public boolean isLoginResponse() {
		// A user id of "0" counts as not logged in, as does a null or empty one.
		return !TextUtils.isEmpty(userId) && !"0".equals(userId);
	}
}
