/*
 * Runs a queued sign confirmation as an offline task. The stored JSON in taskModel.params holds
 * the API name, version, headers and params, and doTask turns these into a POST MTOP request. The
 * listener then reports the reply to the inherited callback field as success or failure. getLabel
 * and getID take the first waybill's waybillNo and orderId from the same JSON and fall back to the
 * base ID. getData reports whether the task may run.
 */
package com.milavan.sdk.cnhybrid.offline;

import android.text.TextUtils;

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

public class ConfirmSignTask extends ITask<String, String>
{

	private final String TAG = "Confirm_Sign_Task";

	@Override
	public String getLabel() {
		// The default is the base ID. Any parse failure, such as no params object, empty waybills
		// or wrong types, is swallowed and leaves that default. Example:
		// {"params":{"waybills":"[{\"waybillNo\":\"W1\",\"orderId\":\"O1\"}]"}} gives the label
		// W1.
		String waybillNo = super.getID();
		if (taskModel != null && !TextUtils.isEmpty(taskModel.params)) {
			try {
				JSONObject obj = JSON.parseObject(taskModel.params);
				JSONObject params = obj.getJSONObject("params");
				// waybills is read as text and then parsed as an array, and only its first entry
				// is used.
				JSONArray waybills = JSON.parseArray(params.getString("waybills"));
				waybillNo = ((JSONObject) waybills.get(0)).getString("waybillNo");
			} catch (Exception e) {
			}
		}
		return waybillNo;
	}

	@Override
	public String getID() {
		// Same lookup as getLabel but returns orderId, so the same example gives O1. getLabel
		// falls back to super.getID(), not to this orderId.
		String id = super.getID();
		if (taskModel != null && !TextUtils.isEmpty(taskModel.params)) {
			try {
				JSONObject obj = JSON.parseObject(taskModel.params);
				JSONObject params = obj.getJSONObject("params");
				JSONArray waybills = JSON.parseArray(params.getString("waybills"));
				id = ((JSONObject) waybills.get(0)).getString("orderId");
			} catch (Exception e) {
			}
		}
		return id;
	}

	@Override
	public String getData() {
		// The result is {"canRun":true}, or {"canRun":false,"emsg":...} with the model's stored
		// error message when canRun() is false.
		boolean canRun = canRun();
		JSONObject obj = new JSONObject();
		obj.put("canRun", canRun);
		if (!canRun) {
			obj.put("emsg", taskModel.errorMsg);
		}
		return obj.toJSONString();
	}

	@Override
	public int getLevel() {
		return 1;
	}

	@Override
	public void onTaskClick() {

	}

