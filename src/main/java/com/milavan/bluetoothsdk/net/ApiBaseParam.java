/*
 * Sends API parameters as a URL-encoded form body instead of a query string. buildParams stores
 * the signed parameter map so that createHttpBody can use it later. buildParams must therefore run
 * before the body is created.
 */
package com.milavan.bluetoothsdk.net;

import com.milavan.sdk.top.ITopSign;
import com.litesuits.http.request.content.HttpBody;
import com.litesuits.http.request.content.UrlEncodedFormBody;
import com.litesuits.http.request.param.NonHttpParam;
import com.litesuits.http.request.query.JsonQueryBuilder;
import com.litesuits.http.request.query.ModelQueryBuilder;

import java.util.TreeMap;

public abstract class ApiBaseParam<T> extends ApiAction<T> {

    /**
     * The annotation keeps this map itself from being serialized as a request field.
     */
    @NonHttpParam
    private TreeMap<String, String> allParamMap;

    public ApiBaseParam() {      super();       }


    @Override
    public boolean isFieldsAttachToUrl() {
        return false;
    }

    @Override
    protected HttpBody createHttpBody() {
        // Uses whatever map the last successful buildParams stored; before that it is null.
        return new UrlEncodedFormBody(allParamMap);
    }

    @Override
    public TreeMap<String, String> buildParams(String api,ITopSign topSign) {
        // If building fails, the exception is printed and null is returned, and allParamMap keeps
        // its previous value.
        try {
            allParamMap =  super.buildParams(api,topSign);
            return allParamMap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected ModelQueryBuilder createQueryBuilder() {
        // Request fields are turned into parameters with a JSON-based query builder.
        return  new JsonQueryBuilder();
    }
}
