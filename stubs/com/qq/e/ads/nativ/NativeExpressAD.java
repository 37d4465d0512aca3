// Stand-in for com.qq.e.ads.nativ.NativeExpressAD (outside SDK, not served): skeleton, members added as the code calls them.
package com.qq.e.ads.nativ;

public class NativeExpressAD {
}