	@Override
	public void doTask(CallBack<String, String> callback) {
		if (taskModel != null && !TextUtils.isEmpty(taskModel.params)) {
			JSONObject request = JSON.parseObject(taskModel.params);
			String version = request.getString("version");
			String apiName = request.getString("api");
			JSONObject outsideHeaders = request.getJSONObject("headers");

			CNMtopRequest mtopRequest = new CNMtopRequest();
			mtopRequest.setApiName(apiName);
			mtopRequest.setNeedEcode(true);
			mtopRequest.setUseWua(false);
			mtopRequest.setVersion(version);
			mtopRequest.setMethod(MethodEnum.POST);

			// Every top-level params value is turned into a string for the request's data map.
			JSONObject paramsObj = request.getJSONObject("params");
			Map<String, String> mParams = new HashMap<>();
			Iterator<String> keyIterator = paramsObj.keySet().iterator();
			while (keyIterator.hasNext()) {
				String key = keyIterator.next();
				mParams.put(key, paramsObj.getString(key));
			}
			// These three are put after the copied params, so they replace any stored keys with
			// the same names.
			mParams.put("session", CNLoginManager.getCnSid());
			mParams.put("cityId", DwdApplication.getInstance().getCityId());
			mParams.put("riderId", DwdApplication.getInstance().getRiderId());
			Map<String, String> mHeaders = new HashMap<>();
			// This is set before the stored headers are copied, so a stored loginsdkversion header
			// overrides this default.
			mHeaders.put("loginsdkversion", "2");
			if (outsideHeaders != null) {
				Iterator<String> headerKeyIterator = outsideHeaders.keySet().iterator();
				while (headerKeyIterator.hasNext()) {
					String key = headerKeyIterator.next();
					mHeaders.put(key, outsideHeaders.getString(key));
				}
			}
			mtopRequest.setHeaders(mHeaders);
			mtopRequest.dataParams = mParams;
			CNMtopNetwork.getInstance().startRequest(mtopRequest, new ICNMtopResultListener() {
				@Override
				public void onSuccess(MtopResponse responseData) {
					// Results go to the callback field set on the task, not to the doTask
					// argument. With no callback or a null response, nothing is reported.
					if (ConfirmSignTask.this.callback != null && responseData != null) {
						String errorCode = "";
						String errorMsg = "";
						if (responseData.getDataJsonObject() != null) {
							try {
								errorCode = responseData.getDataJsonObject().optString("errorCode", "");
								errorMsg = responseData.getDataJsonObject().optString("errorMsg", "");
								// A reply with no top-level errorCode but fewer successes than
								// waybills is scanned waybill by waybill for the failure reason.
								// For example, totalCount 3 and successCnt 2 triggers the scan.
								if (TextUtils.isEmpty(errorCode) && responseData.getDataJsonObject().optInt("totalCount", 0) > responseData.getDataJsonObject().optInt("successCnt", 0)) {
									// 处理同步接口结果
									org.json.JSONArray waybills = responseData.getDataJsonObject().optJSONArray("waybills");
									if (waybills != null) {
										for (int i = 0; i < waybills.length(); i++) {
											org.json.JSONObject waybill = waybills.getJSONObject(i);
											// Only a success value equal to the string "false"
											// matches. errorCode is overwritten for each failed
											// waybill, so the last one in array order decides.
											// When that waybill has notices, its first notice's
											// noticeMsg replaces the code.
											if (waybill != null && "false".equals(waybill.opt("success"))) {
												errorCode = waybill.optString("errorCode", "");
												org.json.JSONArray notices = waybill.optJSONArray("notice");
												if (notices == null || notices.length() == 0) {
													continue;
												}
												errorCode = notices.getJSONObject(0).optString("noticeMsg", "");
											}
										}
									}
								}
							} catch (Exception e) {
							}
						}
						// Any non-empty code, whether top-level or from a failed waybill, turns
						// the reply into a failure carrying the full data JSON. Parse errors above
						// are swallowed, keeping whatever code was set before them.
						if (!TextUtils.isEmpty(errorCode)) {
							ConfirmSignTask.this.callback.onFailed(responseData.getDataJsonObject().toString(), errorCode, errorMsg);
						} else {
							ConfirmSignTask.this.callback.onSuccess(responseData.getDataJsonObject() != null ? responseData.getDataJsonObject().toString() : "");
						}
					}
				}

				@Override
				public void onFail(MtopResponse responseData) {
					if (ConfirmSignTask.this.callback != null && responseData != null) {
						String retCode = responseData.getRetCode();
						String retMsg = responseData.getRetMsg();
						String errorCode = "";
						String errorMsg = "";
						String data = "";
						// These transport, throttling and remote-exception codes are all reported
						// as the generic network error with empty data. Any other code, including
						// null, is passed on with its message and the response data.
						if (retCode != null && ("ANDROID_SYS_NO_NETWORK".equals(retCode) ||
								"ANDROID_SYS_NETWORK_ERROR".equals(retCode) ||
								"ANDROID_SYS_API_FLOW_LIMIT_LOCKED".equals(retCode) ||
								"FAIL_SYS_HSF_THROWN_EXCEPTION".equals(retCode)||
								"ANDROID_SYS_API_41X_ANTI_ATTACK".equals(retCode))) {
							errorCode = TaskConstants.Error.NETWORK_ERROR.errorCode;
							errorMsg = TaskConstants.Error.NETWORK_ERROR.errorMsg;
						}else {
							errorCode = retCode;
							errorMsg = retMsg;
							data= responseData.getDataJsonObject()!=null?responseData.getDataJsonObject().toString():"";
						}
						ConfirmSignTask.this.callback.onFailed(data, errorCode, errorMsg);
					}
				}
			});
		}
	}

	@Override
	public String getDes() {
		return "确认签收...";
	}
}
