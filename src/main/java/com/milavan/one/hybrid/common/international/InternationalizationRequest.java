/*
 * Describes the API call that asks the server, for one business domain, where the language file
 * lives; the helper reads file_url from its reply.
 */
package com.milavan.one.hybrid.common.international;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.wireless.cntop.base.ApiBaseParam;
import com.litesuits.http.request.param.HttpParam;

public class InternationalizationRequest extends ApiBaseParam<InternationalizationRequest.ResponseData> {

    /**
     * Sent as the business_domain parameter; the helper passes the domain given to its init.
     */
    @HttpParam("business_domain")
    String business_domain = "";

    public InternationalizationRequest(String business_domain) {
        this.business_domain = business_domain;
    }

    @Override
    public String methodName() {
        return "milavan.oneapp.multilanguage.get";
    }


    public static class ResponseData {
        @JSONField(name = "file_url")
       public String file_url;
        @JSONField(name = "business_domain")
        public String business_domain;
    }



}
