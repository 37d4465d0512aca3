// Stand-in for com.tencent.mm.sdk.openapi.BaseResp (outside SDK, not served): skeleton, members added as the code calls them.
package com.tencent.mm.sdk.openapi;

public class BaseResp {
}
