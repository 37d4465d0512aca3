// Stand-in for com.sina.weibo.sdk.auth.WbAuthListener (outside SDK, not served): skeleton, members added as the code calls them.
package com.sina.weibo.sdk.auth;

public interface WbAuthListener {
}
