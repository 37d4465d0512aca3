// Stand-in for com.tencent.mm.sdk.openapi.BaseReq (outside SDK, not served): skeleton, members added as the code calls them.
package com.tencent.mm.sdk.openapi;

public class BaseReq {
}
