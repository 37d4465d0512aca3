/*
 * String constants that name a request's kind. REQUEST_TYPE is a header name, and the colon-joined
 * forms read as name:value header strings. AndroidOkHttpClient signs any request whose
 * REQUEST_TYPE value is not NORMAL, including one with no such header.
 */
package com.weldaro.phone.android.mobilesdk.common_rpc.http;

public class RequestType {
    public static final String REQUEST_TYPE="REQUEST_TYPE";
    public static final String NORMAL="NORMAL";

    /*需要加密的请求*/
    public static final String ENCRYPT="ENCRYPT";

    public static final String UPLOAD="UPLOAD";

    public static final String DOWNLOAD="DOWNLOAD";

    /*动态获取BaseUrl的标识*/
    public static final String DYNAMIC_BASE_URL="BASE_URL:DYNAMIC";

    public static final String REQUEST_NORMAL="REQUEST_TYPE:NORMAL";
    public static final String REQUEST_ENCRYPT="REQUEST_TYPE:ENCRYPT";
    public static final String REQUEST_UPLOAD="REQUEST_TYPE:UPLOAD";

    public static final String REQUEST_DOWNLOAD="REQUEST_TYPE:DOWNLOAD";
}
