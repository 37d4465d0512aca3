// Stand-in for com.bytedance.sdk.openadsdk.AdSlot (outside SDK, not served): skeleton, members added as the code calls them.
package com.bytedance.sdk.openadsdk;

public class AdSlot {
}
