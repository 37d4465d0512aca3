// Stand-in for com.qq.e.ads.banner.BannerView (outside SDK, not served): skeleton, members added as the code calls them.
package com.qq.e.ads.banner;

public class BannerView {
}
