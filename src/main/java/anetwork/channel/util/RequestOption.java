/*
 * Bit flags for request options; the values 1, 2 and 4 can be OR-combined into one mask.
 */
package anetwork.channel.util;

public class RequestOption {
    public static int DISABLE_REQUEST_COOKIE = 0x1;
    public static int DISABLE_REQUEST_SCHEME_REPLACE = 0x2;
    public static int DISABLE_HTTP_DNS_OPTIMIZE = 0x4;    //不对请求进行HTTP DNS优化
}
