/*
 * Converts Retrofit 1 response bodies with fastjson and serializes request bodies as UTF-8 JSON.
 * fromBody reads the whole body into text and parses it once. A JSON object carrying a non-zero
 * errorCode is turned into an error. An envelope with both status and data keys yields only data,
 * converted to the requested type. Anything else is converted whole, and String requests get the
 * raw text.
 */
package com.weldaro.phone.android.mobilesdk.common_rpc.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.weldaro.phone.android.mobilesdk.common_rpc.http.exception.RpcException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import retrofit.converter.ConversionException;
import retrofit.converter.Converter;
import retrofit.mime.MimeUtil;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

/**
 * Retrofit 1 converter with fastjson over the response envelope {status, data, errorCode, errorMsg,
 * msg}: a non-zero errorCode fails the conversion with an {@link RpcException} as its cause,
 * otherwise data is converted to the declared type (a body without envelope is converted whole).
 */
public class ResponseConverter implements Converter {

    private static final String JSON_TYPE = "application/json; charset=UTF-8";

    @Override
    public Object fromBody(TypedInput body, Type type) throws ConversionException {
        String text;
        try {
            // Only read failures are wrapped here; a parse failure below reaches the caller
            // unwrapped unless String was requested.
            text = read(body);
        } catch (IOException e) {
            throw new ConversionException(e);
        }
        Object parsed;
        try {
            parsed = JSON.parse(text);
        } catch (RuntimeException e) {
            if (type == String.class) {
                return text;
            }
            throw e;
        }
        if (parsed instanceof JSONObject) {
            JSONObject json = (JSONObject) parsed;
            // getIntValue gives 0 for a missing key, so bodies without errorCode count as success.
            int errorCode = json.getIntValue("errorCode");
            if (errorCode != 0) {
                // For example {"errorCode":401,"errorMsg":"x","msg":"y"} becomes RpcException(401,
                // "x", "y") as the cause, so callers must unwrap the cause to see the server's
                // code.
                throw new ConversionException(new RpcException(errorCode, json.getString("errorMsg"), json.getString("msg")));
            }
            // Both keys must be present; a String request keeps the whole envelope text.
            if (type != String.class && json.containsKey("data") && json.containsKey("status")) {
                Object data = json.get("data");
                // data is serialized again and reparsed so fastjson can build generic types from
                // the Type.
                return data == null ? null : JSON.parseObject(JSON.toJSONString(data), type);
            }
        }
        if (type == String.class) {
            return text;
        }
        return JSON.parseObject(text, type);
    }

    @Override
    public TypedOutput toBody(Object object) {
        return new TypedByteArray(JSON_TYPE, JSON.toJSONString(object).getBytes(Charset.forName("UTF-8")));
    }

    private static String read(TypedInput body) throws IOException {
        // The charset comes from the body's mime type, with UTF-8 when none is given; the stream
        // is read to its end in 4096-byte chunks and always closed.
        String charset = MimeUtil.parseCharset(body.mimeType(), "UTF-8");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = body.in();
        try {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        return new String(out.toByteArray(), charset);
    }
}
