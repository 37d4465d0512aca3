// Stand-in for com.sina.weibo.sdk.auth.sso.SsoHandler (outside SDK, not served): skeleton, members added as the code calls them.
package com.sina.weibo.sdk.auth.sso;

public class SsoHandler {
}
