// Stand-in for com.sina.weibo.sdk.auth.WbConnectErrorMessage (outside SDK, not served): skeleton, members added as the code calls them.
package com.sina.weibo.sdk.auth;

public class WbConnectErrorMessage {
}
