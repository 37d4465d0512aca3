// Stand-in for the mini-app/H5 container framework's LocalIdTool (com.alipay.android.phone.mobilecommon.multimediabiz.biz.storage.tools): TODO
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.storage.tools;

public class LocalIdTool {
    public static Object get() { return null; }
}
