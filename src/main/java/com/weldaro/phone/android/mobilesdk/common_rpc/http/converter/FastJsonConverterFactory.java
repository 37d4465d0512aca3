/*
 * Gives Retrofit 2 fastjson converters for both directions. On the response side, a server error
 * in the envelope becomes an RpcException. Because RpcException is an IOException, Retrofit hands
 * it to Callback.onFailure, where AbstractRpcExcutor sends it to onSessionException. Successful
 * envelopes are unwrapped to their data, and request objects are sent as UTF-8 JSON.
 */
package com.weldaro.phone.android.mobilesdk.common_rpc.http.converter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.weldaro.phone.android.mobilesdk.common_rpc.http.exception.RpcException;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Retrofit converter with fastjson. A response is the envelope {status, data, errorCode,
 * errorMsg, msg}: a non-zero errorCode becomes an {@link RpcException}, otherwise data is
 * converted to the declared type (a body without envelope is converted as a whole).
 */
public class FastJsonConverterFactory extends Converter.Factory {

    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=UTF-8");

    public static FastJsonConverterFactory create() {
        return new FastJsonConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations, Retrofit retrofit) {
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws IOException {
                try {
                    String body = value.string();
                    // A String request gets the raw body unless it starts with { and has a
                    // non-zero errorCode; " {…}" with leading whitespace is returned raw even when
                    // it carries an error.
                    if (type == String.class && !(body.startsWith("{") && JSON.parseObject(body).getIntValue("errorCode") != 0)) {
                        return body;
                    }
                    Object parsed = JSON.parse(body);
                    if (parsed instanceof JSONObject) {
                        JSONObject json = (JSONObject) parsed;
                        int errorCode = json.getIntValue("errorCode");
                        if (errorCode != 0) {
                            // Thrown inside try so the finally still closes the body.
                            throw new RpcException(errorCode, json.getString("errorMsg"), json.getString("msg"));
                        }
                        if (json.containsKey("data") && json.containsKey("status")) {
                            Object data = json.get("data");
                            // data is reserialized and parsed against the Type so generic result
                            // types work; a null data gives a null result.
                            return data == null ? null : JSON.parseObject(JSON.toJSONString(data), type);
                        }
                    }
                    // JSON arrays and bodies without both status and data are converted as a
                    // whole.
                    return JSON.parseObject(body, type);
                } finally {
                    // Closing here frees the connection on every path, including thrown errors.
                    value.close();
                }
            }
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return new Converter<Object, RequestBody>() {
            @Override
            public RequestBody convert(Object value) {
                return RequestBody.create(JSON_TYPE, JSON.toJSONString(value));
            }
        };
    }
}
