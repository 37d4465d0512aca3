// Stand-in for the mini-app/H5 container framework's LogUtils (com.alipay.mobile.beehive.lottie.util): TODO
package com.alipay.mobile.beehive.lottie.util;

public class LogUtils {
}
