// Stand-in for com.umeng.analytics.MobclickAgent (outside SDK, not served): skeleton, members added as the code calls them.
package com.umeng.analytics;

public class MobclickAgent {
}
