package com.weldaro.phone.android.mobilesdk.common_model;

/**
 * Server addresses per environment (online, pre-release, daily): the rider API (IP / NEW_IP),
 * its H5 API, the express gateway, and the join-up APIs.
 */
public class BaseUrl {

    public static final String IP = "https://rider-gateway.example/";
    /** Gateway that calls marked BASE_URL:DYNAMIC go to; settable, so a run can point it at a local server. */
    public static String NEW_IP = "https://rider-gateway.example/";
    public static final String H5IP = "https://rider-h5api.example/";
    public static String EXPRESS_IP = "https://express-rider-bff.example/";
    public static final String IP_JOIN_FLASH = "https://rider-join.example/";
    public static final String IP_JOIN_SPIDER = "https://shop-join.example/";

    public static final String PRE_NEW_IP = "https://rider-gateway-pre.example/";
    public static final String PRE_H5IP = "https://rider-h5api-pre.example/";
    public static final String PRE_EXPRESS_IP = "https://express-rider-bff-pre.example/";

    public static final String DAILY_NEW_IP = "https://rider-gateway-daily.example/";
    public static final String DAILY_H5IP = "https://rider-h5api-daily.example/";
    public static final String DAILY_EXPRESS_IP = "https://express-rider-bff-daily.example/";
}
