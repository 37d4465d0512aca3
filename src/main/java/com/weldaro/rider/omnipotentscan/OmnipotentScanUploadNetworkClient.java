/*
 * Adapts the omnipotent-scan uploader's network interface to the CNMtop gateway client. Each call
 * builds one CNMtopRequest from the API name, version, data parameters and optional headers, and
 * starts it. The asynchronous MtopResponse is then translated back into the uploader's
 * string-based listener callbacks.
 */
package com.weldaro.rider.omnipotentscan;

import com.milavan.wireless.android.sdk.omnipotent.uploader.request.INetworkClient;
import com.milavan.wireless.android.sdk.omnipotent.uploader.request.INetworkResultListener;
import com.milavan.wireless.cnmtop.CNMtopNetwork;
import com.milavan.wireless.cnmtop.CNMtopRequest;
import com.milavan.wireless.cnmtop.ICNMtopResultListener;

import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * 负责底层上传网络接口适配
 */
public class OmnipotentScanUploadNetworkClient implements INetworkClient {

    @Override
    public void createRequest(String apiName, String version, Map<String, String> dataParams,
                              Map<String, String> headers, INetworkResultListener<String> listener) {
        CNMtopRequest request = new CNMtopRequest();
        request.dataParams = dataParams;
        request.setApiName(apiName);
        // The header setter is skipped entirely when the caller passes null.
        if (headers != null) {
            request.setHeaders(headers);
        }
        request.setNeedEcode(true);
        request.setVersion(version);
        CNMtopNetwork.getInstance().startRequest(request, new ICNMtopResultListener() {
            @Override
            public void onSuccess(MtopResponse mtopResponse) {
                // A success without a data object is still a success, reported with a null result.
                if (mtopResponse != null && mtopResponse.getDataJsonObject() != null) {
                    // The data object is serialized back to a JSON string because the uploader's
                    // listener is typed on String.
                    String dataJson = mtopResponse.getDataJsonObject().toString();
                    listener.onSuccess(dataJson);
                } else {
                    listener.onSuccess(null);
                }
            }

            @Override
            public void onFail(MtopResponse mtopResponse) {
                // Failures forward the gateway's return code and message unchanged, so the
                // uploader sees the raw gateway error.
                listener.onFail(mtopResponse.getRetCode(), mtopResponse.getRetMsg());
            }
        });
    }
}
