// Stand-in for the Tencent (GDT) ad SDK (com.qq.e.ads.banner.ADSize): banner sizes.
package com.qq.e.ads.banner;

public enum ADSize {
    BANNER
}
