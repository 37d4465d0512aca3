// Stand-in for com.umeng.socialize.weixin.view.WXCallbackActivity (outside SDK, not served): skeleton, members added as the code calls them.
package com.umeng.socialize.weixin.view;

public class WXCallbackActivity {
}
