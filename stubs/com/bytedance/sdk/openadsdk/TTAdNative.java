// Stand-in for com.bytedance.sdk.openadsdk.TTAdNative (outside SDK, not served): skeleton, members added as the code calls them.
package com.bytedance.sdk.openadsdk;

public interface TTAdNative {
}
