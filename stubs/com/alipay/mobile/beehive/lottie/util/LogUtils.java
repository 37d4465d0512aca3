// Stand-in for the Beehive components's LogUtils (com.alipay.mobile.beehive.lottie.util): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.beehive.lottie.util;

public class LogUtils {
}
