// Stand-in for com.xiaomi.mipush.sdk.MiPushClient (outside SDK, not served): skeleton, members added as the code calls them.
package com.xiaomi.mipush.sdk;

public class MiPushClient {
}
