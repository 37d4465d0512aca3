// Stand-in for the mini-app/H5 container framework's TinyAppParamUtils (com.alipay.mobile.nebulacore.util): TODO
package com.alipay.mobile.nebulacore.util;

public class TinyAppParamUtils {
}
