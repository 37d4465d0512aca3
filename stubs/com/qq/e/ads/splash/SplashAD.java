// Stand-in for com.qq.e.ads.splash.SplashAD (outside SDK, not served): skeleton, members added as the code calls them.
package com.qq.e.ads.splash;

public class SplashAD {
}
