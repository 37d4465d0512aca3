// Stand-in for the mini-app/H5 container framework's SimpleConfigGetter (com.alipay.mobile.base.config): TODO
package com.alipay.mobile.base.config;

public class SimpleConfigGetter {
    public static String INSTANCE;
}
