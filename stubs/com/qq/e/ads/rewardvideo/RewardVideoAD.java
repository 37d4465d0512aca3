// Stand-in for com.qq.e.ads.rewardvideo.RewardVideoAD (outside SDK, not served): skeleton, members added as the code calls them.
package com.qq.e.ads.rewardvideo;

public class RewardVideoAD {
}
