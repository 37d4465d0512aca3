/*
 * Empty subclass that takes all of its behavior from the Umeng WeChat callback activity.
 */
package com.weldaro.rider.activity.share;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
