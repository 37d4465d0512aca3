/*
 * Parses a pushed data message into per-topic updates. parse reads the shared header, then
 * descends into content.response_content for the device id, the user id and the data array. It
 * builds one UpdateInfoDO per array element and one DataRowDO per entry of that element's
 * childList.
 */
package com.milavan.wireless.cdss.data.response;

import android.text.TextUtils;

import com.milavan.wireless.cdss.data.DataRowDO;
import com.milavan.wireless.cdss.data.UpdateInfoDO;
import com.milavan.wireless.cdss.monitor.alarm.AlarmMonitor;
import com.milavan.wireless.cdss.utils.CDSSLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器数据下发
 */
public class DataResponse extends Response {
    public List<UpdateInfoDO> data = new ArrayList<UpdateInfoDO>();

    public static DataResponse parse(String data){
        // Stays null only for empty input. Once created, the response is returned even if a JSON
        // error stops parsing partway, so it may hold the header and only the topics read before
        // the error.
        DataResponse response = null;
        try {
            if (!TextUtils.isEmpty(data)) {
                response = new DataResponse();
                JSONObject jsonObject = new JSONObject(data);
                response.parseHeader(jsonObject);

                JSONObject content = jsonObject.getJSONObject("content");
                content = content.getJSONObject("response_content");
                // optString with a null fallback leaves absent ids as null instead of a default
                // string.
                response.deviceId = content.optString("device_id",null);
                response.userId = content.optString("user_id",null);

                // data, topic, sequence and childList are required and throw if absent, while the
                // row fields below use opt getters that fall back to empty text or zero.
                JSONArray jsonArray = content.getJSONArray("data");
                int length = jsonArray.length();
                for (int i = 0; i < length; ++i) {
                    UpdateInfoDO updateInfoDO = new UpdateInfoDO();
                    JSONObject jsonObjectChild = jsonArray.getJSONObject(i);
                    updateInfoDO.topic = jsonObjectChild.getString("topic");
                    updateInfoDO.sequence = jsonObjectChild.getString("sequence");

                    JSONArray childArray = jsonObjectChild.getJSONArray("childList");
                    int childsLength = childArray.length();
                    for (int j = 0; j < childsLength; ++j) {
                        DataRowDO dataRowDO = new DataRowDO();
                        JSONObject jsonObjectNext = childArray.getJSONObject(j);
                        dataRowDO.uuid = jsonObjectNext.optString("uuid");
                        dataRowDO.data = jsonObjectNext.optString("data");
                        dataRowDO.sequence = jsonObjectNext.optString("sequence");
                        dataRowDO.method = jsonObjectNext.optInt("method");
                        dataRowDO.syncId = jsonObjectNext.optString("sync_id");
                        updateInfoDO.childList.add(dataRowDO);
                    }
                    response.data.add(updateInfoDO);
                }
            }
        } catch (JSONException e) {
            //上报jsonerror错误
            AlarmMonitor.addFailTrack("2001","Data: {}", data);
            // The 2001 alarm and the log are the only trace of a parse failure; the exception is
            // not rethrown.
            CDSSLogger.e("DataParse","parse e" ,e);
        }
        return response;
    }
}
