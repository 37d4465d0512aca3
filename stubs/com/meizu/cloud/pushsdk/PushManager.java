// Stand-in for com.meizu.cloud.pushsdk.PushManager (outside SDK, not served): skeleton, members added as the code calls them.
package com.meizu.cloud.pushsdk;

public class PushManager {
}
