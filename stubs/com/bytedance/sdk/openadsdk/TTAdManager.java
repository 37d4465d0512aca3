// Stand-in for the Pangle (Toutiao) ad SDK (com.bytedance.sdk.openadsdk.TTAdManager): makes the request object.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public interface TTAdManager {
    TTAdNative createAdNative(Context context);
}
