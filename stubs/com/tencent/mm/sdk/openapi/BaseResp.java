// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi.BaseResp): an answer from WeChat.
package com.tencent.mm.sdk.openapi;

public class BaseResp {
    public int errCode;
    public String errStr;
    public String transaction;
}
