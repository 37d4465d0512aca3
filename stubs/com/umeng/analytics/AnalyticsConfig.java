// Stand-in for com.umeng.analytics.AnalyticsConfig (outside SDK, not served): skeleton, members added as the code calls them.
package com.umeng.analytics;

public class AnalyticsConfig {
}
