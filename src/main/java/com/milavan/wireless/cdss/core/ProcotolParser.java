/*
 * Turns server frames, JSON text with a header and a content block, into typed objects.
 * parseFrameType decides from content which kind a frame is, and each other method parses one
 * kind: upward-request replies, bare commands, or reinit commands with their topics. Each returns
 * null on empty input or on any JSONException, never a partly filled object.
 */
package com.milavan.wireless.cdss.core;

import android.text.TextUtils;

import com.milavan.wireless.cdss.data.response.Command;
import com.milavan.wireless.cdss.data.response.ReinitCommand;
import com.milavan.wireless.cdss.data.response.UpwardRequestResponse;
import com.milavan.wireless.cdss.data.response.UpwardRequestResponseDataRow;
import com.milavan.wireless.cdss.monitor.alarm.AlarmMonitor;
import com.milavan.wireless.cdss.utils.CDSSLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cacheable Data Share solution <br>
 * 协议解析类
 */
public class ProcotolParser {
    
    private static final String TAG = ProcotolParser.class.getName();
    
    /**
     * 解析帧类型<br>
     * 用于对主跟踪协议的判断<br>
     * DATA_FRAME = 1（数据内容）|| CONTROL_FRAME = 2（控制内容）;
     * 
     * 如果无法解析类型，则返回null
     * **/
    public static FrameType parseFrameType(String data){
        FrameType frameType = null;
        try{
            if (TextUtils.isEmpty(data)) {
                return null;
            }
            JSONObject mainObj = new JSONObject(data);
            // A missing content object throws here and is logged, giving null.
            JSONObject content = mainObj.getJSONObject("content");
            // response_type is checked first, so a content block holding both keys counts as a
            // data frame and one with neither gives null; {"content":{"command_type":2}} gives
            // CONTROL_FRAME.
            if(content.has("response_type")){
                //数据帧
                frameType = FrameType.DATA_FRAME;
            }else if(content.has("command_type")){
                //控制帧
                frameType = FrameType.CONTROL_FRAME;
            }
        }catch (JSONException e) {
            // frameType = null
            CDSSLogger.e(TAG, "ProcotolParser.parseFrameType e, data=" + data, e);
        }

        return frameType;
    }

    /**
     * 解析 response_type = 3;即上行数据虚拟返回状态
     * type:3
     * topic:""
     * user_id: ,非必填
     * data[
     *     local_id:,
     *     uuid:,
     *     result{
     *          is_success: true/false
     *          error_code：10001
     *          error_msg:''
     *     }
     *  ]
     * @param data
     * @return
     */
    public static UpwardRequestResponse parseUpwardRequestResponse(String data){
        UpwardRequestResponse response = null;
        // Rows are collected into result and copied to response only after every field parses, so
        // one bad row makes the whole call return null.
        UpwardRequestResponse result = new UpwardRequestResponse();
        try{
            if (!TextUtils.isEmpty(data)) {
                JSONObject mainObj = new JSONObject(data);
                result.parseHeader(mainObj);

                JSONObject content = mainObj.getJSONObject("content");
                result.responseType = content.getInt("response_type");

                JSONObject responseContent = content.getJSONObject("response_content");
                // user_id is optional and stays null when absent; topic, data and each row's
                // local_id, uuid and is_success are required and throw when missing.
                result.userId = responseContent.optString("user_id", null);
                result.topic = responseContent.getString("topic");

                JSONArray requestDataArray = responseContent.getJSONArray("data");
                for (int i=0; i<requestDataArray.length(); i++) {

                    UpwardRequestResponseDataRow row = new UpwardRequestResponseDataRow();
                    JSONObject object = requestDataArray.getJSONObject(i);
                    row.localId = object.getString("local_id");
                    row.uuid = object.getString("uuid");
                    // result
                    JSONObject resultObj = object.getJSONObject("result");
                    row.isSuccess = resultObj.getBoolean("is_success");
                    // A missing error_code reads as 0 and a missing error_msg as null.
                    row.errorCode = resultObj.optInt("error_code");
                    row.errorMsg = resultObj.optString("error_msg", null);

                    result.getDataRows().add(row);
                }

                response = result;
            }
        } catch (JSONException e) {
            // Failures are reported as track code 2001 with whatever topic was parsed so far,
            // which is null if the error came earlier; empty input returns null without a report.
            AlarmMonitor.addFailTrack("2001", result.topic,
                    "Data: {}", new Object[]{data});
        }
        return response;
    }

    /**
     * 解析command_type = 1 || 2类型的控制帧
     * 
     * **/
    public static Command parseCommand(String data) {
    	
    	Command cmdData = null;
    	try {
    		if (!TextUtils.isEmpty(data)) {
    			cmdData = new Command();
    			JSONObject mainObj = new JSONObject(data);
    			cmdData.parseHeader(mainObj);

                JSONObject content = mainObj.getJSONObject("content");
    			// Only the header and command_type are read; any command_content is left to
    			// parseReinitCommand.
    			cmdData.commandType = content.getInt("command_type");
			}
    		
    	} catch (JSONException e) {
    		// Reset so that a command built before the error is never returned.
    		cmdData = null;
    		CDSSLogger.e(TAG, "ProcotolParser.parseCommand e, data=" + data, e);
    	}  	 	    	
    	
    	return cmdData;
    }
    
    /**
	 * 解析command_type = 2 || 2类型特殊的控制帧
	 * 
	 * **/
	public static ReinitCommand parseReinitCommand(String data) {
		
		ReinitCommand cmdData = null;
		try {
			if (!TextUtils.isEmpty(data)) {
				cmdData = new ReinitCommand();
				JSONObject mainObj = new JSONObject(data);
				cmdData.parseHeader(mainObj);

				JSONObject content = mainObj.getJSONObject("content");
				cmdData.commandType = content.getInt("command_type");
				JSONObject cmdContentObj = content.getJSONObject("command_content");
				// topics is optional: without it no topics are added, while a missing
				// command_content still fails the parse.
				JSONArray topics = cmdContentObj.optJSONArray("topics");
				if (topics != null) {
					for (int j = 0; j < topics.length(); j++) {
						cmdData.topics.add(topics.getString(j));
					}
				}
			}
			
		} catch (JSONException e) {
			cmdData = null;
			CDSSLogger.e(TAG, "ProcotolParser.parseReinitCommand e, data=" + data, e);
		}		
		
		return cmdData;
	}
}
