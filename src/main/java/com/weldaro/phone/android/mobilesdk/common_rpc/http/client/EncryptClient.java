/*
 * A Retrofit 1 OkClient that signs each outgoing request just before it is sent. For GET, the
 * query is replaced by the signed form of the query with the token appended. For other requests
 * with a body, the body is replaced by the signed form of its text with the token appended, and
 * its MIME type is kept. Requests whose URL contains upload-position.json skip signing.
 */
package com.weldaro.phone.android.mobilesdk.common_rpc.http.client;

import android.text.TextUtils;

import com.weldaro.phone.android.mobilesdk.common_util.EncryptUtils;
import com.weldaro.phone.android.mobilesdk.framework_api.app.DwdApplication;
import com.squareup.okhttp.OkHttpClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import retrofit.client.OkClient;
import retrofit.client.Request;
import retrofit.client.Response;
import retrofit.mime.MimeUtil;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedOutput;

public class EncryptClient extends OkClient {


    public EncryptClient(OkHttpClient client) {
        super(client);
    }


    @Override
    public Response execute(Request request) throws IOException {
        request = encrypt(request);
        return super.execute(request);
    }

    private Request encrypt(Request request) {
        String method = request.getMethod();
        String params = "";
        String url = request.getUrl();
        if(url.contains("upload-position.json")){
            return request;
        }
        if (TextUtils.equals("GET", method)) {
            //GET
            String finalParams = getQueryParams(url);
            String sign = EncryptUtils.sign(splicingParams(finalParams), getToken());
            StringBuffer sb = new StringBuffer(getUrlTag(url));
            sb.append("?").append(sign);

            return new Request(request.getMethod(), sb.toString(), request.getHeaders(), request.getBody());
        } else {
            if (request.getBody() == null) {
                return request;
            }
            String mimeType = request.getBody().mimeType();
            params = getBodyAsString(request);
            String sign = EncryptUtils.sign(splicingParams(params), getToken());
            // The sign string replaces the body bytes under the old MIME type, encoded with the
            // default charset by getBytes().
            TypedByteArray body = new TypedByteArray(mimeType, sign.getBytes());

            return new Request(request.getMethod(), url, request.getHeaders(), body);
        }
    }

    public String getBodyAsString(Request request) {
        TypedOutput body = request.getBody();
        String bodyString = "";
        if (body != null) {
            try {
                // Streaming bodies are first copied into a byte array so their bytes can be read;
                // TypedByteArray bodies are used as they are.
                if (!(body instanceof TypedByteArray)) {
                    String mimeType = body.mimeType();

                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    body.writeTo(out);

                    body = new TypedByteArray(mimeType, out.toByteArray());
                }

                // Decodes with the charset MimeUtil reads from the MIME type. Any failure is
                // printed and gives an empty string, so the sign is then computed over "&token=T"
                // alone.
                bodyString = new String(((TypedByteArray) body).getBytes(), MimeUtil.parseCharset(body.mimeType()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bodyString;
    }

    public String getQueryParams(String url) {
        String params = "";
        if (!TextUtils.isEmpty(url) && url.contains("?")) {
            params = url.split("\\?")[1];
        }
        return params;
    }

    public String getUrlTag(String url) {
        String urlTag = "";
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("?")) {
                urlTag = url.split("\\?")[0];
            } else {
                urlTag = url;
            }
        }
        return urlTag;
    }



    /**
     * Only the token is appended here, unlike the three fields AndroidOkHttpClient adds. For
     * example, "a=1" becomes "a=1&token=T".
     */
    private String splicingParams(String encryptParams) {
        StringBuffer sb = new StringBuffer(encryptParams);
        sb.append("&").append("token").append("=").append(getToken());
        return sb.toString();
    }

    /**
     * The token comes from the application object, not from ShareStoreHelper as in
     * AndroidOkHttpClient. A null token is appended by StringBuffer as the text "null".
     */
    public String getToken() {
        DwdApplication mobileSdkApplication = DwdApplication.getInstance();
        return mobileSdkApplication.getToken();
    }
}
