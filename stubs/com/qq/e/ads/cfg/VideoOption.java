// Stand-in for com.qq.e.ads.cfg.VideoOption (outside SDK, not served): skeleton, members added as the code calls them.
package com.qq.e.ads.cfg;

public class VideoOption {
}
