// Stand-in for com.qq.e.ads.banner.ADSize (outside SDK, not served): skeleton, members added as the code calls them.
package com.qq.e.ads.banner;

public class ADSize {
}
