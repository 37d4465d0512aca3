/*
 * Turns each finished MTOP call into one analytics event. The request's API name and the
 * response's return code and message are packed into a JSON string, together with the elapsed
 * time, and logged under the event name event_mtop.
 */
package com.weldaro.rider.rpc;

import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.cnmtop.ICNMTopMonitor;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.manager.LogAgent;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class MtopMonitor implements ICNMTopMonitor {
    @Override
    public void reportNetResult(MtopRequest mtopRequest , MtopResponse mtopResponse , long startTime) {
        JSONObject objectJson = new JSONObject();
        objectJson.put("apiName" ,mtopRequest.getApiName());
        objectJson.put("code" ,mtopResponse.getRetCode());
        objectJson.put("msg" ,mtopResponse.getRetMsg());
        // Elapsed milliseconds up to now, so startTime must be in epoch milliseconds.
        objectJson.put("costTime" ,System.currentTimeMillis() - startTime);
        // Uses the application singleton's context, so no caller context is needed.
        LogAgent.logEvent(DwdRiderApplication.getInstance().getApplicationContext(),"event_mtop",objectJson.toJSONString());
    }
}
