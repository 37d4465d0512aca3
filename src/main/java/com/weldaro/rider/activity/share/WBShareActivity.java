/*
 * Empty subclass that takes all of its behavior from the Umeng Weibo share callback activity.
 */
package com.weldaro.rider.activity.share;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
