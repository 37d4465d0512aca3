// Stand-in for com.sina.weibo.sdk.WbSdk (outside SDK, not served): skeleton, members added as the code calls them.
package com.sina.weibo.sdk;

public class WbSdk {
}
