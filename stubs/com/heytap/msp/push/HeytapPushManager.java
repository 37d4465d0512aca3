// Stand-in for com.heytap.msp.push.HeytapPushManager (outside SDK, not served): skeleton, members added as the code calls them.
package com.heytap.msp.push;

public class HeytapPushManager {
}
