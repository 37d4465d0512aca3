/*
 * Fires mtop gateway calls from one shared instance. startRequest merges the adapter's user fields
 * with the request's dataParams into the JSON data, builds an MtopBusiness with the adapter's
 * ttid, then applies the method, merged headers and wua flag. A listener registered before the
 * start maps success to onSuccess and both business and system errors to onFail.
 */
package com.milavan.wireless.cnmtop;

import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Sends CNMtopRequests through the mtop gateway: the request's dataParams plus the adapter's user
 * fields become the JSON data, the adapter's ttid tags the request, and the gateway's answer goes
 * to onSuccess or onFail.
 */
public class CNMtopNetwork {

    private static final CNMtopNetwork INSTANCE = new CNMtopNetwork();

    /**
     * Null until setMtopAdpater is called; each use in startRequest checks for null, so requests
     * then go out without user fields, ttid or adapter headers.
     */
    private ICNMtopAdpater mMtopAdpater;

    public static CNMtopNetwork getInstance() {
        return INSTANCE;
    }

    public void setMtopAdpater(ICNMtopAdpater adpater) {
        mMtopAdpater = adpater;
    }

    public ICNMtopAdpater getMtopAdpater() {
        return mMtopAdpater;
    }

    public void startRequest(CNMtopRequest request, final ICNMtopResultListener listener) {
        Map<String, String> data = new HashMap<>();
        // Adapter fields go in first, so a dataParams entry with the same key overwrites the
        // adapter's value.
        if (mMtopAdpater != null && mMtopAdpater.getUserInfoParams() != null) {
            data.putAll(mMtopAdpater.getUserInfoParams());
        }
        if (request.dataParams != null) {
            data.putAll(request.dataParams);
        }
        // The merged map is copied into a Map<String, Object> for fastjson, and the JSON string
        // replaces whatever data the request already held.
        request.setData(new JSONObject(new HashMap<String, Object>(data)).toJSONString());
        String ttid = mMtopAdpater != null ? mMtopAdpater.getTtid() : null;
        MtopBusiness business = MtopBusiness.build(request, ttid);
        if (request.getMethod() != null) {
            business.reqMethod(request.getMethod());
        }
        // The adapter's headers go first, so a header set on the request itself wins.
        Map<String, String> headers = new HashMap<>();
        if (mMtopAdpater != null && mMtopAdpater.getHeaders() != null) {
            headers.putAll(mMtopAdpater.getHeaders());
        }
        if (request.getHeaders() != null) {
            headers.putAll(request.getHeaders());
        }
        if (!headers.isEmpty()) {
            business.headers(headers);
        }
        business.useWua(request.isUseWua() ? 0 : -1);
        business.registerListener(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo pojo, Object context) {
                // A null listener makes the call fire-and-forget.
                if (listener != null) {
                    listener.onSuccess(mtopResponse);
                }
            }

            @Override
            public void onError(int requestType, MtopResponse mtopResponse, Object context) {
                if (listener != null) {
                    listener.onFail(mtopResponse);
                }
            }

            // System errors reach the same onFail as business errors, so the listener cannot tell
            // them apart by callback alone.
            @Override
            public void onSystemError(int requestType, MtopResponse mtopResponse, Object context) {
                if (listener != null) {
                    listener.onFail(mtopResponse);
                }
            }
        });
        business.startRequest();
    }
}
