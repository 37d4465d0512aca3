/*
 * Builds the JSON text of each request the client sends to the data-share server. Every string
 * builder wraps its topic list or payload with buildParamsJSON (group, user and data), then with
 * buildRequestJSON (protocol header plus a content block holding type and request ID). Each
 * returns null when org.json reports an error. resetRequestId refreshes the ID on a stored
 * request, and buildRpcRequest fills typed request objects instead of JSON.
 */
package com.milavan.wireless.cdss.core;

import android.text.TextUtils;

import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.data.SyncTopic;
import com.milavan.wireless.cdss.data.UpwardRequestDO;
import com.milavan.wireless.cdss.data.request.BaseRequest;
import com.milavan.wireless.cdss.data.request.RequestContent;
import com.milavan.wireless.cdss.data.request.RpcRequest;
import com.milavan.wireless.cdss.utils.CDSSLogger;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProcotolBuilder {

	private static final String TAG = ProcotolBuilder.class.getName();
	
    
    /**
     * 构建请求 json
     * **/
    static JSONObject buildRequestJSON(int requestType, JSONObject requestPara) throws JSONException{
        // Resulting shape: {protocol, version, app_version, content:{request_type,
        // request_parameter, request_id}}.
        JSONObject content = new JSONObject();
        
        content.put("request_type", requestType);
        content.put("request_parameter", requestPara);
        // The ID is derived from the finished parameter text, so callers add every parameter
        // field, such as feature or topic, before calling here.
        content.put("request_id", CDSSContext.getRequestId(requestPara.toString()));
        
        JSONObject req = new JSONObject();
        req.put("protocol", ProtocolSchema.PROTOCOL);
        req.put("version", ProtocolSchema.PROTOCOL_VERSION);
        req.put("app_version", CDSSContext.appVersion);
        req.put("content", content);
        
        return req;
    }
    
    /**
	 * 构建请求的 parameters json
	 * **/
    static JSONObject buildParamsJSON(Object data) throws JSONException{
    	JSONObject jsObj = new JSONObject();
    	jsObj.put("group", CDSSContext.group);
        // user_id is added only when non-empty.
        if(!TextUtils.isEmpty(CDSSContext.userId)){
            jsObj.put("user_id", CDSSContext.userId);
        }
    	// data may be an array of topic entries or, for bulk requests, a raw string left unparsed.
    	jsObj.put("data", data);
    	return jsObj;
    }
    
    /**
     *
     * 构建初始化请求包
     *
     * **/
    static String buildInitRequest(String[] topics) {
    	JSONObject jsObj = null;
    	try {    		
    		JSONArray jsArray = new JSONArray();    		
    		for (int i = 0; i < topics.length; i++) {
    			jsObj = new JSONObject();
    			jsObj.put("topic", topics[i]);
    			// Each topic carries the version CDSSContext reports for it: topics {"a","b"} give
    			// data [{"topic":"a","version":..},{"topic":"b","version":..}], and an empty array
    			// gives data [].
    			jsObj.put("version", CDSSContext.getInitReqVersionByTopic(topics[i]));
    			jsArray.put(jsObj);
			}    		
    		jsObj = buildRequestJSON(ProtocolSchema.REQUEST_TYPE_init, buildParamsJSON(jsArray));
    		return jsObj.toString();
    	} catch (JSONException e) {
    		CDSSLogger.e(TAG, "ProcotolBuilder.buildInitRequestJSON e" + e.getMessage(), e);
    		return null;
    	}
    }

    /**
     *
     * 构建topic取消订阅的请求包
     *
     * **/
    static String buildUninitRequest(String[] topics) {
    	try {
    		JSONArray jsArray = new JSONArray();
    		JSONObject jsObj = null;
    		for (int i = 0; i < topics.length; i++) {
    			jsObj = new JSONObject();
    			jsObj.put("topic", topics[i]);
    			jsArray.put(jsObj);
			}
    		// Unsubscribe entries hold only the topic, with no version.
    		jsObj = buildRequestJSON(ProtocolSchema.REQUEST_TYPE_uninit, buildParamsJSON(jsArray));
    		return jsObj.toString();
    	} catch(JSONException e) {
    		CDSSLogger.e(TAG, "ProcotolBuilder.buildUninitRequestJSON e" + e.getMessage(), e);
    		return null;
    	}
    }
    
    /**
     * 
     * 构建同步(reinit、sync、syncSequence)请求包 
     * 
     * **/
    static String buildSyncRequest(int syncRequestType, List<SyncTopic> syncTopics) {
    	JSONObject jsObj = null;
    	try {
    		JSONArray jsArray = new JSONArray();
    		for (int i = 0; i < syncTopics.size(); i++) {
    			SyncTopic syncTopic = syncTopics.get(i);
    			jsObj = new JSONObject();
    			jsObj.put("topic", syncTopic.topic);
    			// Each entry pairs a topic with its SyncTopic sequence.
    			jsObj.put("sequence", syncTopic.sequence);   		
    			jsArray.put(jsObj);
			}
    		jsObj = buildParamsJSON(jsArray);
    		// Only plain sync requests (type 2) with non-empty kvParams get a feature object;
    		// other types send topics alone. It is added before the envelope, so it also feeds the
    		// request ID.
    		if (syncRequestType == ProtocolSchema.REQUEST_TYPE_sync && CDSSContext.kvParams != null && !CDSSContext.kvParams.isEmpty()) {
    			jsObj.put("feature", new JSONObject(CDSSContext.kvParams));
    		}
    		jsObj = buildRequestJSON(syncRequestType, jsObj);
    		return jsObj.toString();
    	} catch (JSONException e) {
    		CDSSLogger.e(TAG, "ProcotolBuilder.buildSyncRequest e" + e.getMessage(), e);
    		return null;
    	}
    }
    
    
    /**
     * 
     * 封装 request 请求
     * 
     * **/
    static String buildRequest(String topic, Map<UpwardRequestDO, String> reqDatas) {
    	JSONObject jsObj = null;
    	try {
    		JSONArray jsArray = new JSONArray();
    		// One entry per map pair: the key supplies uuid, data and method, and the value
    		// becomes local_id; order follows the map's iteration.
    		for (Map.Entry<UpwardRequestDO, String> entry : reqDatas.entrySet()) {
    			jsObj = new JSONObject();
    			UpwardRequestDO requestDO = entry.getKey();
    			jsObj.put("uuid", requestDO.uuid);
    			jsObj.put("data", requestDO.data);
    			jsObj.put("method", requestDO.method); 
    			jsObj.put("local_id", entry.getValue());    			
    			jsArray.put(jsObj);
			}
    		jsObj = buildParamsJSON(jsArray);
    		// topic sits beside data inside request_parameter and is added before the envelope, so
    		// it is part of the request ID input.
    		jsObj.put("topic", topic);
    		jsObj = buildRequestJSON(ProtocolSchema.REQUEST_TYPE_request, jsObj);
    		return jsObj.toString();
    	} catch (JSONException e) {
    		CDSSLogger.e(TAG, "ProcotolBuilder.buildRequest e" + e.getMessage(), e);
    		return null;
    	}
    }
    
    /**
     * 
     * 封装 request 请求
     * 
     * **/
    static String buildRequest(String topic, String data) {
    	JSONObject jsObj = null;
    	try {    		 
    		jsObj = buildParamsJSON(data);
    		jsObj.put("topic", topic);
    		// Bulk variant: the whole payload string becomes data under type 5 rather than a
    		// per-request array.
    		jsObj = buildRequestJSON(ProtocolSchema.REQUEST_TYPE_request_bulk, jsObj);
    		return jsObj.toString();
    	} catch (JSONException e) {
    		CDSSLogger.e(TAG, "ProcotolBuilder.buildRequest e" + e.getMessage(), e);
    		return null;
    	}
    }
    
    /**
     * 
     * 用于把旧缓存的请求消息中的request_id更新成新的request_id
     * 
     * **/
    public static String resetRequestId(String oldRequest) {
		try {
			JSONObject jsObj = new JSONObject(oldRequest);
			JSONObject contentObj = jsObj.getJSONObject("content");
			if (contentObj != null) {
				// Unlike buildRequestJSON, the new ID is derived from the whole old request text,
				// envelope included; a request without a content object throws in getJSONObject
				// and yields null.
				contentObj.put("request_id", CDSSContext.getRequestId(oldRequest));
			}
			return jsObj.toString();
		} catch (JSONException e) {
			CDSSLogger.e(TAG, "ProcotolBuilder.resetRequestId e" + e.getMessage(), e);
			return null;
		}
	}

    
    public static BaseRequest<RequestContent<RpcRequest>> buildRpcRequest(String topic,String data) {
    	RequestContent<RpcRequest> content = new RequestContent<RpcRequest>();
    	RpcRequest requestPara = new RpcRequest();
    	requestPara.group = CDSSContext.group;
    	requestPara.user_id = CDSSContext.userId;
    	requestPara.data = data;
        requestPara.topic = topic;
    	content.request_parameter = requestPara;
    	// 7 matches REQUEST_TYPE_RPC; the ID comes from the data string alone, and user_id is
    	// copied even when empty.
    	content.request_type = 7;
    	content.request_id =CDSSContext.getRequestId(data);
    	return new BaseRequest<RequestContent<RpcRequest>>(content);
	}
}
