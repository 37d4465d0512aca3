/*
 * Sends a queued remark as an offline task. doTask builds a POST MTOP request from the API name,
 * version, headers and params stored in taskModel.params, and reports the reply through the
 * inherited callback field. getDes shows the first attribute's value from the same JSON as the
 * task's description. Any successful reply counts as success without its data being inspected.
 */
package com.milavan.sdk.cnhybrid.offline;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.wireless.cnmtop.CNMtopNetwork;
import com.milavan.wireless.cnmtop.CNMtopRequest;
import com.milavan.wireless.cnmtop.ICNMtopResultListener;
import com.milavan.wireless.hybridx.ecology.api.offine.CallBack;
import com.milavan.wireless.hybridx.ecology.api.offine.constants.TaskConstants;
import com.milavan.wireless.offline.task.ITask;
import com.weldaro.phone.android.mobilesdk.framework_api.app.DwdApplication;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

public class QuickMarkTask extends ITask<String, String>
{

	private final String TAG="Quick_Mark_Task";

	@Override
	public int getLevel() {
		return 0;
	}

	@Override
	public void onTaskClick() {

	}

	@Override
	public String getDes() {

		// Reads params.attributes as text, parses it as an array and returns the first item's
		// value. For example, attributes "[{\"value\":\"door\"}]" gives door. A missing level or
		// an empty array falls back to the fixed text.
		if (taskModel != null && !TextUtils.isEmpty(taskModel.params)) {
			Log.v(TAG,taskModel.params);
			JSONObject info = JSONObject.parseObject(taskModel.params);
			if(info!=null){
				JSONObject params = info.getObject("params", JSONObject.class);
				if(params!=null){
					String attributes=params.getString("attributes");
					if(!TextUtils.isEmpty(attributes)){
						JSONArray array=JSONObject.parseArray(attributes);
						if(array!=null&&array.size()>0){
							JSONObject item=array.getJSONObject(0);
							return item.getString("value");
						}
					}
				}
			}
		}
		return "备注...";
	}

	@Override
	public String getLabel() {

		return "备注";
	}

	@Override
	public void doTask(CallBack<String, String> callback) {
		if (taskModel != null && !TextUtils.isEmpty(taskModel.params)) {
			JSONObject request = JSON.parseObject(taskModel.params);
			String version=request.getString("version");
			String apiName=request.getString("api");
			JSONObject outsideHeaders = request.getJSONObject("headers");

			CNMtopRequest mtopRequest = new CNMtopRequest();
			mtopRequest.setApiName(apiName);
			mtopRequest.setNeedEcode(true);
			mtopRequest.setUseWua(false);
			mtopRequest.setVersion(version);
			mtopRequest.setMethod(MethodEnum.POST);

			JSONObject paramsObj = request.getJSONObject("params");
			// A missing params object is replaced by an empty one, so the request then carries
			// only the three keys added below.
			if (paramsObj == null) {
				paramsObj = new JSONObject();
			}
			Map<String, String> mParams = new HashMap<>();
			Iterator<String> keyIterator=paramsObj.keySet().iterator();
			while (keyIterator.hasNext()) {
				String key=keyIterator.next();
				mParams.put(key,paramsObj.getString(key));
			}
			// These are added after the copy, so they overwrite stored params with the same names.
			mParams.put("session", CNLoginManager.getCnSid());
			mParams.put("cityId", DwdApplication.getInstance().getCityId());
			mParams.put("riderId", DwdApplication.getInstance().getRiderId());
			Map<String, String> mHeaders = new HashMap<>();
			// Stored headers are copied afterwards and may replace this default.
			mHeaders.put("loginsdkversion","2");
			if (outsideHeaders != null) {
				Iterator<String> headerKeyIterator=outsideHeaders.keySet().iterator();
				while (headerKeyIterator.hasNext()) {
					String key=headerKeyIterator.next();
					mHeaders.put(key,outsideHeaders.getString(key));
				}
			}
			mtopRequest.setHeaders(mHeaders);
			mtopRequest.dataParams = mParams;

			CNMtopNetwork.getInstance().startRequest(mtopRequest, new ICNMtopResultListener() {
				@Override
				public void onSuccess(MtopResponse responseData) {
					Log.v(TAG,"onSuccess");
					// The whole data JSON, or "" when absent, is passed on as success. No
					// errorCode in the data is checked.
					if (QuickMarkTask.this.callback != null) {
						QuickMarkTask.this.callback.onSuccess(responseData.getDataJsonObject() != null ? responseData.getDataJsonObject().toString() : "");
					}
				}

				@Override
				public void onFail(MtopResponse responseData) {
					if (QuickMarkTask.this.callback != null && responseData != null) {
						Log.v(TAG,"errorCode:"+responseData.getRetCode()+" , errorMsg:"+responseData.getRetMsg());
						String retCode = responseData.getRetCode();
						String retMsg = responseData.getRetMsg();
						String errorCode = "";
						String errorMsg = "";
						String data = "";
						// These four codes become the generic network error with empty data. Other
						// codes, including null, pass through with the message and response data.
						// Unlike in ConfirmSignTask, the remote-exception code is not in this
						// list.
						if (retCode != null && ("ANDROID_SYS_NO_NETWORK".equals(retCode) ||
								"ANDROID_SYS_NETWORK_ERROR".equals(retCode) ||
								"ANDROID_SYS_API_FLOW_LIMIT_LOCKED".equals(retCode) ||
								"ANDROID_SYS_API_41X_ANTI_ATTACK".equals(retCode))) {
							errorCode = TaskConstants.Error.NETWORK_ERROR.errorCode;
							errorMsg = TaskConstants.Error.NETWORK_ERROR.errorMsg;
						}else {
							errorCode = retCode;
							errorMsg = retMsg;
							data= responseData.getDataJsonObject()!=null?responseData.getDataJsonObject().toString():"";
						}
						QuickMarkTask.this.callback.onFailed(data, errorCode, errorMsg);
					}
				}
			});
		}
	}
}
