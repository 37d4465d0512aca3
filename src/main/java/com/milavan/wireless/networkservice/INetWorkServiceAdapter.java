/*
 * Contract through which the host app supplies common request parameters, headers, a ttid, a page
 * name and an Mtop instance, and observes each request's outcome.
 */
package com.milavan.wireless.networkservice;

import android.content.Context;

import com.milavan.wireless.hybridx.ecology.api.network.impl.mtop.MtopRequestParams;

import java.util.Map;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

public interface INetWorkServiceAdapter {
    Map<String, String> getCommonParams(MtopRequestParams requestParams);

    Map<String, String> getCommonHeaders(MtopRequestParams requestParams);

    String getTtid();

    /**
     * Returning null makes the caller fall back to its own default Mtop instance.
     */
    default Mtop getMtopInstance(String ttid) {
        return null;
    }

    String getPageName(Context context);

    void onRequestResult(MtopRequest request, MtopResponse response, long reqTime);
}
